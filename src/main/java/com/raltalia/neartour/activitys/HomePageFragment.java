/*
 * Home page with a title bar and three tabs (new, hot, collection), where only the first tab shows
 * content, a NewListView. Clicks from the three tab buttons and the left button all go through
 * onClick, and the new tab also resets and refreshes the list. initViews runs before newListView
 * is assigned in onCreateView, so any path that reaches showTab or the list must run after
 * onCreateView returns.
 */
package com.raltalia.neartour.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.activitys.taglist.NewListView;

public class HomePageFragment extends Fragment implements View.OnClickListener {
	private Button leftButton;
	private TextView marginButton;
	private ImageView newIcon;
	private ImageView recommendIcon;
	private ImageView collectionIcon;
	private RelativeLayout nearLayout;
	private View newButton;
	private View hotButton;
	private View collectionButton;
	private NewListView newListView;

	private void refreshList() {

		newListView.refresh();
	}

	/**
	 * Position 0, used by the new button, shows recommendIcon and the list; position 1, the hot
	 * button, shows newIcon; position 2 shows collectionIcon. Positions 1 and 2 remove the list
	 * with GONE, and any other position changes nothing.
	 */
	private void showTab(int position) {
		switch (position) {
		case 0:
			newIcon.setVisibility(View.INVISIBLE);
			recommendIcon.setVisibility(View.VISIBLE);
			collectionIcon.setVisibility(View.INVISIBLE);
			newListView.setVisibility(View.VISIBLE);
			break;
		case 1:
			newIcon.setVisibility(View.VISIBLE);
			recommendIcon.setVisibility(View.INVISIBLE);
			collectionIcon.setVisibility(View.INVISIBLE);
			newListView.setVisibility(View.GONE);
			break;
		case 2:
			newIcon.setVisibility(View.INVISIBLE);
			recommendIcon.setVisibility(View.INVISIBLE);
			collectionIcon.setVisibility(View.VISIBLE);
			newListView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void initViews(View view) {
		leftButton = (Button) view.findViewById(R.id.butnLeft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		leftButton.setBackgroundResource(R.drawable.selected_first_page_head_back);
		marginButton = (TextView) view.findViewById(R.id.butnmargin);
		marginButton.setVisibility(View.VISIBLE);
		newIcon = (ImageView) view.findViewById(R.id.ivNew);
		recommendIcon = (ImageView) view.findViewById(R.id.ivRm);
		recommendIcon.setVisibility(View.VISIBLE);
		collectionIcon = (ImageView) view.findViewById(R.id.ivCollection);
		nearLayout = (RelativeLayout) view.findViewById(R.id.rgNear);
		nearLayout.setVisibility(View.VISIBLE);
		onClick(view.findViewById(R.id.ivRm));
		newButton = view.findViewById(R.id.butnNew);
		newButton.setOnClickListener(this);
		hotButton = view.findViewById(R.id.butnHot);
		hotButton.setOnClickListener(this);
		collectionButton = view.findViewById(R.id.butnCollection);
		collectionButton.setOnClickListener(this);
	}

	private void resetList() {
		newListView.reset();
	}

	@Override
	public void onClick(View v) {
		int buttonId = v.getId();
		// The left button opens or closes the SlidingActivity's menu; the host must be that type
		// or the cast fails.
		if (buttonId == R.id.butnLeft) {
			// 左侧按钮事件监听
			((SlidingActivity) getActivity()).toggle();
		} else if (buttonId == R.id.butnNew) {
			showTab(0);
			// Resets before refreshing so the list reloads from its starting state; both calls
			// need newListView, which is set at the end of onCreateView.
			resetList();
			refreshList();
		} else if (buttonId == R.id.butnHot) {
			showTab(1);
		} else if (buttonId == R.id.butnCollection) {
			showTab(2);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup viewGroup,
			Bundle bundle) {
		View view = mInflater.inflate(R.layout.home_page, null);
		initViews(view);
		// Assigned after initViews, so initViews must not call into the list.
		newListView = (NewListView) view.findViewById(R.id.new_listview);
		return view;
	}
}
