/*
 * Contract for a span builder with class, onclick, content, id and value; setters return the
 * stored value rather than the span, and content has no add method.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public interface Span 
{
	public String getClassName();

	public String setClassName(String className);

	public String addClassName(String className);

	public String getOnclick();

	public String setOnClick(String onClick);

	public String addOnClick(String onClick);

	public String getContent();

	public String setContent(String content);

	public String getId();

	public String setId(String id);

	public String getValue();

	public String setValue(String value);

	public String getElement();
}
