/*
 * Empty public class with no fields or methods.
 */
package com.lannonix.unicorn.xmpp;

public class XMPPEngine {
}
