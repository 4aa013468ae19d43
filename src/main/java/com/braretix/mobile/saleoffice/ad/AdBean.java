/*
 * Serializable home-page ad model declaring only its serialization version.
 */
package com.braretix.mobile.saleoffice.ad;

import java.io.Serializable;

/**
 * 首页广告
 */
public class AdBean implements Serializable {
	private static final long serialVersionUID = 1093425546124373214L;
}
