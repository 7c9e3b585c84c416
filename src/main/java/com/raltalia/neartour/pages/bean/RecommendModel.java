/*
 * Pairs a list of Recommend entries with a total count. The two are set independently, so total
 * need not equal the list size, and msgs stays null until setMsgs is called.
 */
package com.raltalia.neartour.pages.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendModel implements Serializable {
	private ArrayList<Recommend>msgs;
	private int total;
	public ArrayList<Recommend> getMsgs() {
		return msgs;
	}
	public int getTotal() {
		return total;
	}
	public void setMsgs(ArrayList<Recommend> msgs) {
		this.msgs = msgs;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	@Override
	public String toString() {
		return "RecommendModel [total=" + total + ", msgs=" + msgs + "]";
	}
}
