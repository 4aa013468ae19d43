/*
 * Serializable holder for one building's analysis: identifiers, counts, score and prices kept as
 * strings, an array of HouseType entries, and arrays of superior and inferior points. Each field
 * is public and also has a plain getter and setter that read or write it directly, with no checks
 * or conversion, so both access styles see the same state.
 */
package com.braretix.mobile.saleoffice.assessment.bean;

import java.io.Serializable;

public class BuildingAnalyseBean implements Serializable {

    /**
     * Fixing serialVersionUID makes Java serialization check this constant rather than an id
     * computed from the class members, so adding members does not by itself make stored objects
     * unreadable.
     */
    private static final long serialVersionUID = -8847939087717217620L;

    public String block_id;

    public String block_number;

    public String conformation;

    public String room_total;

    /**
     * Numbers such as score and price are strings, so any arithmetic needs parsing by the caller,
     * and they are null until set.
     */
    public String score;

    public String price;

    public String range_price;

    public String superior;

    /**
     * Each HouseType gives one type's name, area and price; the array is null if never set.
     */
    public HouseType[] type_all;

    public String assess_description;

    public String[] superior_list;

    public String[] inferior_list;

    public String getBlock_id() {
        return block_id;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    public String getBlock_number() {
        return block_number;
    }

    public void setBlock_number(String block_number) {
        this.block_number = block_number;
    }

    public String getConformation() {
        return conformation;
    }

    public void setConformation(String conformation) {
        this.conformation = conformation;
    }

    public String getRoom_total() {
        return room_total;
    }

    public void setRoom_total(String room_total) {
        this.room_total = room_total;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRange_price() {
        return range_price;
    }

    public void setRange_price(String range_price) {
        this.range_price = range_price;
    }

    public String getSuperior() {
        return superior;
    }

    public void setSuperior(String superior) {
        this.superior = superior;
    }

    /**
     * Returns the stored array itself, not a copy, so changes to its elements alter this bean.
     */
    public HouseType[] getType_all() {
        return type_all;
    }

    public void setType_all(HouseType[] type_all) {
        this.type_all = type_all;
    }

    public String getAssess_description() {
        return assess_description;
    }

    public void setAssess_description(String assess_description) {
        this.assess_description = assess_description;
    }

    public String[] getSuperior_list() {
        return superior_list;
    }

    public void setSuperior_list(String[] superior_list) {
        this.superior_list = superior_list;
    }

    public String[] getInferior_list() {
        return inferior_list;
    }

    public void setInferior_list(String[] inferior_list) {
        this.inferior_list = inferior_list;
    }

    /**
     * Serializable too, since default serialization of type_all fails if its elements are not.
     */
    public static class HouseType implements Serializable {
        private static final long serialVersionUID = 202117495763466891l;

        public String type_name;

        public String area;

        public String price;

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
