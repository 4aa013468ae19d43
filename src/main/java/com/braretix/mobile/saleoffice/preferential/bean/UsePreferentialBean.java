/*
 * Marks a used purchase offer; it adds no fields to Entry.
 */
package com.braretix.mobile.saleoffice.preferential.bean;

import com.braretix.mobile.saleoffice.info.Entry;

/**
 * 已使用的购房优惠
 */
public class UsePreferentialBean extends Entry {
	private static final long serialVersionUID = -7601934375315838434L;
}
