/*
 * Contract for an image tag builder; unlike Div, its setters and adders return the resulting field
 * value instead of the builder, so calls cannot be chained.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public interface Img 
{
	public String getClassName();

	public String setClassName(String className);

	public String addClassName(String className);

	public String getSrc();

	public String setSrc(String src);

	public String getAlt();

	public String setAlt(String alt);

	public String getOnclick();

	public String setOnClick(String onClick);

	public String addOnClick(String onClick);

	public String getId();

	public String setId(String id);

	public String getValue();

	public String setValue(String value);

	public String getElement();
}
