/*
 * Serializable holder of price analysis values for one named area, all kept as strings, with a
 * nested Region type pairing region_name with a city_code.
 */
package com.braretix.mobile.saleoffice.assessment.bean;

import java.io.Serializable;

public class HousePriceAnalyseBean implements Serializable {

    private static final long serialVersionUID = -1242166896581091401l;

    public String name;

    /**
     * price and price_ratio are text, so they need parsing before any comparison.
     */
    public String price;

    public String price_ratio;

    public String eszzgpl;

    public String yesfzzxslb;

    public String csfjsrb;

    public String csfjzjb;

    public String desc;

    public String price_list_url;

    public String city_code;

    public String ejindex;

    public static class Region implements Serializable {
        private static final long serialVersionUID = 1015591242252908803l;

        public String region_name;

        public String city_code;
    }

}
