/*
 * One second-hand house listing as public strings; parseHouses sets city_en from a BeanMark,
 * overwriting any value from the JSON.
 */
package com.braretix.mobile.saleoffice.secondhandhouse.bean;

import java.io.Serializable;

/**
 * 二手房房源
 */
public class SecondHouse implements Serializable {
	private static final long serialVersionUID = -7244862386120843216L;
	public String id;
	public String city_en;
	public String pic;
	public String title;
	public String unitPrice;
	public String style;
	public String direction;
	public String are;
	public String totlePrice;
}
