/*
 * Serializable holder with no fields of its own; the nested BBSComment carries a title, content,
 * user name and datetime, all strings.
 */
package com.braretix.mobile.saleoffice.newhouse.bean;

import java.io.Serializable;

/**
 * 楼盘点评
 */
public class BuildingCommentBean implements Serializable {
	private static final long serialVersionUID = 6000453413722404620L;

	public static class BBSComment implements Serializable {
		private static final long serialVersionUID = -2102963493405451957L;
		public String title;
		public String content;
		public String username;
		public String datetime;
	}
}
