/*
 * Discovers what the XMPP server offers after each connect and caches the results for the rest of
 * the client. afterConnected clears the cached addresses on a fresh connection and queues
 * scanService on the connection's task executor. The scan asks the server for its features, then
 * asks each listed item for its features to find the group chat, offline file, message center,
 * app, coworkers, LBS and service center addresses. It falls back to the items under proxyServer
 * when some are still missing. When done it posts a sticky RyEventFeatureLoaded and makes isReady
 * true; afterDisconnected withdraws that event.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.text.TextUtils;
import android.util.Log;

import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.NameSpaces;

import java.util.Iterator;

import org.jivesoftware.smackx.packet.DiscoverInfo;
import org.jivesoftware.smackx.packet.DiscoverItems;

public class RyXMPPFeatureManager extends RyXMPPBaseObject implements
        RyFeatureManager
{
    private static final String TAG = "RyXMPPFeatureManager";

    /**
     * Each field holds the entity address of a discovered service; empty or null means the service
     * was not found, and callers test this with TextUtils.isEmpty.
     */
    private String groupChat;
    private String offlineFile;
    private String messageCenter;
    private String thirdPartyApps;
    /**
     * Set only through setProxyServer; the scan reads it but never clears or fills it.
     */
    private String proxyServer;
    private String coWorkersServer;
    private String lbsServer;
    private String serviceCenter;
    private boolean isSupportOrganization;
	private boolean isSupportOrganizationVCard;
    private boolean isSupportMessageState;
    private boolean isSupportMessageRoaming;
    
    /**
     * Volatile because scanService writes it on the task thread while isReady reads it from any
     * thread without taking the lock.
     */
    private volatile boolean isScanOver = false;

    public RyXMPPFeatureManager(RyXMPPConnection connection)
    {
        super(connection);
        // If the connection is already up, its connect callback has already passed, so the first
        // scan is started here.
        if (connection.isConnected()) {
            afterConnected(false);
        }
    }

    @Override
    protected void afterConnected(boolean reconnected)
    {
        // On a reconnect the previous addresses and organization flags are kept, so the proxy pass
        // only looks for what is still empty. coWorkersServer, proxyServer and the message state
        // and roaming flags are not cleared in either case.
        if (!reconnected) {
            this.isSupportOrganization = false;
            this.isSupportOrganizationVCard = false;
            this.groupChat = "";
            this.offlineFile = "";
            this.messageCenter = "";
            this.thirdPartyApps = "";
            this.lbsServer = "";
            this.serviceCenter = "";
        }
        // Discover server features and services in the background
        connection.submitTask(new Runnable()
        {
            @Override
            public void run()
            {
                scanService();
            }
        });
    }

    @Override
    protected void afterDisconnected(boolean willReconnect)
    {
        // Removing the sticky event stops subscribers that register while offline from seeing a
        // loaded state left over from the previous connection.
        getEventBus().removeStickyEvent(RyEventFeatureLoaded.class);
    }

    /**
     * Synchronized, so scans queued by quick successive connects run one after another instead of
     * writing the fields at the same time.
     */
    private synchronized void scanService()
    {
    	// Reset first, so isReady reports false for the whole length of a rescan.
    	isScanOver = false;
    	
        DiscoverInfo discoInfo = new DiscoverInfo();
        discoInfo.setTo(connection.getServiceName());
        try
        {
            discoInfo = (DiscoverInfo) getReply(discoInfo);

			// Organization, message state and roaming are ORed with their old values, so once a
			// feature was seen it stays true even if a later reply omits it; only
			// afterConnected(false) resets organization. The organization VCard flag is not ORed
			// with its old value: it is recomputed on each reply and is true only when
			// organization support is also true.
			isSupportOrganization = isSupportOrganization
					|| discoInfo
							.containsFeature("urn:xmpp:rooyee:organization:2")
					|| discoInfo.containsFeature("urn:xmpp:rooyee:organization")
					|| discoInfo
							.containsFeature("urn:xmpp:rtp:v2:organization");

			// 如果不支持organization, 则无组织架构, 则无VCard
			isSupportOrganizationVCard = isSupportOrganization
					&& discoInfo
							.containsFeature("urn:xmpp:rooyee:organization:vcard:2");
            isSupportMessageState = isSupportMessageState // 已经支持 //不需要重复获取
                    || discoInfo.containsFeature("urn:xmpp:rooyee:message:state:v1"); 
            isSupportMessageRoaming = isSupportMessageRoaming
            		|| discoInfo.containsFeature("urn:xmpp:rooyee:messageroaming:v1");
        } catch (RyXMPPException e)
        {
            // When the server query fails, the flags keep their earlier values and the scan still
            // goes on to item discovery.
            e.printStackTrace();
            Log.d(TAG, "1: " + e.getMessage());
        }

        DiscoverItems discoItems = new DiscoverItems();
        discoItems.setTo(connection.getServiceName());
        try
        {
            discoItems = (DiscoverItems) getReply(discoItems);
            Iterator<DiscoverItems.Item> iter = discoItems.getItems();
            // Each item gets its own disco#info query, and a failure on one item skips only that
            // item.
            while (iter.hasNext())
            {
                DiscoverItems.Item item = iter.next();
                discoInfo = new DiscoverInfo();
                discoInfo.setTo(item.getEntityID());
                try
                {
                    discoInfo = (DiscoverInfo) getReply(discoInfo);
                    // The else-if chain gives each item to at most one service, the first feature
                    // in this order that it offers. If several items offer the same feature, the
                    // last one seen wins.
                    if (discoInfo
                            .containsFeature("urn:xmpp:rooyee:groupchat:v1"))
                    {
                        groupChat = item.getEntityID();
                    } else if (discoInfo
                            .containsFeature("urn:xmpp:rooyee:offlinefile:v1"))
                    {
                        offlineFile = item.getEntityID();
                    } else if (discoInfo
                            .containsFeature("urn:xmpp:rooyee:messagecenter:v1"))
                    {
                        messageCenter = item.getEntityID();
                    } else if (discoInfo
                            .containsFeature("urn:xmpp:rooyee:app:v1"))
                    {
                        thirdPartyApps = item.getEntityID();
                    } else if(discoInfo
                    		.containsFeature("urn:xmpp:rooyee:coworkers:v1"))
                    {
                    	coWorkersServer = item.getEntityID();
                    } else if (discoInfo
                    		.containsFeature(NameSpaces.XMLNS_LBS_V1)){
                    	lbsServer = item.getEntityID();
                    } else if (discoInfo
                    		.containsFeature("urn:xmpp:rooyee:servicecenter:v1")){
                    	serviceCenter = item.getEntityID();
                    }
                } catch (RyXMPPException e)
                {
                    e.printStackTrace();
                }
            }
        } catch (RyXMPPException e)
        {
            e.printStackTrace();
            Log.d(TAG, "2: " + e.getMessage());
        }

        // The proxy is queried only when it is set and at least one of group chat, offline file,
        // message center or apps is still empty; a missing coworkers, LBS or service center
        // address alone does not trigger it. Example: the server lists group chat but no offline
        // file, and a proxy is set, so the proxy items are searched.
        if (!TextUtils.isEmpty(proxyServer)
                && (TextUtils.isEmpty(groupChat)
                        || TextUtils.isEmpty(offlineFile)
                        || TextUtils.isEmpty(messageCenter) || TextUtils
                        .isEmpty(thirdPartyApps)))
        {
            discoItems = new DiscoverItems();
            discoItems.setTo(proxyServer);
            try
            {
                discoItems = (DiscoverItems) getReply(discoItems);
                Iterator<DiscoverItems.Item> iter = discoItems.getItems();
                while (iter.hasNext())
                {
                    DiscoverItems.Item item = iter.next();
                    discoInfo = new DiscoverInfo();
                    discoInfo.setTo(item.getEntityID());
                    try
                    {
                        discoInfo = (DiscoverInfo) getReply(discoInfo);
                        // Unlike the server pass, each branch fills only an empty address, so
                        // server results are never overwritten. An item offering group chat when
                        // groupChat is already set falls through to the next feature test.
                        // Coworkers and LBS are not looked for here.
                        if (TextUtils.isEmpty(groupChat)
                                && discoInfo
                                        .containsFeature("urn:xmpp:rooyee:groupchat:v1"))
                        {
                            groupChat = item.getEntityID();
                        } else if (TextUtils.isEmpty(offlineFile)
                                && discoInfo
                                        .containsFeature("urn:xmpp:rooyee:offlinefile:v1"))
                        {
                            offlineFile = item.getEntityID();
                        } else if (TextUtils.isEmpty(messageCenter)
                                && discoInfo
                                        .containsFeature("urn:xmpp:rooyee:messagecenter:v1"))
                        {
                            messageCenter = item.getEntityID();
                        } else if (TextUtils.isEmpty(thirdPartyApps)
                                && discoInfo
                                        .containsFeature("urn:xmpp:rooyee:app:v1"))
                        {
                            thirdPartyApps = item.getEntityID();
                        }else if (TextUtils.isEmpty(serviceCenter)
                                && discoInfo
                                		.containsFeature("urn:xmpp:rooyee:servicecenter:v1"))
                        {
                            serviceCenter = item.getEntityID();
                        }

                    } catch (RyXMPPException e)
                    {
                        e.printStackTrace();
                        Log.d(TAG, "3: " + e.getMessage());
                    }

                }
            } catch (RyXMPPException e)
            {
                e.printStackTrace();
                Log.d(TAG, "4: " + e.getMessage());
            }

        }
        // Posted even when every query failed, so listeners learn that the scan ended; isScanOver
        // becomes true only after this call returns.
        postSingletonStickyEvent(new RyEventFeatureLoaded(connection));
        
        isScanOver = true;
    }
    
    @Override
    public boolean isReady() {
    	return isScanOver;
    }

    @Override
    public String getGroupChat()
    {
        return groupChat;
    }

    @Override
    public String getDiscussion()
    {
        // Discussions use the same entity address as group chat.
        return groupChat;
    }

    @Override
    public String getThirdPartyApps()
    {
        return thirdPartyApps;
    }

    @Override
    public String getOfflineFile()
    {
        return offlineFile;
    }

    @Override
    public String getMessageCenter()
    {
        return messageCenter;
    }

    @Override
    public boolean supportOrganization()
    {
        return this.isSupportOrganization;
    }

	@Override
	public boolean supportOrganizationVCard() {
		return this.isSupportOrganizationVCard;
	}
    @Override
    public boolean supportMessageCenter()
    {
        // Derived from the address rather than kept as a flag, so it becomes true once a message
        // center item has been found.
        return !TextUtils.isEmpty(messageCenter);
    }

    @Override
    public boolean supportMessageState()
    {
        return this.isSupportMessageState;
    }
    
    @Override
    public boolean supportMessageRoaming() {
    	return this.isSupportMessageRoaming;
    }

    @Override
    public String getProxyServer()
    {
        return proxyServer;
    }

    @Override
    public void setProxyServer(String proxyServer)
    {
        this.proxyServer = proxyServer;
    }

	@Override
	public String getCoWorkersServer() {
		return coWorkersServer;
	}
	
	@Override
	public String getLbsServer() {
		return lbsServer;
	}

	@Override
	public String getServiceCenter() {
		return serviceCenter;
	}

}
