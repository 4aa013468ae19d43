/*
 * Holds one city's data as mostly public string fields, plus two private flags that mark it as the
 * current city or a hot city; it implements Serializable.
 */
package com.braretix.mobile.saleoffice.bean;

import java.io.Serializable;

/**
 * 城市
 */
public class CityBean implements Serializable {

	public String id;

	public String city_py;// 城市拼音
	public String city_cn;// 城市名称 中文
	public String city_pub;
	public String isInSite;
	public String esf;// 是否有二手房
	public String x;// 经度
	public String y;// 纬度
	public String ljd;
	/**
	 * These two flags are private, unlike the string fields, so only their is/set accessors reach
	 * them; both start false.
	 */
	private boolean isCurrentCity;// 是否是当前所在地城市
	private boolean isHotCity;// 是否是热门城市
 
	/**
	 * The English-name accessors read and write id, and there is no separate city_en field, so
	 * setCity_en and a direct write to id change the same value.
	 */
	public String getCity_en() {
		return id;
	}

	public void setCity_en(String city_en) {
		this.id = city_en;
	}

	public String getCity_cn() {
		return city_cn;
	}

	public void setCity_cn(String city_cn) {
		this.city_cn = city_cn;
	}

	public String getCity_py() {
		return city_py;
	}

	public void setCity_py(String city_py) {
		this.city_py = city_py;
	}

	public String getCity_pub() {
		return city_pub;
	}

	public void setCity_pub(String city_pub) {
		this.city_pub = city_pub;
	}

	public boolean isCurrentCity() {
		return isCurrentCity;
	}

	public void setCurrentCity(boolean isCurrentCity) {
		this.isCurrentCity = isCurrentCity;
	}

	public String getIsInSite() {
		return isInSite;
	}

	public void setIsInSite(String isInSite) {
		this.isInSite = isInSite;
	}

	public String getEsf() {
		return esf;
	}

	public void setEsf(String esf) {
		this.esf = esf;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getLjd() {
		return ljd;
	}

	public void setLjd(String ljd) {
		this.ljd = ljd;
	}

	public boolean isHotCity() {
		return isHotCity;
	}

	public void setHotCity(boolean isHotCity) {
		this.isHotCity = isHotCity;
	}
}
