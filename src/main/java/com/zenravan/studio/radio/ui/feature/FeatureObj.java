/*
 * Exposes title, description and image name through getters only; nothing in this class assigns
 * them, so they start as null.
 */
package com.zenravan.studio.radio.ui.feature;

public class FeatureObj {
    private String title;
    private String description;
    private String imgName;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImgName() {
        return imgName;
    }
}
