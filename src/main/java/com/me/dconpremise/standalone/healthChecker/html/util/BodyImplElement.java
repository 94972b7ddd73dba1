/*
 * Holds body markup as one string that starts empty and is replaced or appended to, then renders
 * it inside body tags only once something has been set or added.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public class BodyImplElement implements Body
{
	private String content = "";
	
	@Override
	public String getContent() 
	{
		return content;
	}
	@Override
	public String setContent(String content) 
	{
		this.content = content;
		return this.content;
	}
	@Override
	public String addContent(String content) 
	{
		this.content += content;
		return this.content;
	}
	@Override
	public String getElement() 
	{
		// Empty content yields an empty string, so an unused body adds no tags to the page.
		if(isRequired(content))
		{
			return "<body>"+ content + "</body>";
		}
		return content;
	}
	private boolean isRequired(String text)
	{
		return !(text.equalsIgnoreCase(""));
	}
}
