/*
 * Serializable message filled by Gson. isRead is local state that MessageCenterUtil sets, and
 * id-based equality lets MessageCenterUtil skip messages it already holds.
 */
package com.braretix.mobile.saleoffice.personalcenter.util;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 消息中心的一条消息
 */
public class Message implements Serializable {
	private static final long serialVersionUID = -8237426185209398237L;
	public String id;
	public String type;
	public String link;
	public String message;
	public String title;
	public String image;
	public String time;
	public String tjdesc;
	public boolean isRead;

	/**
	 * 按 id 判断是否同一条消息，空 id 与任何消息都不相等
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Message) || TextUtils.isEmpty(id)) {
			return false;
		}
		return id.equals(((Message) o).id);
	}

	@Override
	public int hashCode() {
		// Equal ids give equal hashes, as equals needs; a null id hashes to 0.
		return id == null ? 0 : id.hashCode();
	}
}
