/*
 * Shows a list of room models passed in by the launching Intent, under a title bar whose left
 * button closes the screen and whose right button places a call through Utils.call. onCreate runs
 * initParam before initListView, so the adapter receives the list read from the "roomModels" extra
 * and keeps that same list object.
 */
package com.raltalia.neartour.pages.roommodel;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.activitys.BaseActivity;
import com.raltalia.neartour.pages.bean.RoomModelInstruction;
import com.raltalia.neartour.pages.roommodel.adapter.RoomModelAdapter;
import com.raltalia.neartour.utils.Utils;

import java.util.ArrayList;

/**
 * @file: RoomModelActivity.java
 * @description:房型介绍的页面
 */
public class RoomModelActivity extends BaseActivity implements View.OnClickListener {
	private Button mButnLeft;
	private TextView mTvMainTitle;
	private Button mButnRight;
	private RoomModelAdapter roomModelAdapter;
	private ArrayList<RoomModelInstruction> list = new ArrayList<RoomModelInstruction>();
	private String servicePhone;
	private ListView listView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_room_model);
		// Must run before initListView, because it replaces the list field and the adapter keeps
		// whichever list it is handed at construction.
		initParam();
		initTitle();
		initListView();
	}

	private void initListView() {
		roomModelAdapter = new RoomModelAdapter(this, list);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(roomModelAdapter);
	}

	/**
	 * list is replaced by the "roomModels" extra and is empty when that extra is absent.
	 */
	private void initParam() {
		list = (ArrayList<RoomModelInstruction>) getIntent()
				.getSerializableExtra("roomModels");
		if (list == null) {
			list = new ArrayList<RoomModelInstruction>();
		}
		// An empty or absent room list returns early, so servicePhone stays null in that case.
		if (list == null || list.size() == 0) {
			return;
		}
		servicePhone = getIntent().getStringExtra("servicePhone");
	}

	private void initTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);
		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setText("房型介绍");
		mTvMainTitle.setVisibility(View.VISIBLE);

		mButnRight = (Button) findViewById(R.id.butnRight);
		mButnRight.setVisibility(View.VISIBLE);
		mButnRight.setBackgroundResource(R.drawable.selected_call_icon);
		mButnRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mButnLeft) {
			RoomModelActivity.this.finish();
		}
		// Both checks run for every click, and a view matches at most one button.
		if (v == mButnRight) {
			Utils.call(this);
		}

	}

}
