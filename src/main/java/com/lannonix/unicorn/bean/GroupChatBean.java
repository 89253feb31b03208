/*
 * Answers whether a group chat exists for a JID by reducing it to its bare address and asking the
 * injected group chat manager for that room.
 */
package com.lannonix.unicorn.bean;

import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class GroupChatBean extends BaseBean {

    @Inject
    RyGroupChatManager mGroupChatManager;

    @Override
    @AfterInject
    protected void afterInject() {
        super.afterInject();
    }

    public boolean isAlreadyInGroup(String jid){
        // Dropping any resource part lets a full JID such as room@service/nick match the room
        // room@service.
        String group = XMPPUtils.parseBareAddress(jid);
        RyGroupChat chat = mGroupChatManager.getGroupChat(group);
        // A null lookup means no such chat; any returned chat counts as already in the group.
        if(chat!=null){
            return true;
        } else {
            return false;
        }
    }

}
