/*
 * Holds a site's URL and title, both fixed in the constructor and stored exactly as given, null
 * included.
 */
package com.tools.dminibrowser.model;

/** A site: its URL and its title. */
public class GestureLockModel {
    private final String url;
    private final String title;

    public GestureLockModel(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
