/*
 * Action provider that fills a menu item's submenu with the resources currently known for one JID,
 * giving each a label and icon, and reports the chosen resource to a listener. The JID and
 * presence manager are set through setters and read again each time the submenu is prepared. The
 * resources list cached at that point is what a later click indexes into.
 */
package com.lannonix.unicorn.provider;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.lannonix.unicorn.tools.AppUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;

import java.util.List;

public class ResourcesProvider extends ActionProvider implements MenuItem.OnMenuItemClickListener {

    public interface ResourceListener {

        void onResourceSelect(String resource);
    }

    private RyPresenceManager presenceManager;
    private List<String> resources;
    private String jid;
    private ResourceListener resourceListener;

    public ResourceListener getResourceListener() {
        return resourceListener;
    }

    public void setResourceListener(ResourceListener resourceListener) {
        this.resourceListener = resourceListener;
    }

    public ResourcesProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        // True when no presence manager is set, or when the JID has more than one resource; with
        // exactly one resource there is no submenu.
        return presenceManager == null || presenceManager.getResources(jid).size() > 1;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        subMenu.clear();
        if (presenceManager != null) {
            resources = presenceManager.getResources(jid);
            // The loop index doubles as the item id; for example, the third resource gets id 2,
            // which onMenuItemClick uses to look the string back up.
            for (int i = 0; i < resources.size(); i++) {
                String resource = resources.get(i);
                subMenu.add(
                        Menu.NONE, i, Menu.NONE, AppUtils.getDeviceText(getContext(), resource))
                        .setIcon(AppUtils.getDeviceImage(getContext(), resource))
                        .setOnMenuItemClickListener(this);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (getResourceListener() != null && resources != null) {
            getResourceListener().onResourceSelect(resources.get(item.getItemId()));
        }
        // The click is consumed even when no listener is set.
        return true;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public RyPresenceManager getPresenceManager() {
        return presenceManager;
    }

    public void setPresenceManager(RyPresenceManager presenceManager) {
        this.presenceManager = presenceManager;
    }
}
