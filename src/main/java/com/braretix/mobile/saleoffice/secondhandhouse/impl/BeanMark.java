/*
 * Lets a bean report its city code, which parseHouses copies onto each house.
 */
package com.braretix.mobile.saleoffice.secondhandhouse.impl;

/**
 * 标明数据所属城市
 */
public interface BeanMark {
	public String getCityEn();
}
