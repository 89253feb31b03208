/*
 * One node of the organization tree, either a group or a user as getType reports, linked to its
 * parent and children. Group nodes expose a group id, and user nodes a JID plus contact fields.
 * Member and online counts can be refreshed through updateNumbers, which may fail with
 * RyXMPPException.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.List;

public interface RyOrganizationNode {
    public static enum NodeType {
        group, user
    }

    // Applies to all nodes
    public NodeType getType();

    public int getCount();

    public RyOrganizationNode getParent();

    public List<RyOrganizationNode> getChildren(boolean loadIfNeeded);

    public boolean isLoaded();

    public int getOnline();

    public int getLevel();

    public int getWeight();

    public void updateNumbers() throws RyXMPPException;

    // Group Only
    public String getGroupId();

    // User Only
    public String getJid();

    public String getName();

    public String getSip();

    public String getNumber();

    public String getSex();

    public String getPhone();

    public String getMobile();

    public String getEMail();

    public String getPosition();

    public boolean isOnline();
}
