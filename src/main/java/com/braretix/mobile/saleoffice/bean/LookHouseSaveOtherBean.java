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
		if (o != null) {
			// The argument is always cast to LookHouseSaveBean; any other non-null type throws
			// ClassCastException.
			LookHouseSaveBean bean = (LookHouseSaveBean) o;
			return activity_id == null ? bean.activity_id == null : activity_id.equals(bean.activity_id);
		}
		return false;
	}
}
