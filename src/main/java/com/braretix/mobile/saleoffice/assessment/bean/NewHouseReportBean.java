/*
 * Serializable holder for one new-house report: price, total price, scores and assessment text as
 * strings, plus arrays of superior and inferior points, with a second pair of lists prefixed
 * block_.
 */
package com.braretix.mobile.saleoffice.assessment.bean;

import java.io.Serializable;

public class NewHouseReportBean implements Serializable {
    private static final long serialVersionUID = 3671445654249422915L;

    public String price;

    public String name;

    public String block_score;

    public String[] superior_list;

    public String[] inferior_list;

    public String[] block_superior_list;

    public String[] block_inferior_list;

    public String room_id;

    public String block_assess;

    public String assess;

    public String block_room;

    public String score;

    public String total_price;

    public String time;

}
