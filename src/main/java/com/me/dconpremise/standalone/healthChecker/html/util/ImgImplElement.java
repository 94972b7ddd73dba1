/*
 * Builds a single img tag from six string fields that start empty; each setter or adder stores its
 * argument and returns the new field value. getElement emits only the non-empty attributes and
 * produces no closing tag.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public class ImgImplElement implements Img 
{
	private String id = "";
	private String className = "";
	private String onClick = "";
	private String src = "";
	private String alt = "";
	private String value = "";

	@Override
	public String getClassName() {
		return className;
	}
	@Override
	public String setClassName(String className) {
		this.className = className;
		return this.className;
	}
	/**
	 * Space-separated accumulation: an empty class is replaced, otherwise a space and the name are
	 * appended, so "a" then "b" gives "a b".
	 */
	@Override
	public String addClassName(String className) {
		if(this.className.equalsIgnoreCase(""))
		{
			this.className = className;
		}
		else
		{
			this.className += " " +  className;
		}
		return this.className;
	}
	@Override
	public String getSrc() {
		return src;
	}
	@Override
	public String setSrc(String src) 
	{
		this.src = src;
		return this.src;
	}
	@Override
	public String getAlt() 
	{
		return alt;
	}
	@Override
	public String setAlt(String alt) 
	{
		this.alt = alt;
		return this.alt;
	}
	@Override
	public String getOnclick() 
	{
		return onClick;
	}
	@Override
	public String setOnClick(String onClick) 
	{
		this.onClick = onClick;
		return this.onClick;
	}
	/**
	 * Appends directly, with no separator between handlers.
	 */
	@Override
	public String addOnClick(String onClick) 
	{
		this.onClick += onClick;
		return this.onClick;
	}
	@Override
	public String getId() 
	{
		return id;
	}
	@Override
	public String setId(String id) 
	{
		this.id = id;
		return this.id;
	}
	@Override
	public String getValue() 
	{
		return value;
	}
	@Override
	public String setValue(String value) 
	{
		this.value = value;
		return this.value;
	}
	@Override
	public String getElement() 
	{
		boolean isValueRequired = isRequired(value);
		boolean isIdRequired = isRequired(id);
		boolean isClassRequired = isRequired(className);
		boolean isOnClickRequired = isRequired(onClick);
		boolean isSrcRequired = isRequired(src);
		boolean isAltRequired = isRequired(alt);
		
		// Attribute order is fixed as id, class, value, onclick, src, alt; e.g. src "p.png" and
		// alt "logo" alone give <img src="p.png" alt="logo">.
		String imgElement = "<img";
		
		if(isIdRequired)
		{
			imgElement += " id=\"" + id + "\"";
		}		
		if(isClassRequired)
		{
			imgElement += " class=\"" + className + "\"";
		}		
		if(isValueRequired)
		{
			imgElement += " value=\"" + value + "\"";
		}		
		if(isOnClickRequired)
		{
			imgElement += " onclick=\"" + onClick + "\"";
		}	
		if(isSrcRequired)
		{
			imgElement += " src=\"" + src + "\"";
		}	
		if(isAltRequired)
		{
			imgElement += " alt=\"" + alt + "\"";
		}	
		// The tag ends with a plain >, with no self-closing slash and no end tag.
		imgElement += ">";
		
		return imgElement;
	}
	
	/**
	 * A null field makes rendering throw NullPointerException here.
	 */
	private boolean isRequired(String text)
	{
		return !(text.equalsIgnoreCase(""));
	}

}
