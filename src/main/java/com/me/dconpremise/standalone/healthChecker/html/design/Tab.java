/*
 * Builds a clickable tab div whose id is the name plus "Tab" and whose onclick calls showThisTab
 * with the name. For example, "summary" gives the id "summaryTab" and the onclick
 * showThisTab('summary');. The display text is a grey span unless a Text is given, and
 * changeTabName rewrites the id and onclick but leaves the text alone.
 */
package com.me.dconpremise.standalone.healthChecker.html.design;

import com.me.dconpremise.standalone.healthChecker.html.util.Div;
import com.me.dconpremise.standalone.healthChecker.html.util.DivImplElement;

public class Tab {

    Div tab = null;
    Text tabDisplayText = null;

    /**
     * This form carries the tab-container class instead of the tab class, and has no id, handler
     * or text.
     */
    public Tab() {
        tab = new DivImplElement(CssClassConstants.TAB_CONTAINER);
    }

    public Tab(String tabName, String tabDisplayText) {
        tab = new DivImplElement(CssClassConstants.TAB);
        String onClickFunction = "showThisTab('" + tabName + "');";
        String tabId = tabName + "Tab";
        this.tabDisplayText = new Text(CssClassConstants.GREY_TEXT, tabDisplayText);

        tab.setOnClick(onClickFunction);
        tab.setId(tabId);
        tab.setContent(this.tabDisplayText.getElement());
    }

    public Tab changeTabName(String tabName) {
        String tabId = tabName + "Tab";
        tab.setId(tabId);
        String onClickFunction = "showThisTab('" + tabName + "');";
        tab.setOnClick(onClickFunction);
        return this;
    }

    /**
     * The given Text keeps its own classes.
     */
    public Tab setTabText(Text text) {
        tabDisplayText = text;
        tab.setContent(tabDisplayText.getElement());
        return this;
    }

    public Tab setTabText(String tabDisplayText) {
        this.tabDisplayText = new Text(CssClassConstants.GREY_TEXT, tabDisplayText);
        tab.setContent(this.tabDisplayText.getElement());
        return this;
    }

    public Div getTabDiv() {
        return tab;
    }

    public String getElement() {
        return tab.getElement();
    }

    public String getContent() {
        return tab.getContent();
    }
}
