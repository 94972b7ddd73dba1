/*
 * Collects named pairs of a Tab and a Container. It renders all tabs in one tab-container div,
 * followed by all containers, both in the order the names were first added. The name set fixes
 * that order, while the two maps only look up each name's parts.
 */
package com.me.dconpremise.standalone.healthChecker.html.design;

import com.me.dconpremise.standalone.healthChecker.html.util.Div;
import com.me.dconpremise.standalone.healthChecker.html.util.DivImplElement;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TabContainer {

    private Map<String, Tab> tabsMap = null;
    private Map<String, Container> containersMap = null;
    private Set<String> order = null;
    /**
     * Only stored and returned; nothing in this class reads it when rendering.
     */
    private String defaultActiveTab = "";
    private Div tabContainerDiv = null;

    public TabContainer() {
        tabContainerDiv = new DivImplElement(CssClassConstants.TAB_CONTAINER);
        tabsMap = new HashMap<>();
        containersMap = new HashMap<>();
        order = new LinkedHashSet<>();
    }

    public TabContainer createNewTabAndContainer(String name, String displayText) {

        // A repeated name is ignored, so the first display text given for a name stays.
        if (order.contains(name)) {
            return this;
        }

        Tab tab = new Tab(name, displayText);
        Container container = new Container(name);
        tabsMap.put(name, tab);
        containersMap.put(name, container);
        order.add(name);
        return this;
    }

    public String getDefaultActiveTab() {
        return defaultActiveTab;
    }

    public void setDefaultActiveTab(String defaultActiveTab) {
        this.defaultActiveTab = defaultActiveTab;
    }

    public String getTabContainerElement() {
        // The div's content is set to empty before the tabs are added, so each call starts from
        // the current tab list.
        tabContainerDiv.setContent("");
        for (String name : order) {
            tabContainerDiv.addContent(tabsMap.get(name).getElement());
        }
        return tabContainerDiv.getElement();
    }

    public String getContainerElements() {

        String container = "";
        for (String name : order) {
            container = container + containersMap.get(name).getElement();
        }
        return container;
    }

    public String getElement() {
        return getTabContainerElement() + getContainerElements();
    }
}
