/*
 * Holds a total count and a list of BookOrders; unlike the comment-list response, this list starts
 * null until set.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.ArrayList;

@lombok.Setter
public class GetMyOrderList implements Serializable {

	/**
	 * 我的列表返回数据
	 */
	private static final long serialVersionUID = 1L;
	public int total;
	public ArrayList<BookOrders> bookOrdersList;
}
