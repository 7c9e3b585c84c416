/*
 * Turns the room records the model delivers into RoomListItem rows and inflates one row layout per
 * position. A full data change rebuilds the row list and passes it to the base adapter through
 * setItems, while an append adds converted rows to that same list.
 */
package com.raltalia.neartour.pages.roomlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltalia.common.adapter.BaseListAdapter;
import com.raltalia.common.model.Model;
import com.raltalia.neartour.R;
import com.raltalia.neartour.pages.bean.RoomBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class RoomListAdapter extends BaseListAdapter {

	private LayoutInflater mInflater;
	private ArrayList<RoomListItem> roomItems = new ArrayList<RoomListItem>();

	public RoomListAdapter(Context context) {
		super(context);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null array gives an empty list, so a model callback with no data clears the rows instead
	 * of throwing.
	 */
	private List<RoomListItem> itemsFromRoomInfos(RoomBaseInfo[] roomInfos) {
		List<RoomListItem> items = new ArrayList<RoomListItem>();
		if (roomInfos != null) {
			for (RoomBaseInfo roomInfo : roomInfos) {
				items.add(new RoomListItem(roomInfo));
			}
		}
		return items;
	}

	@Override
	public View createItemView(Object item, int position) {
		// Inflates a fresh room_list_item view with no parent, whatever the item or position.
		return mInflater.inflate(R.layout.room_list_item, null);
	}

	@Override
	public void onModelDataDidChanged(Model model, Object[] items) {
		// Clearing first makes a reload replace the rows rather than pile them onto the previous
		// city's results.
		roomItems.clear();
		// The cast relies on the model handing over RoomBaseInfo arrays, which is what
		// RoomListModel.handleLoadedData returns.
		roomItems.addAll(itemsFromRoomInfos((RoomBaseInfo[]) items));
		this.setItems(roomItems);
	}

	@Override
	public void onModelDidAppendObjects(Model model, Object[] items) {
		roomItems.addAll(itemsFromRoomInfos((RoomBaseInfo[]) items));
	}
}
