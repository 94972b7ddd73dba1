package com.me.dconpremise.standalone.healthChecker.html.design;

import com.me.dconpremise.standalone.healthChecker.html.util.Div;
import com.me.dconpremise.standalone.healthChecker.html.util.DivImplElement;

import java.util.List;

/**
 * Holds no state. Every call returns a new element.
 */
public class Helper {

    public Div getLine() {
        return new DivImplElement(CssClassConstants.LINE);
    }

    public Div getEmptyDiv() {
        return new DivImplElement();
    }

    public Text getClickableText(String text) {
        Text clickableText = new Text(CssClassConstants.LIGHT_BLUE_TEXT, text);
        return clickableText;
    }

    /**
     * The id goes on the span itself, so a lookup by that id finds the text element.
     */
    public Text getClickableText(String text, String id) {
        Text clickableText = new Text(CssClassConstants.LIGHT_BLUE_TEXT, text);
        clickableText.getSpan().setId(id);
        return clickableText;
    }

    /**
     * A row of a grey label column and a black value column.
     */
    public String getLabelValueRow(String label, String value) {
        return new Row(List.of(new Column(new Text(CssClassConstants.GREY_TEXT, label).getElement()),
                new Column(new Text(CssClassConstants.BLACK_TEXT, value).getElement()))).getElement();
    }

    /**
     * A row led by the icon whose name is iconClassName (the page script sets its image), then the
     * text.
     */
    public String getIconTextRow(String iconClassName, String text) {
        Image icon = new Image(iconClassName);
        icon.getImg().addClassName("small-icon rightMargin10px");
        return new Row(new Column(icon.getElement() + new Text(CssClassConstants.BLACK_TEXT, text).getElement()).getElement()).getElement();
    }

    /**
     * A table with one grey heading row and one black row per entry of rows.
     */
    public String getTable(List<String> headings, List<List<String>> rows) {
        Table table = new Table(headings.size());
        List<Column> headingColumns = table.getNewColumnList();
        for (int i = 0; i < headings.size(); i++) {
            headingColumns.get(i).setContent(new Text(CssClassConstants.GREY_TEXT, headings.get(i)).getElement(), false);
        }
        table.setTableHeadingRow(headingColumns);
        for (List<String> row : rows) {
            List<Column> columns = table.getNewColumnList();
            for (int i = 0; i < row.size(); i++) {
                columns.get(i).setContent(new Text(CssClassConstants.BLACK_TEXT, row.get(i)).getElement(), false);
            }
            table.addTableContentRow(columns);
        }
        return table.getElement();
    }
}
