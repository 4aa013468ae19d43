/*
 * Holds a sign-up entry's phone number, name and foreign key as strings on top of Entry.
 */
package com.braretix.mobile.saleoffice.bean;

import com.braretix.mobile.saleoffice.info.Entry;

public class HousePreferentialSignInfo extends Entry {

	private static final long serialVersionUID = -1237148127939191214L;
	/**
	 * Each field starts as an empty string, so its getter returns a non-null value unless a setter
	 * is given null.
	 */
	public String	sign_tel_number	= "";
	public String	sign_name				= "";
	public String	foreign_key			= "";

	public String getSign_tel_number() {
		return sign_tel_number;
	}

	public void setSign_tel_number(String sign_tel_number) {
		this.sign_tel_number = sign_tel_number;
	}

	public String getSign_name() {
		return sign_name;
	}

	public void setSign_name(String sign_name) {
		this.sign_name = sign_name;
	}

	public String getForeign_key() {
		return foreign_key;
	}

	public void setForeign_key(String foreign_key) {
		this.foreign_key = foreign_key;
	}

}
