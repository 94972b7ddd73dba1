/*
 * Wraps one div with the container class. Its id is the given name plus "Container", so "summary"
 * gives "summaryContainer", pairing it with the Tab of the same name. Content is set or appended,
 * then read back as markup.
 */
package com.me.dconpremise.standalone.healthChecker.html.design;

import com.me.dconpremise.standalone.healthChecker.html.util.Div;
import com.me.dconpremise.standalone.healthChecker.html.util.DivImplElement;

public class Container {

    private Div container = null;

    public Container(String name) {
        container = new DivImplElement(CssClassConstants.CONTAINER);
        container.setId(name + "Container");
    }

    public Container setContent(String content) {
        container.setContent(content);
        return this;
    }

    public Container addContent(String content) {
        container.addContent(content);
        return this;
    }

    public Div getContainerDiv() {
        return container;
    }

    public String getElement() {
        return container.getElement();
    }
}
