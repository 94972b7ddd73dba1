/*
 * Wraps one img element, optionally with a class name. No source is set here, so the picture comes
 * only through that class.
 */
package com.me.dconpremise.standalone.healthChecker.html.design;

import com.me.dconpremise.standalone.healthChecker.html.util.Img;
import com.me.dconpremise.standalone.healthChecker.html.util.ImgImplElement;

public class Image {

    private Img img = null;

    public Image() {
        img = new ImgImplElement();
    }

    public Image(String imageClassName) {
        img = new ImgImplElement();
        img.addClassName(imageClassName);
    }

    public String getElement() {
        return img.getElement();
    }

    public Img getImg() {
        return img;
    }
}
