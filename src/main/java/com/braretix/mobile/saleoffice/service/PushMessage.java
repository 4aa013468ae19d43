/*
 * Converts the inherited id with Integer.valueOf, returning 0 and printing the stack trace when it
 * is not numeric.
 */
package com.braretix.mobile.saleoffice.service;

import com.braretix.mobile.saleoffice.personalcenter.util.Message;

public class PushMessage extends  Message {
	public int getId(){
		int result = 0;
		try {
			result = Integer.valueOf(id);
		} catch (NumberFormatException e) {
			result = 0;
			e.printStackTrace();
		}
		return result;
	}
}
