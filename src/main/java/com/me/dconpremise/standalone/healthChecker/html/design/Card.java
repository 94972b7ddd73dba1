/*
 * Builds a card: an outer card div that holds a heading div and a content div, where the heading
 * div holds a styled heading text span. The constructor fills the heading. Callers add markup to
 * the content through addContent or through the exposed content div. getElement then nests heading
 * and content into the card at that moment and returns its markup, so all content must be added
 * before that call.
 */
package com.me.dconpremise.standalone.healthChecker.html.design;

import com.me.dconpremise.standalone.healthChecker.html.util.Div;
import com.me.dconpremise.standalone.healthChecker.html.util.DivImplElement;

public class Card {

    private Div card = null;
    private Div cardHeading = null;
    private Div cardContent = null;
    private Text cardHeadingText = null;

    public Card(String headingText) {
        card = new DivImplElement(CssClassConstants.CARD);
        cardHeading = new DivImplElement(CssClassConstants.CARD_HEADING);
        cardContent = new DivImplElement(CssClassConstants.CARD_CONTENT);
        cardHeadingText = new Text(CssClassConstants.CARD_HEADING_TEXT_STYLE, headingText);
        cardHeading.addContent(cardHeadingText.getElement());
    }

    public String getElement() {
        card.addContent(cardHeading.getElement());
        card.addContent(cardContent.getElement());
        return card.getElement();
    }

    public Card addContent(String content) {
        cardContent.addContent(content);
        return this;
    }

    public Div getCardDiv() {
        return card;
    }

    public Text getCardHeadingText() {
        return cardHeadingText;
    }

    public Div getCardHeadingDiv() {
        return cardHeading;
    }

    public Div getCardContentDiv() {
        return cardContent;
    }
}
