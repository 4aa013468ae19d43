/*
 * Carries one estate agent's details as public strings with getters for the display fields; as a
 * BeanMark it reports cityEn as its city.
 */
package com.braretix.mobile.saleoffice.secondhandhouse.bean;

import com.braretix.mobile.saleoffice.secondhandhouse.impl.BeanMark;

import java.io.Serializable;

/**
 * 经纪人
 */
public class Agent implements Serializable, BeanMark {
	private static final long serialVersionUID = -3390146004525541364L;
	/**
	 * Sent as agent_id when the agent's house list is requested.
	 */
	public String id;
	public String name;
	public String company;
	public String mobile;
	public String housecount;
	public String pic;
	public String cityCn;
	public String cityEn;

	public String getName() {
		return name;
	}

	public String getCompany() {
		return company;
	}

	public String getMobile() {
		return mobile;
	}

	public String getHousecount() {
		return housecount;
	}

	public String getPic() {
		return pic;
	}

	@Override
	public String getCityEn() {
		return cityEn;
	}
}
