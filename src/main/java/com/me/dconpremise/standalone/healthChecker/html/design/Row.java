/*
 * Wraps a div with the row class, filled either with given markup or with the markup of a list of
 * columns. getElement returns this div with any id, value, click handler or extra classes set on
 * it. getElementWithOnlyColumn instead builds a fresh plain row div from the stored columns alone,
 * and that is the form Table renders.
 */
package com.me.dconpremise.standalone.healthChecker.html.design;

import com.me.dconpremise.standalone.healthChecker.html.util.Div;
import com.me.dconpremise.standalone.healthChecker.html.util.DivImplElement;

import java.util.ArrayList;
import java.util.List;

public class Row {

    private Div div = null;
    private List<Column> columns = new ArrayList<>();

    public Row() {
        div = new DivImplElement(CssClassConstants.ROW);
        columns = new ArrayList<>();
    }

    /**
     * This form and the next keep an empty column list. The content is used as it is.
     */
    public Row(String content) {
        div = new DivImplElement(CssClassConstants.ROW, content);
    }

    /**
     * The class string is ROW and HEADING_ROW joined by a space.
     */
    public Row(String content, boolean headingWithLine) {
        div = new DivImplElement(CssClassConstants.ROW + " " + CssClassConstants.HEADING_ROW, content);
    }

    /**
     * The list is copied and each column's markup is taken now, so columns changed later show only
     * in getElementWithOnlyColumn.
     */
    public Row(List<Column> columnList) {
        this.div = new DivImplElement(CssClassConstants.ROW);
        columns = new ArrayList<>();
        columns.addAll(columnList);
        for (Column column : columnList) {
            this.div.addContent(column.getElement());
        }
    }

    public Row setOnclick(String onClick) {
        this.div.setOnClick(onClick);
        return this;
    }

    public Row setContent(String content) {
        this.div.setContent(content);
        return this;
    }

    public Row addContent(String content) {
        this.div.addContent(content);
        return this;
    }

    public Row addClassName(String className) {
        this.div.addClassName(className);
        return this;
    }

    public Row setId(String id) {
        this.div.setId(id);
        return this;
    }

    public Row setValue(String value) {
        this.div.setValue(value);
        return this;
    }

    public String getElement() {
        return div.getElement();
    }

    /**
     * A new div is made on each call, so nothing set on this row's own div carries over. With the
     * string constructors the result is an empty row.
     */
    public String getElementWithOnlyColumn() {
        Div div = new DivImplElement(CssClassConstants.ROW);
        for (Column column : columns) {
            div.addContent(column.getElement());
        }
        return div.getElement();
    }

    public Div getDiv() {
        return div;
    }

    public List<Column> getColumns() {
        return columns;
    }
}
