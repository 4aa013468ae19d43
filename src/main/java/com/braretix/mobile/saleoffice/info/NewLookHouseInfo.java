/*
 * Serializable container for tour-group models: a parent type for a route with contact and city
 * fields and read-only getters, and a child type for a project that carries a line_id.
 */
package com.braretix.mobile.saleoffice.info;

/**
 * 看房团：线路（parent）与线路中的楼盘（child）
 */
public class NewLookHouseInfo extends Entry {
	private static final long serialVersionUID = -6338470389614460216L;

	public static class NewLookHouseParentItemInfo extends Entry {
		private static final long serialVersionUID = 4412300436526208813L;
		public String id;
		public String title;
		public String activity_id;
		public String phone;
		public String city_name;
		public String city_cn;
		public String from_where;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getActivity_id() {
			return activity_id;
		}

		public String getCity_name() {
			return city_name;
		}

		public String getCity_cn() {
			return city_cn;
		}

		public String getFrom_where() {
			return from_where;
		}
	}

	public static class NewLookHouseChildItemInfo extends Entry {
		private static final long serialVersionUID = -1838404513853624453L;
		public String line_id;
		public String name;
	}
}
