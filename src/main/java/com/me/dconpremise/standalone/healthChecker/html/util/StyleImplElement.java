/*
 * Collects style text, appended without separators, and wraps it in style tags only after some
 * text has been set or added.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public class StyleImplElement implements Style 
{
	private String content = "";

	@Override
	public String getContent() 
	{
		return content;
	}

	@Override
	public String setContent(String content) {
		this.content = content;
		return this.content;
	}

	@Override
	public String addContent(String content) {
		this.content += content;
		return this.content;
	}

	@Override
	public String getElement() {
		// Empty content renders as an empty string, so an unused style produces no tags at all.
		if(isRequired(content))
		{
			return "<style>"+ content + "</style>";
		}
		return content;
	}
	private boolean isRequired(String text)
	{
		return !(text.equalsIgnoreCase(""));
	}
}
