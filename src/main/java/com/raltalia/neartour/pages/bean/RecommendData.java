/*
 * Wraps one RecommendModel under a data field; toString nests the model's own toString output
 * inside its brackets.
 */
package com.raltalia.neartour.pages.bean;

import java.io.Serializable;

public class RecommendData implements Serializable {
	private static final long serialVersionUID = 1L;
	private RecommendModel data;

	public RecommendModel getData() {
		return data;
	}

	public void setData(RecommendModel data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "RecommendData [data=" + data + "]";
	}
	
}
