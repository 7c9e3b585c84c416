/*
 * Holds a page of RoomBaseInfo entries with a total count and a hasElements flag. The fields are
 * protected, so CollectionModel inherits them directly.
 */
package com.raltalia.neartour.pages.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomModel implements Serializable {

	protected static final long serialVersionUID = 1L;
	protected int total;
	protected ArrayList<RoomBaseInfo> elements;
	/**
	 * Set separately and not derived from elements, so it can disagree with the list's contents;
	 * false until set.
	 */
	protected boolean hasElements;
	public ArrayList<RoomBaseInfo> getElements() {
		return elements;
	}
	public int getTotal() {
		return total;
	}
	public boolean isHasElements() {
		return hasElements;
	}
	public void setElements(ArrayList<RoomBaseInfo> elements) {
		this.elements = elements;
	}
	public void setHasElements(boolean hasElements) {
		this.hasElements = hasElements;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	/**
	 * Nests each element's toString, so output grows with the list.
	 */
	@Override
	public String toString() {
		return "RoomModel [total=" + total + ", elements=" + elements
				+ ", hasElements=" + hasElements + "]";
	}
}
