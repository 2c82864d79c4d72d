/*
 * Serializable bean holding one picture's address, read and written through its getter and setter.
 */
package com.elrovo.supertruck.model;

import java.io.Serializable;

/**
 * 大图浏览中的一张图片
 */
public class PictureItem implements Serializable {
	/**
	 * Fixed serial version; changing it breaks reading instances serialized before.
	 */
	private static final long serialVersionUID = 1L;

	private String imageUrl;// 图片地址

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
