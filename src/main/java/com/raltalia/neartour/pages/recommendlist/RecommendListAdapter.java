/*
 * Keeps the Recommend items for a BaseListAdapter driven by model callbacks. A full reload
 * replaces mRecommends with the model's result and hands it to setItems, while an append only adds
 * to mRecommends and does not call setItems.
 */
package com.raltalia.neartour.pages.recommendlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltalia.common.adapter.BaseListAdapter;
import com.raltalia.common.model.Model;
import com.raltalia.neartour.R;
import com.raltalia.neartour.pages.bean.Recommend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecommendListAdapter extends BaseListAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Recommend> mRecommends = new ArrayList<Recommend>();

	public RecommendListAdapter(Context context) {
		super(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null array gives an empty list, so a failed load clears the items instead of throwing.
	 */
	private List<Recommend> itemsFromRoomInfos(Recommend[] rooms) {
		ArrayList<Recommend> result = new ArrayList<Recommend>();
		if (rooms != null) {
			Collections.addAll(result, rooms);
		}
		return result;
	}

	@Override
	public View createItemView(Object item, int position) {
		// Inflates a new row on every call; the item and position are not used here.
		return mInflater.inflate(R.layout.recommend_list_item, null);
	}

	public void onModelDataDidChanged(Model model, Object[] result) {
		mRecommends.clear();
		mRecommends.addAll(itemsFromRoomInfos((Recommend[]) result));
		setItems(mRecommends);
	}

	public void onModelDidAppendObjects(Model model, Object[] items) {
		mRecommends.addAll(itemsFromRoomInfos((Recommend[]) items));
	}
}
