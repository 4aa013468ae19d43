/*
 * Serializable holder for a new building's report: descriptive text, prices, sale status,
 * developer and phone as strings, plus an array of EJIndex name/value entries.
 */
package com.braretix.mobile.saleoffice.assessment.bean;

import java.io.Serializable;

public class NewBuildingReportBean implements Serializable {

	private static final long serialVersionUID = 6522453251828473873L;
	public String name;
	public String description;
	public String price;
	public String open_time;
	public String deliver_time;
	public String is_open;
	public String waibu;
	public String neibu;
	public String plan_count;
	public String ejdescription;
	public String biding_price;
	public String conformation;
	public String room_total;
	public String address;
	public String remark;
	public String is_data;
	public String developer;
	public String phone;
	public String unit_id;
	public String yingxiao;
	public String ejscore;
	public String main_pic;
	
	public EJIndex[] ejindex;
	
	
	/**
	 * Serializable as well, because default serialization of the ejindex array fails on elements
	 * that are not.
	 */
	public static class EJIndex implements Serializable{

		private static final long serialVersionUID = 2451367314169058000L;
		public String name;
		public String value;
	}
}
