/*
 * Wraps one span holding text, optionally with a style class. setColor passes the color to
 * setClassName, addClassName adds a class, and getElement returns the span's markup.
 */
package com.me.dconpremise.standalone.healthChecker.html.design;

import com.me.dconpremise.standalone.healthChecker.html.util.Span;
import com.me.dconpremise.standalone.healthChecker.html.util.SpanImplElement;

public class Text {

    private Span span = null;

    public Text(String text) {
        span = new SpanImplElement(text);
    }

    public Text(String textStyleClass, String text) {
        span = new SpanImplElement(textStyleClass, text);
    }

    public void setColor(String color) {
        span.setClassName(color);
    }

    public void addClassName(String className) {
        span.addClassName(className);
    }

    public String getElement() {
        return span.getElement();
    }

    public Span getSpan() {
        return span;
    }
}
