/*
 * Rental listing record with title, address and price strings, which RentHoustListAdapter shows in
 * its rows.
 */
package com.braretix.mobile.saleoffice.bean;

import com.braretix.mobile.saleoffice.info.Entry;

/**
 * 租房收藏记录
 */
public class RentHouseZWSearchBean extends Entry {
	private static final long serialVersionUID = -4920617338124373306L;
	public String title;
	public String address;
	public String price;
}
