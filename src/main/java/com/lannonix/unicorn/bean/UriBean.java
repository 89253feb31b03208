/*
 * Takes an app URI, reads its command word and acts on only two commands: a group-chat join or a
 * roster add. For either one it extracts a JID and calls the matching injected manager on a
 * background thread; every other command does nothing.
 */
package com.lannonix.unicorn.bean;

import android.text.TextUtils;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.RyUriUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class UriBean extends BaseBean {
    @Inject
    RyGroupChatManager groupChatManager;
    @Inject
    RyContactManager contactManager;

    @AfterInject
    @Override
    protected void afterInject() {
        super.afterInject();
    }

    /**
     * Matching is exact and case-sensitive, so "closeWindow" must keep its capital W. Listed
     * commands with empty branches, and any command not listed, fall through with no effect.
     */
    public void dealWithUri(String uri){
        String commandType = RyUriUtils.parseCommand(uri);
        switch (commandType){
            case "groupchatjoin":
                join(uri);
                break;
            case "roster":
                addContact(uri);
                break;
            case "sendmessage":
                break;
            case "uploadtourl":
                break;
            case "barcode2d":
                break;
            case "takephoto":
                break;
            case "deviceinfo":
                break;
            case "pickjid":
                break;
            case "mapaccount":
                break;
            case "closeWindow":
                break;
        }
    }

    @Background
    void join(String uri){
        try{
            String jid = RyUriUtils.parseToJid(uri);
            if(!TextUtils.isEmpty(jid)){
                groupChatManager.join(jid, "apply group");
            }
        }catch (RyXMPPException e){
            RyLog.e(e.getMessage());
        }
    }

    @Background
    void addContact(String uri){
        try{
            String jid = RyUriUtils.parseToJid(uri);
            if(!TextUtils.isEmpty(jid)){
                contactManager.addRoster(jid);
            }
        }catch (RyXMPPException e){
            RyLog.e(e.getMessage());
        }
    }
}
