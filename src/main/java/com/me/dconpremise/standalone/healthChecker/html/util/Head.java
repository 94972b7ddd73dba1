/*
 * Contract for a head section with free-form inner markup and a title, rendered as one string.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public interface Head 
{
	public String getContent();

	public Head setContent(String content);

	public Head addContent(String content);

	public String getTitle();

	public Head setTitle(String title);

	public String getElement();
}
