/*
 * Serializable sign-up record for a tour route: the nested type pairs a line_id with the phone
 * number used to sign up, both filled through setters.
 */
package com.braretix.mobile.saleoffice.info;

/**
 * 看房团报名记录
 */
public class NewLookHouseParentSignInfo extends Entry {
	private static final long serialVersionUID = 5100707311785014046L;

	public static class NewLookHouseSignInfo extends Entry {
		private static final long serialVersionUID = -3315006454993850187L;
		public String line_id;
		public String sign_phone_no;

		public void setLine_id(String line_id) {
			this.line_id = line_id;
		}

		public void setSign_phone_no(String sign_phone_no) {
			this.sign_phone_no = sign_phone_no;
		}
	}
}
