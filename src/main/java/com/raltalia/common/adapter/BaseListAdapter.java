/*
 * Lets a subclass build row views while an optional listener hooks into row creation and every
 * bind. getView builds a row only when none is recycled, fires onAdapterCreateView for new rows
 * and onAdapterWillDisplayView on each bind, then tags the row with its item. The onModel hooks
 * are empty here, and subclasses may override them.
 */
package com.raltalia.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltalia.common.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类创建行视图，数据通过setTag(item)绑定到行视图上。
 * setItems保存传入列表的引用，子类向该列表追加数据后通知刷新即可。
 */
public abstract class BaseListAdapter extends BaseAdapter {

	public interface ListAdapterListener {
		void onAdapterCreateView(View cellView, Object item, int position);

		void onAdapterWillDisplayView(View cellView, Object item, int position);
	}

	protected Context context;
	private List items = new ArrayList();
	private ListAdapterListener adapterListener;

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	public abstract View createItemView(Object item, int position);

	/**
	 * No copy is made and notifyDataSetChanged is not called; a null list gives a count of zero.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	public void setAdapterListener(ListAdapterListener listener) {
		this.adapterListener = listener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		View cellView = convertView;
		if (cellView == null) {
			cellView = createItemView(item, position);
			if (adapterListener != null) {
				adapterListener.onAdapterCreateView(cellView, item, position);
			}
		}
		if (adapterListener != null) {
			adapterListener.onAdapterWillDisplayView(cellView, item, position);
		}
		// Tagging comes after both callbacks, so during onAdapterWillDisplayView a recycled row
		// still carries the tag of its previous item.
		cellView.setTag(item);
		return cellView;
	}

	public void onModelDataDidChanged(Model model, Object[] objects) {
	}

	public void onModelDidAppendObjects(Model model, Object[] objects) {
	}

	public void onModelDidDeleteObject(Model model, Object object, int position) {
	}

	public void onModelDidInsertObject(Model model, Object object, int position) {
	}

	public void onModelDidUpdateObject(Model model, Object object, int position) {
	}
}
