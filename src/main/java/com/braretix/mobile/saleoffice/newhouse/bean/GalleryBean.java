/*
 * Serializable holder with no fields of its own; the nested ItemBean carries one pic string.
 */
package com.braretix.mobile.saleoffice.newhouse.bean;

import java.io.Serializable;

/**
 * 楼盘相册
 */
public class GalleryBean implements Serializable {
	private static final long serialVersionUID = -3072440853395617236L;

	public static class ItemBean implements Serializable {
		private static final long serialVersionUID = 3722581146346880343L;
		public String pic;
	}
}
