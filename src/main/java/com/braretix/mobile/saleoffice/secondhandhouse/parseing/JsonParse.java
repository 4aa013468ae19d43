/*
 * Turns JSON arrays from the second-hand APIs into bean lists with Gson, then stamps each bean
 * with city data that comes from the caller, not from the array.
 */
package com.braretix.mobile.saleoffice.secondhandhouse.parseing;

import com.braretix.mobile.saleoffice.secondhandhouse.bean.Community;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.SecondHouse;
import com.braretix.mobile.saleoffice.secondhandhouse.impl.BeanMark;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

/**
 * 二手房接口数据解析
 */
public class JsonParse {
	/**
	 * 小区列表，每个小区记下所属城市
	 */
	public static ArrayList<Community> getSecondHandCommunityListByCity(JSONArray array, String cityId, String cityCn) {
		// Gson maps each array element to a Community by field name; copying into a new ArrayList
		// gives a resizable list, which Arrays.asList alone does not.
		ArrayList<Community> list = new ArrayList<Community>(Arrays.asList(new Gson().fromJson(array.toString(), Community[].class)));
		for (Community community : list) {
			community.city_en = cityId;
			community.city_cn = cityCn;
		}
		return list;
	}

	/**
	 * 房源列表，城市取自 mark
	 */
	public static ArrayList<SecondHouse> parseHouses(JSONArray array, BeanMark mark) {
		ArrayList<SecondHouse> list = new ArrayList<SecondHouse>(Arrays.asList(new Gson().fromJson(array.toString(), SecondHouse[].class)));
		for (SecondHouse house : list) {
			// Any city_en in the JSON is overwritten with the mark's city.
			house.city_en = mark.getCityEn();
		}
		return list;
	}
}
