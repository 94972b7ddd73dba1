package com.me.dconpremise.standalone.healthChecker.html.design;

import com.me.dconpremise.standalone.healthChecker.html.util.Div;
import com.me.dconpremise.standalone.healthChecker.html.util.DivImplElement;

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
}
