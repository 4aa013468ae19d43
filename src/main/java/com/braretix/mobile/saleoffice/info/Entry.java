/*
 * Empty serializable base type that entry beans extend.
 */
package com.braretix.mobile.saleoffice.info;

import java.io.Serializable;

public class Entry implements Serializable {
	private static final long serialVersionUID = 2394612853376364921L;
}
