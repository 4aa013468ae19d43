/*
 * Serializable holder for a second-hand building report, every field a string: name, address,
 * prices, rent, rating and rating_str, plus district_, market_, company_ and project_ fields.
 */
package com.braretix.mobile.saleoffice.assessment.bean;

import java.io.Serializable;

public class SecondHandBuildingReportBean implements Serializable {

	/**
	 * serialVersionUID is set explicitly, so serialization checks this number rather than one
	 * derived from the field list.
	 */
	private static final long serialVersionUID = 115232l;
	public String address;
	public String bidding_price;
	public String name;
	public String project_ershoufang_compare;
	public String is_data;
	public String price;
	public String company_zhsl;
	public String company_factor;
	public String developer_name;
	public String district_factor;
	public String market_factor;
	public String id;
	public String project_factor;
	public String project_feature;
	public String market_sale_compare;
	public String district_rant_compare;
	public String market_rant_compare;
	public String market_income_ratio;
	public String project_plate_compare;
	public String market_list_price;
	public String district_location;
	public String project_price_compare;
	public String rent;
	public String rating;
	public String district_ershoufang_quhualv;
	public String rating_str;
	public String compare_block;
	public String project_rant_up_compare;
}
