/*
 * Shows a static about page from the about_us_page layout, with the title bar set to the about-us
 * title and its left button closing the screen.
 */
package com.raltalia.neartour.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltalia.neartour.R;

public class AboutWeActivity extends BaseActivity implements View.OnClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = "AboutWeActivity";

    private Button mButnLeft;
    private TextView mTvMainTitle;

    private void initTitle() {
        mButnLeft = (Button) this.findViewById(R.id.butnLeft);
        mButnLeft.setVisibility(View.VISIBLE);
        mButnLeft.setOnClickListener(this);
        mTvMainTitle = (TextView) this.findViewById(R.id.mainTitle);
        mTvMainTitle.setVisibility(View.VISIBLE);
        mTvMainTitle.setText(R.string.about_us_title);
    }

    /**
     * Only the left title button is handled; clicks from any other view fall through the switch
     * and do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.butnLeft:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_page);
        initTitle();
    }

}
