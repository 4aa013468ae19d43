/*
 * Holds one assessment list entry as strings, which AssessmentListAdapter reads to fill one row.
 */
package com.braretix.mobile.saleoffice.assessment.bean;

import com.braretix.mobile.saleoffice.map.utils.MapBaseBean;

import java.io.Serializable;

public class AssessmentListItemBean extends MapBaseBean implements Serializable{
    private static final long serialVersionUID = 19456496l;
    public String main_pic;
    public String name;
    public String price;
    public String ejscore;
    public String bidding_price;
    public String address;
    /**
     * The adapter counts a row as open only when this equals "1", ignoring case.
     */
    public String is_open;
    public String unit_id;
    public String category; // 是新房还是二手房
    public String open_time;
}
