/*
 * Serializable holder for one second-hand house report, every field a string, including eva_price
 * and unit_price each with an _ext companion, rent, area, address_detail, eva_time, trendpic and
 * two ids.
 */
package com.braretix.mobile.saleoffice.assessment.bean;

import java.io.Serializable;

public class SecondHandHouseReportBean implements Serializable {
    private static final long serialVersionUID = 6843699090114780465l;

    public String rater;

    public String area;

    public String address_detail;

    public String eva_price;

    public String property;

    public String rent;

    public String unit_price;

    public String id;

    public String trendpic;

    public String report_id;

    public String name;

    public String unit_price_ext;

    public String eva_price_ext;

    public String eva_time;

}
