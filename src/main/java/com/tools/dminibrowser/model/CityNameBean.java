/*
 * Holds the geocode answer as a list of results, each with its address components. Only each
 * component's short name is kept.
 */
package com.tools.dminibrowser.model;

import java.util.List;

/** The geocode host's answer (Google Geocoding shape): results, each with its address components. */
public class CityNameBean {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        /**
         * The snake_case field name follows the answer's key address_components.
         */
        private List<AddressComponentsBean> address_components;

        public List<AddressComponentsBean> getAddress_components() {
            return address_components;
        }

        public static class AddressComponentsBean {
            private String short_name;
            public String getShort_name() {
                return short_name;
            }
        }
    }
}
