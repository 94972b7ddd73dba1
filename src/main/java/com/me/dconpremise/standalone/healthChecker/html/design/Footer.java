package com.me.dconpremise.standalone.healthChecker.html.design;

import com.me.dconpremise.standalone.healthChecker.html.util.Div;
import com.me.dconpremise.standalone.healthChecker.html.util.DivImplElement;

/**
 * A footer is a div holding one Text.
 */
public class Footer {

    private Div footer = null;
    private Text footerText = null;

    /**
     * With no argument, the default grey text is used.
     */
    public Footer() {
        footer = new DivImplElement(CssClassConstants.FOOTER);
        footerText = new Text(CssClassConstants.GREY_TEXT, "(C) Copyright 2019, Example Corp.");
    }

    /**
     * A plain string is wrapped in grey text. Pass a Text to choose another style.
     */
    public Footer(String footerText) {
        this.footer = new DivImplElement(CssClassConstants.FOOTER);
        setFooterText(footerText);
    }

    public Footer(Text footerText) {
        this.footer = new DivImplElement(CssClassConstants.FOOTER);
        setFooterText(footerText);
    }

    public Footer setFooterText(Text footerText) {
        this.footerText = footerText;
        return this;
    }

    public Footer setFooterText(String footerText) {
        this.footerText = new Text(CssClassConstants.GREY_TEXT, footerText);
        return this;
    }

    public Text getFooterText() {
        return footerText;
    }

    public Div getFooter() {
        return footer;
    }

    /**
     * The text is put into the footer div only here, so text set after construction still appears.
     */
    public String getElement() {
        footer.addContent(footerText.getElement());
        return footer.getElement();
    }
}
