/*
 * Renders the head with fixed UTF-8 charset and viewport meta tags, then the title, then the
 * accumulated content. Setters return this with its own class type, so calls can be chained.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public class HeadImplElement implements Head 
{
	private String content = "";
	private String title = "";

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public HeadImplElement setContent(String content) 
	{
		this.content = content;
		return this;
	}

	@Override
	public HeadImplElement addContent(String content) 
	{
		this.content += content;
		return this;
	}

	@Override
	public String getTitle() 
	{
		return title;
	}

	@Override
	public HeadImplElement setTitle(String title) 
	{
		this.title = title;
		return this;
	}

	@Override
	public String getElement() 
	{
		// Unlike the body, the head is always emitted, even when title and content are both empty.
		String element = "<head><meta charset=\"UTF-8\">\n"
	    + "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n"
	    + "    <title>"+ title + "</title>\n"
	    + content + "</head>";
		
		return element; 
	}
}
