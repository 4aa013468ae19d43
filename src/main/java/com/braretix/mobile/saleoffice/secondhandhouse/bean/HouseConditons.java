/*
 * Holds key and value string lists for the house-style, price and order filters.
 */
package com.braretix.mobile.saleoffice.secondhandhouse.bean;

import java.util.ArrayList;

/**
 * 二手房房源筛选项：户型、价格、排序
 */
public class HouseConditons {
	public ArrayList<String> houseStyleKey;
	public ArrayList<String> houseStyleValue;
	public ArrayList<String> priceKey;
	public ArrayList<String> priceVale;
	public ArrayList<String> orderKey;
	public ArrayList<String> orderValue;
}
