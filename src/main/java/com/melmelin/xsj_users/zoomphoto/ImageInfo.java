/*
 * Holds an image's URL together with its width and height as a serializable value, so instances
 * can be passed where Serializable is required.
 */
package com.melmelin.xsj_users.zoomphoto;

import java.io.Serializable;

public class ImageInfo implements Serializable{
    public String url;
    public float width;
    public float height;

    @Override
    public String toString() {
        // Builds a readable string containing all three fields.
        return "ImageInfo{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
