/*
 * Wraps one CollectionModel under a single data field, so a whole room collection can be held and
 * passed as one serializable object.
 */
package com.raltalia.neartour.pages.bean;

import java.io.Serializable;

public class CollectionList implements Serializable {
	private CollectionModel data;

	public CollectionModel getData() {
		return data;
	}

	public void setData(CollectionModel data) {
		this.data = data;
	}
	
}
