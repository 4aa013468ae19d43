/*
 * Serializable generic holder for a list named entry, read and replaced whole through its getter
 * and setter.
 */
package com.braretix.mobile.saleoffice.bean;

import java.io.Serializable;
import java.util.List;

public class BaseBean<T> implements Serializable {
	private static final long serialVersionUID = -2651530380218356871L;
	private List<T> entry;

	public List<T> getEntry() {
		return entry;
	}

	public void setEntry(List<T> entry) {
		this.entry = entry;
	}
}
