package com.raltalia.common.model;

/**
 * Model(数据层)接口,不管是有数据源,还是无数据源
 */
public interface Model {

	/**
	 * 取消加载
	 */
	void cancelLoad();

	/**
	 * 是否有多余的数据
	 * @return true or false
	 */
	boolean hasMoreData();

	/**
	 * 数据是否已经加载
	 * @return true or false
	 */
	boolean isDataLoaded();
	
	/**
	 * 数据是否需要更新
	 * @return true or false
	 */
	boolean isDataOutdated();
		
	/**
	 * 数据是否正在被加载
	 * @return true or false
	 */
	boolean isLoadingData();
	
	/**
	 * 是否正在加载更多数据
	 * @return true or false
	 */
	boolean isLoadingMoreData();
	
	/**
	 * 加载数据
	 */
	void loadData();
	
	/**
	 * 加载更多数据
	 */
	void loadMoreData();
}
