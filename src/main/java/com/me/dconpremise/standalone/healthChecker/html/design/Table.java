/*
 * Builds a table from a heading row and content rows of columns, sized by a per-column size list
 * in which 1 means a plain column and any other value a wide one. Callers get fresh column lists
 * from getNewColumnList, fill them, and pass them as heading or content rows. getElement then
 * renders the heading with a rule beneath it, followed by the content rows, each through the row's
 * column-only form.
 */
package com.me.dconpremise.standalone.healthChecker.html.design;

import com.me.dconpremise.standalone.healthChecker.html.util.Div;
import com.me.dconpremise.standalone.healthChecker.html.util.DivImplElement;

import java.util.ArrayList;
import java.util.List;

public class Table {

    private Helper helper = new Helper();
    private Div tableHeading = null;
    private Div tableContent = null;
    private Row tableHeadingRow = null;
    private List<Row> tableContentRowList = null;
    private List<Integer> columnSizeList = null;

    Table() {
        tableHeading = new DivImplElement(CssClassConstants.TABLE_HEADING);
        tableContent = new DivImplElement(CssClassConstants.TABLE_CONTENT);
    }

    Table(List<Integer> columnSizeList) {
        tableHeading = new DivImplElement(CssClassConstants.TABLE_HEADING);
        tableContent = new DivImplElement(CssClassConstants.TABLE_CONTENT);

        this.columnSizeList = columnSizeList;
    }

    /**
     * A count of 3 gives the size list [1, 1, 1]. A count of zero or less, like the no-argument
     * form, leaves the list null.
     */
    Table(int columnCount) {
        tableHeading = new DivImplElement(CssClassConstants.TABLE_HEADING);
        tableContent = new DivImplElement(CssClassConstants.TABLE_CONTENT);

        if (columnCount > 0) {
            columnSizeList = new ArrayList<>();
            for (int i = 0; i < columnCount; i++) {
                columnSizeList.add(1);
            }
        }
    }

    /**
     * Needs a size list; when the list is null the loop throws NullPointerException. Each call
     * returns new Column objects, one per size.
     */
    public List<Column> getNewColumnList() {
        List<Column> columnList = new ArrayList<>();
        for (Integer i : columnSizeList) {
            if (i == 1) {
                columnList.add(new Column());
            } else {
                columnList.add(new Column(true, false));
            }
        }
        return columnList;
    }

    public void setTableHeadingRow(Row headingRow) {
        tableHeadingRow = headingRow;
    }

    public void setTableHeadingRow(List<Column> columnList) {
        Row row = new Row(columnList);
        tableHeadingRow = row;
    }

    public void addTableContentRow(Row contentRow) {
        if (tableContentRowList == null) {
            tableContentRowList = new ArrayList<>();
        }
        tableContentRowList.add(contentRow);
    }

    public void addTableContentRow(List<Column> columnList) {
        if (tableContentRowList == null) {
            tableContentRowList = new ArrayList<>();
        }
        Row row = new Row(columnList);
        addTableContentRow(row);
    }

    public String getContentRowsElement() {
        String element = "";
        for (Row row : tableContentRowList) {
            element = element + row.getElementWithOnlyColumn();
        }
        return element;
    }

    /**
     * The heading part is emitted only when a heading row is set, and the content part only when
     * at least one content row exists, so an empty table yields an empty string. Rows render
     * without their own div's id, click handler or classes.
     */
    public String getElement() {
        String element = "";
        if (tableHeadingRow != null) {
            tableHeading.setContent(tableHeadingRow.getElementWithOnlyColumn())
                .addContent(helper.getEmptyDiv().setContent(helper.getLine().getElement()).getElement());
            element = element + tableHeading.getElement();
        }

        if ((tableContentRowList != null) && (tableContentRowList.size() > 0)) {
            tableContent.setContent(getContentRowsElement());
            element = element + tableContent.getElement();
        }
        return element;
    }
}
