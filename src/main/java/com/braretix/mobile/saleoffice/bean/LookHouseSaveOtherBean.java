package com.braretix.mobile.saleoffice.bean;

import java.util.List;

public class LookHouseSaveOtherBean {

	public String								activity_id;
	public String								activity_name;
	public String								city_code;
	public List<LookHouseSaveBean>	list;

	// 与LookHouseSaveBean按activity_id比较
	@Override
	public boolean equals(Object o) {
		// Either bean class compares by activity_id; any other type is not equal.
		if (o instanceof LookHouseSaveBean || o instanceof LookHouseSaveOtherBean) {
			String id = o instanceof LookHouseSaveBean ? ((LookHouseSaveBean) o).activity_id : ((LookHouseSaveOtherBean) o).activity_id;
			return activity_id == null ? id == null : activity_id.equals(id);
		}
		return false;
	}
}
