/*
 * Holds the class-name strings that the builders in this package put on their divs, spans and
 * images, grouped by the element that uses them.
 */
package com.me.dconpremise.standalone.healthChecker.html.design;

public class CssClassConstants {

    // Text Properties.
    public static final String GREY_TEXT = "grey-text";
    public static final String BLUE_TEXT = "blue-text";
    public static final String BLACK_TEXT = "black-text";
    public static final String WHITE_TEXT = "white-text";
    public static final String LIGHT_BLUE_TEXT = "clickable-text";
    /**
     * Nav joins this with WHITE_TEXT by a space, so its title span gets both classes.
     */
    public static final String TEXT_LARGE = "large-text";

    // Section Css Class.
    public static final String FOOTER = "footer";
    public static final String LINE = "line";

    // Tabs.
    public static final String TAB_CONTAINER = "tabContainer";
    /**
     * TabContainer fills the div with this class with its tabs. The no-argument Tab also uses this
     * class, while named tabs get TAB.
     */
    public static final String TAB = "tab";

    // Containers.
    public static final String CONTAINER = "container";

    // Columns and Rows.
    public static final String COLUMN = "column";
    /**
     * Column adds these to COLUMN when its wide or medium flag is set.
     */
    public static final String COLUMN_MEDIUM = "column-medium";
    public static final String COLUMN_WIDE = "column-wide";
    public static final String ROW = "row";
    /**
     * Row(content, headingWithLine) puts this after ROW in one space-joined class string.
     */
    public static final String HEADING_ROW = "headingTextWithLine";

    // Tables.
    public static final String TABLE_HEADING = "tableHeading";
    public static final String TABLE_CONTENT = "tableContent";

    // Cards.
    public static final String CARD = "card";
    public static final String CARD_HEADING = "cardHeading";
    public static final String CARD_CONTENT = "cardContent";
    public static final String CARD_HEADING_TEXT_STYLE = "cardHeading-text";

    // MiniCards.
    public static final String MINI_CARD = "miniCard";
    public static final String MINI_CARD_HEADING = "miniCard-title";
    public static final String MINI_CARD_BODY = "miniCard-body";
    public static final String MINI_CARD_ICON = "miniCard-icon";
    public static final String MINI_CARD_CONTENT = "miniCard-icon";
    public static final String MINI_CARD_CONTENT_HEADING = "miniCard-heading";
    public static final String MINI_CARD_DESCRIPTION = "miniCard-description";

    // Navigation Bar.
    public static final String NAV = "nav";
    /**
     * Nav puts the logo and title in LOGO_CONTAINER and the generated-at text in
     * GENERATION_TIME_CONTAINER; NAV_LOGO is its default logo image class.
     */
    public static final String LOGO_CONTAINER = "logoContainer";
    public static final String GENERATION_TIME_CONTAINER = "generationTimeContainer";
    public static final String NAV_LOGO = "logo";

    // Modals.
    public static final String MODAL = "modal";
    /**
     * Modal puts these on its outer div, card, heading, heading text, close span, rule and body.
     */
    public static final String MODAL_HEADING = "modal-card";
    public static final String MODAL_HEADING_TEXT = "modal-heading-text";
    public static final String CLOSE_ICON = "close";
    public static final String MODAL_LINE = "modal-line";
    public static final String MODAL_BODY = "modal-body";
    public static final String MODAL_CARD = "modal-card";
}
