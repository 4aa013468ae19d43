/*
 * Serializable project-discount record that adds nothing to Entry besides its serialization
 * version.
 */
package com.braretix.mobile.saleoffice.bean;

import com.braretix.mobile.saleoffice.info.Entry;

/**
 * 楼盘特惠
 */
public class TeHuiBean extends Entry {
	private static final long serialVersionUID = 3176330575866735826L;
}
