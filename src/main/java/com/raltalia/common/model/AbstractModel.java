/*
 * Base model with no data source of its own: it keeps a weakly held set of listeners and sends
 * each data event out to them. Subclasses report progress through the protected did* methods. Each
 * of those copies the current listeners and calls the matching ModelListener callback on every one
 * in turn. Every loading query here returns false and both load methods do nothing, so a subclass
 * overrides them to supply real state.
 */
package com.raltalia.common.model;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Model(数据层)的基类(无数据源),也就是说, 不能为你提供数据
 * @param <T>
 */
public abstract class AbstractModel<T> implements Model {

	/**Model监听器的集合*/	
	private WeakHashMap<ModelListener<T>, Void> modelListeners = new WeakHashMap<ModelListener<T>, Void>();

	/**
	 * 添加一个Model事件监听器
	 * @param modelListener
	 */
	public void addListener(ModelListener<T> modelListener) {
		// Listeners are weak keys, so the model does not keep a listener alive. A listener with no
		// other strong reference can vanish and stop getting events. Adding the same listener
		// twice keeps a single entry, so it is still called once per event.
		modelListeners.put(modelListener, null);
	}

	/**
	 * 移除所有的Model事件监听器
	 */
	public void removeAllListeners() {
		modelListeners.clear();
	}

	/**
	 * 移除某个Model事件监听器
	 */
	public void removeListener(ModelListener<T> modelListener) {
		modelListeners.remove(modelListener);
	}

	/**
	 * Do nothing
	 */
	@Override
	public boolean isDataOutdated() {
		return false;
	}

	/**
	 * Do nothing
	 */
	@Override
	public boolean isDataLoaded() {
		return false;
	}
	
	/**
	 * Do nothing
	 */
	@Override
	public void loadData() {
	}

	/**
	 * Do nothing
	 */
	@Override
	public void loadMoreData() {
	}

	/**
	 * Do nothing
	 */
	@Override
	public boolean hasMoreData() {
		return false;
	}

	/**
	 * Do nothing
	 */
	@Override
	public boolean isLoadingData() {
		return false;
	}

	/**
	 * Do nothing
	 */
	@Override
	public boolean isLoadingMoreData() {
		return false;
	}
	
	/**
	 * 正在加载时通知监听器加载已取消
	 */
	@Override
	public void cancelLoad() {
		// With the defaults in this class both checks return false, so nothing is sent. A subclass
		// gets a cancel event only if it still reports an active load when this runs.
		if (isLoadingMoreData() || isLoadingData()) {
			this.didCancelLoad();
		}
	}

//以下都是对listener的操作
	
	protected void didAppendObjects(T objs[]) {
		// The keys are copied into a list first. The list holds strong references for the whole
		// loop, and a listener may add or remove listeners inside its callback without breaking
		// iteration over the map's live key view. Every did* method below uses this same
		// copy-then-call pattern.
		ArrayList<ModelListener<T>> listeners = new ArrayList<ModelListener<T>>(modelListeners.keySet());
		for (ModelListener<T> listener : listeners) {
			listener.onModelDidAppendObjects(this, objs);
		}
	}

	protected void didCancelLoad() {
		ArrayList<ModelListener<T>> listeners = new ArrayList<ModelListener<T>>(modelListeners.keySet());
		for (ModelListener<T> listener : listeners) {
			listener.onModelDidCancelLoad(this);
		}
	}

	protected void didDataChanged(T objs[]) {
		ArrayList<ModelListener<T>> listeners = new ArrayList<ModelListener<T>>(modelListeners.keySet());
		for (ModelListener<T> listener : listeners) {
			listener.onModelDataDidChanged(this, objs);
		}
	}

	protected void didDeleteObject(T obj, int index) {
		ArrayList<ModelListener<T>> listeners = new ArrayList<ModelListener<T>>(modelListeners.keySet());
		for (ModelListener<T> listener : listeners) {
			listener.onModelDidDeleteObject(this, obj, index);
		}
	}

	protected void didFailedLoad(Exception error) {
		ArrayList<ModelListener<T>> listeners = new ArrayList<ModelListener<T>>(modelListeners.keySet());
		for (ModelListener<T> listener : listeners) {
			listener.onModelDidFailedLoad(this, error);
		}
	}

	protected void didFinishLoad() {
		ArrayList<ModelListener<T>> listeners = new ArrayList<ModelListener<T>>(modelListeners.keySet());
		for (ModelListener<T> listener : listeners) {
			listener.onModelDidFinishLoad(this);
		}
	}

	protected void didInsertObject(T obj, int index) {
		ArrayList<ModelListener<T>> listeners = new ArrayList<ModelListener<T>>(modelListeners.keySet());
		for (ModelListener<T> listener : listeners) {
			listener.onModelDidInsertObject(this, obj, index);
		}
	}

	protected void didStartLoad() {
		ArrayList<ModelListener<T>> listeners = new ArrayList<ModelListener<T>>(modelListeners.keySet());
		for (ModelListener<T> listener : listeners) {
			listener.onModelDidStartLoad(this);
		}
	}

	protected void didUpdateObject(T obj, int index) {
		ArrayList<ModelListener<T>> listeners = new ArrayList<ModelListener<T>>(modelListeners.keySet());
		for (ModelListener<T> listener : listeners) {
			listener.onModelDidUpdateObject(this, obj, index);
		}
	}
}
