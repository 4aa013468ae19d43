/*
 * Holds one saved activity line as public strings on top of Entry, and gives it a readable string
 * form and equality by activity_id that also matches LookHouseSaveOtherBean.
 */
package com.braretix.mobile.saleoffice.bean;

import com.braretix.mobile.saleoffice.info.Entry;

public class LookHouseSaveBean extends Entry {

	private static final long	serialVersionUID	= -8412081383002893465L;
	public String							activity_id;
	public String							activity_name;
	public String							id;
	public String							line_title;
	public String							line_dese;
	public String							line_name;
	public String							city_code;

	@Override
	public String toString() {
		// Lists every field in order; null fields print as "null".
		return "LookHouseSaveBean [activity_id=" + activity_id + ", activity_name=" + activity_name + ", id=" + id + ", line_title=" + line_title
				+ ", line_dese=" + line_dese + ", line_name=" + line_name + ", city_code=" + city_code + "]";
	}

	// 与LookHouseSaveOtherBean按activity_id比较
	@Override
	public boolean equals(Object o) {
		// Only activity_id is compared, with either bean class, and two nulls count as equal. Any
		// other type is not equal.
		if (o instanceof LookHouseSaveOtherBean || o instanceof LookHouseSaveBean) {
			// The instanceof test above guarantees that one of the two casts applies, and the
			// ternary takes activity_id from whichever class o is.
			String id = o instanceof LookHouseSaveBean ? ((LookHouseSaveBean) o).activity_id : ((LookHouseSaveOtherBean) o).activity_id;
			return activity_id == null ? id == null : activity_id.equals(id);
		}
		return false;
	}
}
