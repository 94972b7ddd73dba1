/*
 * Contract for a div builder whose setters and adders return the div itself, so calls can be
 * chained, and whose getElement renders the current attributes and content as markup.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public interface Div 
{
	public String getClassName();

	public Div setClassName(String className);

	public Div addClassName(String className);

	public String getOnclick();

	public Div setOnClick(String onClick);

	public Div addOnClick(String onClick) ;

	public String getContent();

	public Div setContent(String divContent);

	public Div addContent(String divContent);

	public String getId();

	public Div setId(String divId);

	public String getValue();

	public Div setValue(String value);

	public String getElement();
}
