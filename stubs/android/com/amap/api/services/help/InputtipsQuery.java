// Stand-in for AMap's InputtipsQuery (search SDK): only the members this app calls.
package com.amap.api.services.help;

/** A keyword and the city it is typed in; with the city limit only that city's places come back. */
public class InputtipsQuery {
    final String keyword;
    final String city;
    private boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public boolean getCityLimit() {
        return cityLimit;
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
