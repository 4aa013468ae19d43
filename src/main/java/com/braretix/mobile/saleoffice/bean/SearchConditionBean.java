/*
 * Serializable search-filter model whose keys and values are index-aligned lists, with index
 * naming the selected pair and mapArea nesting sub-filters under string keys.
 */
package com.braretix.mobile.saleoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一项查询条件：keys 为提交值，values 为显示文字，index 为选中项；mapArea 为下级条件（区域下的板块）
 */
public class SearchConditionBean implements Serializable {
	private static final long serialVersionUID = 7525304927263417553L;
	public ArrayList<String> keys = new ArrayList<String>();
	public ArrayList<String> values = new ArrayList<String>();
	public int index;
	public HashMap<String, SearchConditionBean> mapArea = new HashMap<String, SearchConditionBean>();
}
