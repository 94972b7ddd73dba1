/*
 * Renders a link tag from rel and href, both of which start empty.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public class LinkImplElement implements Link 
{
	private String rel = "";
	private String href = "";

	@Override
	public String getRel() {
		return rel;
	}

	@Override
	public String setRel(String rel) {
		this.rel = rel;
		return this.rel;
	}

	@Override
	public String getHref() {
		return href;
	}

	@Override
	public String setHref(String href) {
		this.href = href;
		return this.href;
	}

	@Override
	public String getElement() 
	{
		boolean isRelRequired = isRequired(rel);
		boolean isHrefRequired = isRequired(href);
		
		// Both attributes must be non-empty; if either is missing the result is an empty string,
		// so a half-filled link adds nothing to the surrounding markup.
		if(isRelRequired && isHrefRequired)
		{
			String element = "<link rel=\"" + rel + "\" href=\"" + href + "\">";
			return element;
		}
		
		return "";
	}

	private boolean isRequired(String text)
	{
		return !(text.equalsIgnoreCase(""));
	}
	
}
