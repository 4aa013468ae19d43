/*
 * A second-hand community record on the map base bean; its city fields are set by the parser from
 * the caller, and city_en answers getCityEn.
 */
package com.braretix.mobile.saleoffice.secondhandhouse.bean;

import com.braretix.mobile.saleoffice.map.utils.MapBaseBean;
import com.braretix.mobile.saleoffice.secondhandhouse.impl.BeanMark;

/**
 * 二手房小区
 */
public class Community extends MapBaseBean implements BeanMark {
	private static final long serialVersionUID = 1318069720587447616L;
	public String id;
	public String name;
	public String price;
	public String city_en;
	public String city_cn;

	@Override
	public String getCityEn() {
		return city_en;
	}
}
