/*
 * Holds one second-hand house assessment record as public name, price and time strings on the
 * Entry base.
 */
package com.braretix.mobile.saleoffice.preferential.bean;

import com.braretix.mobile.saleoffice.info.Entry;

/**
 * 二手房评估记录
 */
public class AssessmentRecordSecondHandHouseBean extends Entry {
	private static final long serialVersionUID = -590398623712930518L;
	public String name;
	public String price;
	public String time;
}
