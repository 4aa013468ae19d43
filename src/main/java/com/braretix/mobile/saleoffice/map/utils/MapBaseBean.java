/*
 * Serializable pair of strings x and y, extended by NearbyHouseInfo.
 */
package com.braretix.mobile.saleoffice.map.utils;

import java.io.Serializable;

/**
 * 地图上的一个点：x 经度，y 纬度
 */
public class MapBaseBean implements Serializable {
	private static final long serialVersionUID = -5426962585271730283L;
	public String x;
	public String y;
}
