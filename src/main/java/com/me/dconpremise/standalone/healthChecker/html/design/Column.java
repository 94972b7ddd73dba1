/*
 * Wraps one div that carries the column class, optionally with the wide or medium class as well.
 * Content, id, value, class and click settings are forwarded to that div. The setters hand back
 * the underlying Div rather than the Column, so chained calls continue on the Div.
 */
package com.me.dconpremise.standalone.healthChecker.html.design;

import com.me.dconpremise.standalone.healthChecker.html.util.Div;
import com.me.dconpremise.standalone.healthChecker.html.util.DivImplElement;

public class Column {

    private Div div = null;

    public Column() {
        this.div = new DivImplElement();
        this.div.setClassName(CssClassConstants.COLUMN);
    }

    public Column(String content) {
        this.div = new DivImplElement();
        this.div.setClassName(CssClassConstants.COLUMN);
        this.div.setContent(content);
    }

    /**
     * Either flag adds its class after the base class, and both may be set at once. Table asks for
     * the wide form for any size other than 1.
     */
    public Column(boolean wideColumn, boolean mediumColumn) {
        this.div = new DivImplElement();
        this.div.setClassName(CssClassConstants.COLUMN);

        if (wideColumn) {
            this.div.addClassName(CssClassConstants.COLUMN_WIDE);
        }
        if (mediumColumn) {
            this.div.addClassName(CssClassConstants.COLUMN_MEDIUM);
        }
    }

    public Column(String content, boolean wideColumn, boolean mediumColumn) {
        this.div = new DivImplElement();
        this.div.setClassName(CssClassConstants.COLUMN);
        this.div.setContent(content);

        if (wideColumn) {
            this.div.addClassName(CssClassConstants.COLUMN_WIDE);
        }
        if (mediumColumn) {
            this.div.addClassName(CssClassConstants.COLUMN_MEDIUM);
        }
    }

    public Div setOnclick(String onClick) {
        this.div.setOnClick(onClick);
        return this.div;
    }

    /**
     * With appendContent true the text goes through addContent after what is already there;
     * otherwise it goes through setContent, as Helper.getTable does for fresh columns.
     */
    public Div setContent(String content, boolean appendContent) {
        if (appendContent) {
            this.div.addContent(content);
        } else {
            this.div.setContent(content);
        }
        return this.div;
    }

    public Div addContent(String content) {
        this.div.addContent(content);
        return this.div;
    }

    public Div addClassName(String className) {
        this.div.addClassName(className);
        return this.div;
    }

    public Div setId(String id) {
        this.div.setId(id);
        return this.div;
    }

    public Div setValue(String value) {
        this.div.setValue(value);
        return this.div;
    }

    /**
     * Returns the div's markup as it is now. Row(List) takes this markup once, at construction, so
     * later changes show only where the column is rendered again.
     */
    public String getElement() {
        return div.getElement();
    }

    public Div getDiv() {
        return div;
    }
}
