/*
 * Contract for a script block whose content is accumulated and rendered as markup.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public interface Script
{
	public String getContent();
	
	public String setContent(String content);
	
	public String addContent(String content);
	
	public String getElement();
}
