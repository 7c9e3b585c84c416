/*
 * Shows a model's items in a pull-to-refresh list on top of the model-backed state logic.
 * onCreateView inflates a layout holding the list and returns it as the container into which
 * loading, empty and error views are added. Model change callbacks go to the adapter and then
 * redraw the list. setAdapter must be called before onCreateView, which calls setAdapterListener
 * on the adapter. Pull-to-refresh reloads the model, and a finished load turns load-more on only
 * when the model reports more data.
 */
package com.raltalia.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raltalia.common.adapter.BaseListAdapter;
import com.raltalia.common.adapter.BaseListAdapter.ListAdapterListener;
import com.raltalia.common.model.Model;
import com.raltalia.neartour.R;
import com.raltalia.neartour.views.RefreshListView;
import com.raltalia.neartour.views.RefreshListView.IRefreshListViewListener;
import com.raltalia.neartour.views.RefreshListView.OnItemClickListener;

/**
 * A fragment for show list view.
 */
public class ListViewFragment<T> extends ModelFragment<T> implements
		ListAdapterListener, IRefreshListViewListener {

	protected BaseListAdapter adapter;
	protected RefreshListView listView;
	/**
	 * Returned by getContainer, so the base class adds state views to this inflated layout and not
	 * to the list itself.
	 */
	protected ViewGroup containerView;

	public BaseListAdapter getAdapter() {
		return adapter;
	}
	
	@Override
	public ViewGroup getContainer() {
		return containerView;
	}

	protected int getFragmentContentResourceId() {
		return R.layout.base_listview_fragment;
	}
	
	public RefreshListView getListView() {
		return listView;
	}

	@Override
	protected void hideViewOfState(FragmentViewState state) {
		super.hideViewOfState(state);
		// No view is created for MODEL, so the base class has no MODEL entry and removes nothing;
		// the list's visibility stands in for that state.
		if (state == FragmentViewState.MODEL) {
			listView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onAdapterCreateView(View cellView, Object item, int position) {
	}

	@Override
	public void onAdapterWillDisplayView(View cellView, Object item, int position) {

	}
	
	protected void onClickListItem(Object item, int position){
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		containerView = (ViewGroup) inflater.inflate(
				getFragmentContentResourceId(), null, false);
		listView = (RefreshListView) containerView
				.findViewById(R.id.lv_pull_refresh);

		// Load-more starts off and is only turned on by onModelDidFinishLoad.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(getAdapter());
		listView.setRefreshListViewListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onClickListItem(getAdapter().getItem(position), position);
			}
		});

		// listen to the adapter's cell view events
		getAdapter().setAdapterListener(this);

		return containerView;
	}

	@Override
	public void onLoadMore() {
		getModel().loadMoreData();

	}

	@Override
	public void onModelDataDidChanged(Model model, T[] objects) {
		// Unlike the parent, these overrides do not call invalidateView; the adapter takes the
		// data first, then notifyDataSetChanged redraws, and with no adapter the change is
		// ignored.
		if (getAdapter() != null) {
			getAdapter().onModelDataDidChanged(model, objects);
			getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public void onModelDidAppendObjects(Model model, T[] objects) {
		if (getAdapter() != null) {
			getAdapter().onModelDidAppendObjects(model, objects);
			getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public void onModelDidDeleteObject(Model model, T object, int position) {
		if (getAdapter() != null) {
			getAdapter().onModelDidDeleteObject(model, object, position);
			getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public void onModelDidFailedLoad(Model model, Exception error) {
		super.onModelDidFailedLoad(model, error);
		// A failure may end either a refresh or a load-more, so both indicators are stopped.
		getListView().stopRefresh();
		getListView().stopLoadMore();
	}

	@Override
	public void onModelDidFinishLoad(Model model) {
		super.onModelDidFinishLoad(model);
		getListView().stopRefresh();
		// For example, if the model reports no more data, load-more stays off until a later load
		// reports otherwise.
		getListView().setPullLoadEnable(model.hasMoreData());
	}

	@Override
	public void onModelDidInsertObject(Model model, T object, int position) {
		if (getAdapter() != null) {
			getAdapter().onModelDidInsertObject(model, object, position);
			getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public void onModelDidUpdateObject(Model model, T object, int position) {
		if (getAdapter() != null) {
			getAdapter().onModelDidUpdateObject(model, object, position);
			getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		getModel().loadData();
		// Load-more then stays off until onModelDidFinishLoad sets it from hasMoreData.
		getListView().setPullLoadEnable(false);
	}

	@Override
	public void reload() {
		super.reload();

		// super.reload already starts loadData; this only scrolls to the top and shows the refresh
		// indicator when data is already on screen.
		if (getModel().isDataLoaded() && getListView().getPullRefreshEnable()) {
			// force auto refresh
			getListView().setSelection(0);
			getListView().startRefreshNoSound();
		}

	}

	public void setAdapter(BaseListAdapter adapter) {
		this.adapter = adapter;
	}

	public void setListView(RefreshListView listView) {
		this.listView = listView;
	}

	@Override
	protected View showViewOfState(FragmentViewState state) {
		// For MODEL the base class first hides every other state's view, since MODEL never gets a
		// map entry.
		View view = super.showViewOfState(state);
		
		if(state == FragmentViewState.MODEL){
			listView.setVisibility(View.VISIBLE);
		}
		
		if(view != null){
			// The state view takes the list's layout params so it fills the list's place in the
			// container.
			view.setLayoutParams(listView.getLayoutParams());
		}
		
		return view;
	}
}
