/*
 * Builds a div tag from five string fields that all start empty; setters replace a field, adders
 * append to it, and each returns this so calls chain. getElement reads the fields at call time, so
 * it can be called again after further changes.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public class DivImplElement implements Div 
{
	private String id = "";
	private String className = "";
	private String onClick = "";
	private String content = "";
	private String value = "";
	
	public DivImplElement()
	{
		
	}
	public DivImplElement(String className)
	{
		this.className = className;
	}
	/**
	 * Sets class and content together, e.g. ("row", "x") renders <div class="row">x</div>.
	 */
	public DivImplElement(String className, String content)
	{
		this.className = className;
		this.content = content;
	}
	
	@Override
	public String getClassName() 
	{
		return className;
	}

	@Override
	public Div setClassName(String className)
	{
		this.className = className;
		return this;
	}

	/**
	 * Joins class names with one space; an empty current value is replaced rather than prefixed,
	 * so adding "a" then "b" gives "a b", not " a b".
	 */
	@Override
	public Div addClassName(String className)
	{
		if(this.className.equalsIgnoreCase(""))
		{
			this.className = className;
		}
		else
		{
			this.className += " " +  className;
		}
		return this;
	}
	@Override
	public String getOnclick()
	{
		return onClick;
	}
	@Override
	public Div setOnClick(String onClick)
	{
		this.onClick = onClick;
		return this;
	}
	/**
	 * Appends with no separator, e.g. "f();" then "g();" gives "f();g();".
	 */
	@Override
	public Div addOnClick(String onClick) 
	{
		this.onClick += onClick;
		return this;
	}
	@Override
	public String getContent()
	{
		return content;
	}
	@Override
	public Div setContent(String divContent)
	{
		this.content = divContent;
		return this;
	}
	@Override
	public Div addContent(String divContent)
	{
		this.content += divContent;
		return this;
	}
	@Override
	public String getId() 
	{
		return id;
	}
	@Override
	public Div setId(String divId) 
	{
		this.id = divId;
		return this;
	}
	@Override
	public String getValue() 
	{
		return value;
	}

	@Override
	public Div setValue(String value) 
	{
		this.value = value;
		return this;
	}

	@Override
	public String getElement() 
	{
		boolean isValueRequired = isRequired(value);
		boolean isIdRequired = isRequired(id);
		boolean isClassRequired = isRequired(className);
		boolean isOnClickRequired = isRequired(onClick);
		
		// Attributes appear in the fixed order id, class, value, onclick, each only when
		// non-empty; e.g. id "x" and class "c" give <div id="x" class="c">…</div>.
		String element = "<div";
		
		if(isIdRequired)
		{
			element += " id=\"" + id + "\"";
		}		
		if(isClassRequired)
		{
			element += " class=\"" + className + "\"";
		}		
		if(isValueRequired)
		{
			element += " value=\"" + value + "\"";
		}		
		if(isOnClickRequired)
		{
			element += " onclick=\"" + onClick + "\"";
		}		
		element += ">" + content + "</div>";
		return element;
	}

	/**
	 * A null id, class, value or onclick makes rendering throw NullPointerException here.
	 */
	private boolean isRequired(String text)
	{
		return !(text.equalsIgnoreCase(""));
	}
}
