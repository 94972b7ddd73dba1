/*
 * Builds the page's top bar: a logo container with a logo image and a large white title, followed
 * by a time container with grey "Generated at" text and a white timestamp. Each constructor
 * assembles the bar at once. The setters only change the stored parts, and getElement rebuilds the
 * logo container and the bar from the current logo, title and time container before returning the
 * markup. Changes made through the setters therefore show up only in getElement's output.
 */
package com.me.dconpremise.standalone.healthChecker.html.design;

import com.me.dconpremise.standalone.healthChecker.html.util.Div;
import com.me.dconpremise.standalone.healthChecker.html.util.DivImplElement;

public class Nav {

    Div nav = null;
    Image logo = null;
    Div generationTimeContainer = null;
    Text navText = null;
    Div logoContainer = null;

    public Nav() {
        nav = new DivImplElement(CssClassConstants.NAV);
        logoContainer = new DivImplElement(CssClassConstants.LOGO_CONTAINER);
        generationTimeContainer = new DivImplElement(CssClassConstants.GENERATION_TIME_CONTAINER);

        navText = new Text(CssClassConstants.WHITE_TEXT + " " + CssClassConstants.TEXT_LARGE, "Health Check - Results");
        logo = new Image(CssClassConstants.NAV_LOGO);

        logoContainer.addContent(logo.getElement() + "" + navText.getElement());
        generationTimeContainer.setContent(new Text(CssClassConstants.GREY_TEXT, "Generated at").getElement() + " "
            + new Text(CssClassConstants.WHITE_TEXT, "--/--/---- --:--").getElement());

        nav.setContent(logoContainer.getElement()).addContent(generationTimeContainer.getElement());
    }

    /**
     * Same as the no-argument form, but shows date as the timestamp instead of the --/--/----
     * --:-- placeholder.
     */
    public Nav(String date) {
        nav = new DivImplElement(CssClassConstants.NAV);
        logoContainer = new DivImplElement(CssClassConstants.LOGO_CONTAINER);
        generationTimeContainer = new DivImplElement(CssClassConstants.GENERATION_TIME_CONTAINER);

        navText = new Text(CssClassConstants.WHITE_TEXT + " " + CssClassConstants.TEXT_LARGE, "Health Check - Results");
        logo = new Image(CssClassConstants.NAV_LOGO);

        logoContainer.addContent(logo.getElement() + "" + navText.getElement());
        generationTimeContainer.setContent(new Text(CssClassConstants.GREY_TEXT, "Generated at").getElement() + " "
            + new Text(CssClassConstants.WHITE_TEXT, date).getElement());

        nav.setContent(logoContainer.getElement()).addContent(generationTimeContainer.getElement());
    }

    /**
     * Any null argument falls back to the default: the NAV_LOGO image, the standard title, the
     * "Generated at" label or the placeholder time. For example, passing only a title gives the
     * standard logo and label with the placeholder time.
     */
    public Nav(String imageClassName, String navBarTitle, String generatedText, String generatedTime) {
        nav = new DivImplElement(CssClassConstants.NAV);
        logoContainer = new DivImplElement(CssClassConstants.LOGO_CONTAINER);
        generationTimeContainer = new DivImplElement(CssClassConstants.GENERATION_TIME_CONTAINER);
        if (imageClassName != null) {
            logo = new Image(imageClassName);
        } else {
            logo = new Image(CssClassConstants.NAV_LOGO);
        }
        if (navBarTitle != null) {
            navText = new Text(CssClassConstants.WHITE_TEXT + " " + CssClassConstants.TEXT_LARGE, navBarTitle);
        } else {
            navText = new Text(CssClassConstants.WHITE_TEXT + " " + CssClassConstants.TEXT_LARGE, "Health Check - Results");
        }

        logoContainer.addContent(logo.getElement() + "" + navText.getElement());
        Text generatedtAt = new Text(CssClassConstants.GREY_TEXT, "Generated at");
        if (generatedText != null) {
            // The label and time spans are first built with their defaults, then setContent is
            // called on them with the given text, so they keep their grey and white classes.
            generatedtAt.getSpan().setContent(generatedText);
        }
        Text genTime = new Text(CssClassConstants.WHITE_TEXT, "--/--/---- --:--");
        if (generatedTime != null) {
            genTime.getSpan().setContent(generatedTime);
        }
        generationTimeContainer.setContent(generatedtAt.getElement() + " " + genTime.getElement());

        nav.setContent(logoContainer.getElement()).addContent(generationTimeContainer.getElement());
    }

    public Nav setLogo(Image image) {
        logo = image;
        return this;
    }

    /**
     * Sets the class of the existing logo image through setClassName, unlike setLogo, which swaps
     * in a whole Image.
     */
    public Nav setImage(String imageClassName) {
        logo.getImg().setClassName(imageClassName);
        return this;
    }

    public Nav setNavText(Text text) {
        navText = text;
        return this;
    }

    /**
     * Changes the content of the current title span and keeps its classes; setNavText(Text) swaps
     * in another span instead.
     */
    public Nav setNavText(String text) {
        navText.getSpan().setContent(text);
        return this;
    }

    /**
     * Takes ready markup for the time container's content, not plain text.
     */
    public Nav setGenerationTimeContainer(String textElement) {
        generationTimeContainer.setContent(textElement);
        return this;
    }

    public Div getNav() {
        return nav;
    }

    /**
     * The time container is used as it stands; only the logo container and the bar are rebuilt
     * here.
     */
    public String getElement() {
        logoContainer.setContent(logo.getElement() + "" + navText.getElement());
        nav.setContent(logoContainer.getElement()).addContent(generationTimeContainer.getElement());
        return nav.getElement();
    }
}
