/*
 * Contract for a body section that collects markup text and renders it as a string.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public interface Body 
{
	public String getContent();
	
	public String setContent(String content);
	
	public String addContent(String content);
	
	public String getElement();
}
