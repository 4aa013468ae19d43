/*
 * Gson fills one row of NewHouseListFragment's list: every field is a string as the JSON gives it,
 * plus tehui, an array of Sales whose only field is title.
 */
package com.braretix.mobile.saleoffice.newhouse.bean;

import java.io.Serializable;

/**
 * 新房列表中的楼盘
 */
public class HouseInfo implements Serializable {
	private static final long serialVersionUID = -1560316298740305563L;
	public String id;
	public String name;
	public String pic_s;
	public String saletext;
	public String distance;
	public String district;
	public String price_display;
	public String address;
	public String is_top;
	public Sales[] tehui;

	/**
	 * 楼盘优惠
	 */
	public static class Sales implements Serializable {
		private static final long serialVersionUID = 6137384000738137734L;
		public String title;
	}
}
