/*
 * Holds a list of Seminar entries with a total and a hasElements flag, the same layout RoomModel
 * uses for rooms. The three values are set independently and none is derived from the others.
 */
package com.raltalia.neartour.pages.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Topic implements Serializable {
	private static final long serialVersionUID = 1L;
	private int total;
	private ArrayList<Seminar> elements;
	/**
	 * False until set, whatever elements holds.
	 */
	private boolean hasElements;
	public ArrayList<Seminar> getElements() {
		return elements;
	}
	public int getTotal() {
		return total;
	}
	public boolean isHasElements() {
		return hasElements;
	}
	public void setElements(ArrayList<Seminar> elements) {
		this.elements = elements;
	}
	public void setHasElements(boolean hasElements) {
		this.hasElements = hasElements;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	/**
	 * Nests each Seminar's toString, so every listed seminar is printed in full.
	 */
	@Override
	public String toString() {
		return "Topic [total=" + total + ", elements=" + elements
				+ ", hasElements=" + hasElements + "]";
	}
	

}
