/*
 * Fixed pair of a label and an icon drawable id for one navigation drawer row.
 */
package com.event.esy_share.model;

public class NavDrawerItem {

    private final String name;
    /** Drawable id of the icon. */
    private final int image;

    public NavDrawerItem(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
