/*
 * Builds a span tag from five string fields; content is given at construction because there is no
 * no-argument constructor. getElement reads the fields at call time and adds each attribute only
 * when it is non-empty.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public class SpanImplElement implements Span 
{
	private String id = "";
	private String className = "";
	private String onClick = "";
	private String content = "";
	private String value = "";
	
	public SpanImplElement(String content)
	{
		this.content = content;
	}
	
	/**
	 * Argument order is class name then content, so ("ok", "Up") renders <span
	 * class="ok">Up</span>.
	 */
	public SpanImplElement(String className, String content)
	{
		this.content = content;
		this.className = className;
	}

	@Override
	public String getClassName() 
	{
		return className;
	}

	@Override
	public String setClassName(String className) 
	{
		this.className = className;
		return this.className;
	}

	@Override
	public String addClassName(String className) 
	{
		// An empty class is replaced; otherwise the new name is appended after one space.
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

	@Override
	public String addOnClick(String onClick)
	{
		// Appends without a separator, e.g. "f();" then "g();" gives "f();g();".
		this.onClick += onClick;
		return this.onClick;
	}

	@Override
	public String getContent() 
	{
		return content;
	}

	@Override
	public String setContent(String spanContent) 
	{
		this.content = spanContent;
		return this.content;
	}

	@Override
	public String getId() 
	{
		return id;
	}

	@Override
	public String setId(String divId) 
	{
		this.id = divId;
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
		
		// Attributes are written in the order id, class, value, onclick, and the content goes
		// between the tags exactly as given.
		String spanElement = "<span";
		
		if(isIdRequired)
		{
			spanElement += " id=\"" + id + "\"";
		}		
		if(isClassRequired)
		{
			spanElement += " class=\"" + className + "\"";
		}		
		if(isValueRequired)
		{
			spanElement += " value=\"" + value + "\"";
		}		
		if(isOnClickRequired)
		{
			spanElement += " onclick=\"" + onClick + "\"";
		}		
		spanElement += ">" + content + "</span>";
		return spanElement;
	}


	/**
	 * A null id, class, value or onclick makes rendering throw NullPointerException here.
	 */
	private boolean isRequired(String text)
	{
		return !(text.equalsIgnoreCase(""));
	}
	
}
