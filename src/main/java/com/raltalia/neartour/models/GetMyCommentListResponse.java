/*
 * Holds a total count and a list of BookOrders; the list is created empty, so it starts non-null.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.ArrayList;

@lombok.Setter
public class GetMyCommentListResponse implements Serializable {

	/**
	 * 评价列表返回数据
	 */
	private static final long serialVersionUID = 1L;
	public int total;
	public ArrayList<BookOrders> bookOrdersList = new ArrayList<BookOrders>();

}
