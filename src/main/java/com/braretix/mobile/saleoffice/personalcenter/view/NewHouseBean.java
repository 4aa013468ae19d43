/*
 * Holds one collected new-house listing as three public name, address and price strings on the
 * Entry base.
 */
package com.braretix.mobile.saleoffice.personalcenter.view;

import com.braretix.mobile.saleoffice.info.Entry;

/**
 * 收藏的楼盘
 */
public class NewHouseBean extends Entry {
	private static final long serialVersionUID = 8226734218342360170L;
	public String name;
	public String address;
	public String price;
}
