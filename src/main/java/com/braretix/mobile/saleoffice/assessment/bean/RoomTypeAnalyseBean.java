/*
 * Serializable holder for a room type analysis: counts, score, prices and image_url as strings,
 * arrays of superior and inferior points, and RoomType entries.
 */
package com.braretix.mobile.saleoffice.assessment.bean;

import java.io.Serializable;

public class RoomTypeAnalyseBean implements Serializable {

    private static final long serialVersionUID = 5546352263610465304l;

    public String block_string;

    public String room_total;

    public String image_url;

    public String score;

    public String price;

    public String type_name;

    public String area;

    public RoomType[] room_type;

    public String range_price;

    public String[] superior_list;

    public String[] inferior_list;

    /**
     * Each RoomType pairs type_name with type_code and is serializable so the room_type array
     * serializes.
     */
    public static class RoomType implements Serializable {
        private static final long serialVersionUID = 1568230513959573092l;

        public String type_name;

        public String type_code;
    }

}
