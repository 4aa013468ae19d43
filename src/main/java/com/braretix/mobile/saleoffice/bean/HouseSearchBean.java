/*
 * Holds the option lists for the house search filters, one field per filter, each a list of string
 * maps.
 */
package com.braretix.mobile.saleoffice.bean;

import java.util.List;
import java.util.Map;

/**
 * 查询条件
 */
public class HouseSearchBean {

	/**
	 * Every list starts null until its setter runs; nothing here creates an empty list.
	 */
	private List<Map<String, String>> pptype;
	private List<Map<String, String>> renttype;
	private List<Map<String, String>> room;
	private List<Map<String, String>> schoolhouse;
	private List<Map<String, String>> salestate;
	private List<Map<String, String>> hometag;
	private List<Map<String, String>> hometype;
	private List<Map<String, String>> fitment;
	private List<Map<String, String>> opentime;
	private List<Map<String, String>> area;
	private List<Map<String, String>> district;
	private List<Map<String, String>> pricerange;
	private List<Map<String, String>> subway;
	private List<Map<String, String>> housetype;
	private List<Map<String, String>> order;

	/**
	 * Getters and setters pass the list straight through, with no null checks and no copies, so
	 * changes made through a returned list show up in this bean.
	 */
	public List<Map<String, String>> getPptype() {
		return pptype;
	}

	public void setPptype(List<Map<String, String>> pptype) {
		this.pptype = pptype;
	}

	public List<Map<String, String>> getRenttype() {
		return renttype;
	}

	public void setRenttype(List<Map<String, String>> renttype) {
		this.renttype = renttype;
	}

	public List<Map<String, String>> getRoom() {
		return room;
	}

	public void setRoom(List<Map<String, String>> room) {
		this.room = room;
	}

	public List<Map<String, String>> getSchoolhouse() {
		return schoolhouse;
	}

	public void setSchoolhouse(List<Map<String, String>> schoolhouse) {
		this.schoolhouse = schoolhouse;
	}

	public List<Map<String, String>> getSalestate() {
		return salestate;
	}

	public void setSalestate(List<Map<String, String>> salestate) {
		this.salestate = salestate;
	}

	public List<Map<String, String>> getHometag() {
		return hometag;
	}

	public void setHometag(List<Map<String, String>> hometag) {
		this.hometag = hometag;
	}

	public List<Map<String, String>> getHometype() {
		return hometype;
	}

	public void setHometype(List<Map<String, String>> hometype) {
		this.hometype = hometype;
	}

	public List<Map<String, String>> getFitment() {
		return fitment;
	}

	public void setFitment(List<Map<String, String>> fitment) {
		this.fitment = fitment;
	}

	public List<Map<String, String>> getOpentime() {
		return opentime;
	}

	public void setOpentime(List<Map<String, String>> opentime) {
		this.opentime = opentime;
	}

	public List<Map<String, String>> getArea() {
		return area;
	}

	public void setArea(List<Map<String, String>> area) {
		this.area = area;
	}

	public List<Map<String, String>> getDistrict() {
		return district;
	}

	public void setDistrict(List<Map<String, String>> district) {
		this.district = district;
	}

	public List<Map<String, String>> getPricerange() {
		return pricerange;
	}

	public void setPricerange(List<Map<String, String>> pricerange) {
		this.pricerange = pricerange;
	}

	public List<Map<String, String>> getSubway() {
		return subway;
	}

	public void setSubway(List<Map<String, String>> subway) {
		this.subway = subway;
	}

	public List<Map<String, String>> getHousetype() {
		return housetype;
	}

	public void setHousetype(List<Map<String, String>> housetype) {
		this.housetype = housetype;
	}

	public List<Map<String, String>> getOrder() {
		return order;
	}

	public void setOrder(List<Map<String, String>> order) {
		this.order = order;
	}

}
