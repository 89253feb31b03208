/*
 * Callback that Organization invokes with groupChanged whenever a group presence arrives.
 */
package com.lannonix.unicorn.xmpp.protocol.organization;

public interface OrganizationListener {

    void groupChanged();
}
