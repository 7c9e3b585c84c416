/*
 * Lombok generates getters, setters and toString; IntentUtils.showImagesActivity reads url and
 * title from each entry.
 */
package com.raltalia.neartour.pages.bean;

import java.io.Serializable;

/**
 * 房间详情里的一张图片：标题和地址
 */
@lombok.Getter
@lombok.Setter
@lombok.ToString
public class ImageParam implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String url;
}
