/*
 * Declares an accessor view of a URI split into scheme, from, to, command and named parameters.
 */
package com.lannonix.unicorn.xmpp.interfaces;

public interface RyUri {

	public String getScheme();
	public void setScheme();
	
	public String getFrom();
	public void setFrom();
	
	public String getTo();
	public void setTo();
	
	public String getCommand();
	public void setCommand();

	public String getParam(String name);
	public void setParam(String name, String value);
}
