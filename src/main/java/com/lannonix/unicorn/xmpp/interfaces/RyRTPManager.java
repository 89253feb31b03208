package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Collection;
import java.util.Map;

public interface RyRTPManager {
    /**
     * Location-type codes 0 to 3. Only these constants tie each number to a list.
     */
    public static final int MORE_APPLICATION_TYPE = 0;
    public static final int FAVORITE_APPLICATION_TYPE = 1;
    public static final int DISCOVERY_APPLICATION_TYPE = 2;
    public static final int CHAT_APPLICATION_TYPE = 3;

    /**
     * These events carry only the connection, so listeners query the manager again.
     */
    public static class RyEventRTPConfigsLoaded extends RyXMPPEventBase {
        public RyEventRTPConfigsLoaded(RyConnection connection) {
            super(connection);
        }
    }

    public static class RyEventApplicationListChange extends RyXMPPEventBase {
        public RyEventApplicationListChange(RyConnection connection) {
            super(connection);
        }
    }

    public static class RyEventApplicationLoader extends RyXMPPEventBase {

        public RyEventApplicationLoader(RyConnection connection) {
            super(connection);
        }
    }

    public void modifyApplicationLocationType(RyRTPApplication application);

    /**
     * get application server configs
     */
    public Map<String, String> getConfigs();

    /**
     * get rtp sdk passport
     */
    public String getPassport() throws RyXMPPException;

    /**
     * whether the rtp sdk is connected
     */
    public boolean isSdkConnected();

    /**
     * refresh application list from server
     */
    public void refreshApplications() throws RyXMPPException;

    /**
     * get application by application id
     */
    public RyRTPApplication getApplication(String applicationId);

    /**
     * get all applications
     */
    public Collection<RyRTPApplication> getApplications();

    /**
     * get favorite application collection
     */
    public Collection<RyRTPApplication> getFavoriteApplications();

    /**
     * get application location-type=chat collection
     */
    public Collection<RyRTPApplication> getChatApplications();

    /**
     * get application location-type=cloud collection
     */
    public Collection<RyRTPApplication> getMoreApplications();

    /**
     * get application location-type=discovery collection
     */
    public Collection<RyRTPApplication> getDiscoveryApplications();

    /**
     * search applications by keyword and tag
     */
    public Collection<RyRTPApplication> searchApplications(String keyword, String tag);
}
