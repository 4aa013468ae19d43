/*
 * Pairs a community with the address, price and description that CommunityDetailBeanParse reads
 * for it.
 */
package com.braretix.mobile.saleoffice.secondhandhouse.bean;

import java.io.Serializable;

/**
 * 小区详情
 */
public class CommunityDetailBean implements Serializable {
	private static final long serialVersionUID = -1043296312966338305L;
	public Community community;
	public String address;
	public String price;
	public String description;
}
