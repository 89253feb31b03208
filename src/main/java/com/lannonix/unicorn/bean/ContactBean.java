package com.lannonix.unicorn.bean;

import org.androidannotations.annotations.EBean;

/**
 * Bean of the vCard and group-join screens; they call none of its members.
 */
@EBean
public class ContactBean {
}
