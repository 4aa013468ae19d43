/*
 * Holds one new-house assessment record as public name, price and time strings on the Entry base.
 */
package com.braretix.mobile.saleoffice.preferential.bean;

import com.braretix.mobile.saleoffice.info.Entry;

/**
 * 新房评估记录
 */
public class AssessmentRecordNewHouseBean extends Entry {
	private static final long serialVersionUID = 2849114683006146547L;
	public String name;
	public String price;
	public String time;
}
