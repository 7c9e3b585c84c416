/*
 * A LinearLayout whose three constructors each pass their arguments to the base class and store
 * the Context; onFinishInflate adds nothing to the base behaviour, so children are laid out as in
 * a plain LinearLayout.
 */
package com.raltalia.neartour.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoomInstructionCommonView extends LinearLayout {
		private Context context;
		
		public RoomInstructionCommonView(Context context) {
			super(context);
			this.context = context;
		}
		
		public RoomInstructionCommonView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			this.context = context;
		}
		
	    public RoomInstructionCommonView(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.context = context;
		}
	    
	    @Override
	    protected void onFinishInflate() {
	    	super.onFinishInflate();
	    }
	  
}
