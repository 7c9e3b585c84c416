/*
 * Implements click handling with an empty handler, so clicks routed here do nothing.
 */
package com.raltalia.neartour.activitys;

import android.view.View;

public class RoomInstructionActivity extends BaseActivity implements View.OnClickListener{

	
	@Override
	public void onClick(View v) {
		
	}

}
