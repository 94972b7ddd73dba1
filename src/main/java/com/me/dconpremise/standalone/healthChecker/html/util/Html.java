/*
 * Contract for a whole page made of a replaceable head and body.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public interface Html 
{
	public Html setHead(Head head);
	
	public Html setBody(Body body);
	
	public Head getHead();
	
	public Body getBody();
	
	public String getElement();
}
