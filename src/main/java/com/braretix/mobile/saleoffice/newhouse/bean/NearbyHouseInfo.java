/*
 * Gson-filled nearby house. It inherits x and y, which NewHouseMapFragment parses into marker
 * positions, and adds name, used as the marker title, plus display strings.
 */
package com.braretix.mobile.saleoffice.newhouse.bean;

import com.braretix.mobile.saleoffice.map.utils.MapBaseBean;

/**
 * 地图周边楼盘
 */
public class NearbyHouseInfo extends MapBaseBean {
	private static final long serialVersionUID = 2953386430866330707L;
	public String name;
	public String pic_thumb;
	public String salestate;
	public String distance;
	public String district;
	public String price_avg;
	public String address;
	public String sale_title;
	public String is_top;
}
