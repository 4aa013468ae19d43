/*
 * Serializable holder with no fields of its own; the nested Banner carries one pic string.
 */
package com.braretix.mobile.saleoffice.newhouse.bean;

import java.io.Serializable;

/**
 * 楼盘详情
 */
public class BuildingDetailBean implements Serializable {
	private static final long serialVersionUID = 4716066419408212497L;

	public static class Banner implements Serializable {
		private static final long serialVersionUID = -4384290425424961339L;
		public String pic;
	}
}
