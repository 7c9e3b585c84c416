/*
 * Fetches pages of rooms for the city manager's last city and parses the rooms.elements array into
 * RoomBaseInfo objects with Gson. loadData always asks for page 0, and the handler then resets
 * currentPage to 1; loadMoreData asks for currentPage, and a parsed result advances it. A page
 * counts as having more data when it comes back full, and the rooms list accumulates every page
 * since the last full load.
 */
package com.raltalia.neartour.pages.roomlist;

import com.google.gson.Gson;
import com.raltalia.common.model.HttpRequestModel;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.http2.ApiRequest;
import com.raltalia.neartour.http2.HomeRequest;
import com.raltalia.neartour.pages.bean.RoomBaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomListModel extends HttpRequestModel<RoomBaseInfo> {

	/**
	 * Used both as the request page size and as the threshold for reporting more data.
	 */
	private int pageSize = 10;
	/**
	 * Index of the next page that loadMoreData requests.
	 */
	private int currentPage = 0;
	private ArrayList<RoomBaseInfo> rooms;

	@Override
	public void cancelLoad() {
		super.cancelLoad();
	}

	public List<RoomBaseInfo> getRooms() {
		return rooms;
	}

	@Override
	protected RoomBaseInfo[] handleLoadedData(JSONObject jsonResult, boolean more) {
		List<RoomBaseInfo> roomList = null;
		Gson gson = new Gson();
		// A missing key or bad element stops parsing: before the list exists the result stays
		// null, after that the rooms parsed so far are kept.
		try {
			JSONObject jsonObject = jsonResult.getJSONObject("rooms");
			JSONArray jsonArray = jsonObject.getJSONArray("elements");
			roomList = new ArrayList<RoomBaseInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				RoomBaseInfo room = gson.fromJson(String.valueOf(jsonArray.getJSONObject(i)), RoomBaseInfo.class);
				roomList.add(room);
			}
		} catch (Exception e) {
		}

		// With pageSize 10, a page of 10 reports more data and a page of 7 reports none; a final
		// page of exactly 10 still reports more until an empty page follows.
		if (roomList != null && roomList.size() >= pageSize)
			setHasMoreData(true);
		else
			setHasMoreData(false);

		// If a more-load fails to parse, the page counter does not move, so the next attempt asks
		// for the same page.
		if (more && roomList != null) {
			currentPage++;
			rooms.addAll(roomList);
		} else if (!more) {
			// Page 0 has just been loaded, so the next more-load asks for page 1 and, once it
			// parses, moves the counter to 2.
			currentPage = 1;
			rooms = null;
			if (roomList != null) {
				rooms = new ArrayList<RoomBaseInfo>();
				rooms.addAll(roomList);
			}
		}

		return roomList != null ? roomList.toArray(new RoomBaseInfo[roomList.size()]) : null;

	}

	@Override
	public boolean isDataLoaded() {
		return rooms != null && rooms.size() > 0;
	}

	@Override
	public void loadData() {
		super.loadData();
		ApiRequest request = HomeRequest.createIndexRequest(MayiApplication.getInstance().getCityManager().getLastCity().getCityId(), 0, pageSize);
		setHttpRequest(request);
		request.send(MayiApplication.getInstance().getRequestCache());
	}

	@Override
	public void loadMoreData() {
		// While any load is running the call returns before building a request, so two pages are
		// never requested at once.
		if (!isLoadingData()) {
			super.loadMoreData();
		} else {
			return;
		}
		ApiRequest request = HomeRequest.createIndexRequest(MayiApplication.getInstance().getCityManager().getLastCity().getCityId(), currentPage, pageSize);
		setHttpRequest(request);
		request.send(MayiApplication.getInstance().getRequestCache());
	}

}
