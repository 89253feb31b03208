/*
 * Empty serializable type used as the payload parameter of both broadcast receiver callbacks.
 */
package com.huawei.meeting.androidDemo.espace.resource;

import java.io.Serializable;

public class BaseData implements Serializable{

	private static final long serialVersionUID = 312742041267600729L;
	
}
