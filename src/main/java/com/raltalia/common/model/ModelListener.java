package com.raltalia.common.model;

/**
 * Model被监听器，包含一系列的数据变更事件的回调
 * @param <T>
 */
public interface ModelListener<T> {
	
	/**
	 * 多数据被插入时触发
	 * @param model
	 * @param insertedObjs 被插入的数据
	 */
	void onModelDidAppendObjects(Model model, T[] insertedObjs);
	
	/**
	 * 数据加载被取消时触发
	 * @param model
	 */
	void onModelDidCancelLoad(Model model);

	/**
	 * 数据发生变化时触发
	 * @param model
	 * @param objs 被修改且用来显示的数据
	 */
	void onModelDataDidChanged(Model model, T[] objs);
	
	/**
	 * 数据被删除时触发
	 * @param model
	 * @param obj 被删除的数据
	 * @param index 被删除的位置
	 */
	void onModelDidDeleteObject(Model model, T obj, int index);
	
	/**
	 * 加载失败时触发
	 * @param model
	 * @param error 发生的异常
	 */
	void onModelDidFailedLoad(Model model, Exception error);
	
	/**
	 * 加载成功时触发
	 * @param model
	 */
	void onModelDidFinishLoad(Model model);
	
	/**
	 * 数据插入时触发
	 * @param model
	 * @param obj 被插入的数据
	 * @param index 被插入的位置
	 */
	void onModelDidInsertObject(Model model, T obj, int index);
	
	/**
	 * 数据开始加载时触发
	 * @param model
	 */
	void onModelDidStartLoad(Model model);
	
	/**
	 * 数据发生变化时触发
	 * @param model
	 * @param obj 被修改且用来显示的数据
	 * @param newIndex 修改的位置
	 */
	void onModelDidUpdateObject(Model model, T obj, int newIndex);
}
