/*
 * Holds the API base URL and the city location command path.
 */
package com.braretix.mobile.saleoffice.util;

import com.braretix.mobile.saleoffice.AppContext;

public class StringConstants {
	/**
	 * Copied once when the class loads; later changes to AppContext.URL do not show here.
	 */
	public static final String BASE_URL = AppContext.URL;
	public static final String CMD_LOCATION_ALL_CITY = "city/location.json";
}
