/*
 * Contract for a link tag built from a rel and an href value.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public interface Link 
{
	public String getRel();

	public String setRel(String rel);

	public String getHref();

	public String setHref(String href);
	
	public String getElement();
}
