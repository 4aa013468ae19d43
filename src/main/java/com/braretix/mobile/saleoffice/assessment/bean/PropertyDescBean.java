/*
 * Serializable holder for a property description, every field a string; after name, address and
 * id, fields are grouped by prefix as unit_, district_, market_, company_, project_ and p_, plus
 * build_time and build_area.
 */
package com.braretix.mobile.saleoffice.assessment.bean;

import java.io.Serializable;

public class PropertyDescBean implements Serializable {

    private static final long serialVersionUID = 115694312l;

    public String name;

    public String address;

    public String unit_huxing;

    public String unit_louceng;

    public String unit_chaoxiang;

    public String unit_jingguan;
    public String id;
    public String unit_factor;

    /**
     * Every district_, market_, company_ and project_ field except project_quhualv also appears by
     * name in SecondHandBuildingReportBean.
     */
    public String district_location;
    public String district_factor;
    public String district_rant_compare;

    public String district_ershoufang_quhualv;

    public String market_list_price;
    public String market_income_ratio;
    public String market_factor;
    public String market_sale_compare;
    public String market_rant_compare;

    public String company_zhsl;
    public String company_factor;

    public String project_quhualv;
    public String project_ershoufang_compare;
    public String project_rant_up_compare;
    public String project_feature;
    public String project_factor;
    public String project_price_compare;
    public String project_plate_compare;

    public String build_time;
    public String build_area;
    public String p_block;
    public String p_room;
    public String p_layer;
    public String p_roomtype;

}
