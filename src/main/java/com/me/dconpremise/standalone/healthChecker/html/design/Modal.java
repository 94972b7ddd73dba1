/*
 * Builds a modal dialog. An outer div with the given id holds a card, and the card holds a heading
 * (title span plus close span), a rule and a body. The constructor only creates the parts, and the
 * body is filled through setModalBody or addModalBody. getElement assembles the nesting from the
 * inside out and returns the markup.
 */
package com.me.dconpremise.standalone.healthChecker.html.design;

import com.me.dconpremise.standalone.healthChecker.html.util.Div;
import com.me.dconpremise.standalone.healthChecker.html.util.DivImplElement;

public class Modal {

    private Helper helper = new Helper();
    private Div modal = null;
    private Div modalCard = null;
    private Div modalHeading = null;
    private Div modalLine = new DivImplElement(CssClassConstants.MODAL_LINE);
    private Div modalBody = null;
    private Text modalHeadingText = null;
    private Text close = null;

    public Modal(String modalHeadingText, String modalId) {

        modal = new DivImplElement(CssClassConstants.MODAL);
        modalCard = new DivImplElement(CssClassConstants.MODAL_CARD);
        modal.setId(modalId);
        modalHeading = new DivImplElement(CssClassConstants.MODAL_HEADING);
        this.modalHeadingText = new Text(CssClassConstants.MODAL_HEADING_TEXT, modalHeadingText);
        // &times; is the HTML entity for the multiplication sign, shown as the close mark. Its
        // span id is the modal id plus "Close", so "helpModal" gives "helpModalClose".
        close = new Text(CssClassConstants.CLOSE_ICON, "&times;");
        close.getSpan().setId(modalId + "Close");
        modalLine = new DivImplElement(CssClassConstants.MODAL_LINE);
        modalBody = new DivImplElement(CssClassConstants.MODAL_BODY);
    }

    public Modal setModalBody(String content) {
        modalBody.setContent(content);
        return this;
    }

    public Modal addModalBody(String content) {
        modalBody.addContent(content);
        return this;
    }

    public Div getModal() {
        return modal;
    }

    public Div getModalHeading() {
        return modalHeading;
    }

    public Div getModalLine() {
        return modalLine;
    }

    public Div getModalBody() {
        return modalBody;
    }

    public Text getModalHeadingText() {
        return modalHeadingText;
    }

    public Text getClose() {
        return close;
    }

    public String getElement() {
        // Each level is begun with setContent and then extended with addContent, inner levels
        // first. This order matters because each outer level takes the inner markup as a string at
        // that moment.
        modalHeading.setContent(modalHeadingText.getElement()).addContent(close.getElement());
        modalCard.setContent(modalHeading.getElement()).addContent(modalLine.getElement()).addContent(modalBody.getElement());
        modal.setContent(modalCard.getElement());

        return modal.getElement();
    }
}
