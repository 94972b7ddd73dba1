/*
 * Contract for a style block whose CSS text is collected and rendered.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public interface Style 
{
	public String getContent();
	
	public String setContent(String content);
	
	public String addContent(String content);
	
	public String getElement();

}
