/*
 * Help page fragment that inflates layout_user_help_page and sets up a title bar with a back-style
 * left button plus an underlined call text. Clicking the left button asks the hosting MainActivity
 * for its sliding menu and shows it, and clicking the call text hands off to Utils.call.
 */
package com.raltalia.neartour.activitys;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.pages.main.MainActivity;
import com.raltalia.neartour.utils.Utils;

public class UserHelpFragment extends Fragment implements View.OnClickListener {

	private Button mButnLeft;
	private TextView mTvMainTitle;
	private TextView tvDialText;

	private void initTitle(View view) {
		mButnLeft = (Button) view.findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);
		mButnLeft.setBackgroundResource(R.drawable.selected_first_page_head_back);
		
		View butnmargin = view.findViewById(R.id.butnmargin);
		butnmargin.setVisibility(View.VISIBLE);

		mTvMainTitle = (TextView) view.findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText(R.string.left_help);
	}

	private void initView(View view) {
		tvDialText = (TextView) view.findViewById(R.id.tv_call);
		// 设置text文字有下划线
		tvDialText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvDialText.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflating with a null parent means the root's layout parameters from XML are not
		// applied.
		View view = inflater.inflate(R.layout.layout_user_help_page, null);
		initTitle(view);
		initView(view);

		return view;
	}

	@Override
	public void onClick(View v) {
		// Compares by identity against the views stored in initTitle and initView, so onCreateView
		// must have run before any click arrives.
		if (v == mButnLeft) {
			((MainActivity) getActivity()).getSlidingMenu().showMenu();
		} else if(v == tvDialText){
			Utils.call(getActivity());
		}
	}

}
