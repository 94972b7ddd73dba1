/*
 * Assembles a full page by writing a doctype and an opening html tag, then appending the rendered
 * head and body in that order and closing the html tag.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public class HtmlImplElement implements Html 
{
	private Head head = null; 
	private Body body = null;
	
	public HtmlImplElement()
	{
		head = new HeadImplElement();
		body = new BodyImplElement();
	}

	/**
	 * Parts passed here may be null; getElement then skips them.
	 */
	public HtmlImplElement(Head head, Body body)
	{
		this.head = head;
		this.body = body;
	}
	
	@Override
	public Html setHead(Head head) 
	{
		this.head = head;
		return this;
	}

	@Override
	public Html setBody(Body body) 
	{
		this.body = body;
		return this;
	}

	@Override
	public Head getHead() 
	{
		return head;
	}

	@Override
	public Body getBody() 
	{
		return body;
	}

	@Override
	public String getElement() 
	{
		// Each part's getElement is called on every render, so later changes to the head or body
		// show up in the output.
		String element = "<!DOCTYPE html>\n<html lang=\"en\">";
		
		if(head != null)
		{
			element += head.getElement();
		}
		if(body != null)
		{
			element += body.getElement();
		}
		
		element += "</html>";
		return element;
	}
}
