package com.lannonix.unicorn.protocol.jingle;

/**
 * Jingle actions (XEP-0166) as this client uses them with the offline-file service; besides the
 * session actions it has transport-accept (the candidate that connected) and description-info (the
 * file hash once the upload is done). Unknown wire values read as UNKNOWN.
 */
public enum JingleActionEnum {
    UNKNOWN("unknown"),
    SESSION_INITIATE("session-initiate"),
    SESSION_ACCEPT("session-accept"),
    SESSION_TERMINATE("session-terminate"),
    TRANSPORT_ACCEPT("transport-accept"),
    DESCRIPTION_INFO("description-info");

    private final String actionName;

    JingleActionEnum(String actionName) {
        this.actionName = actionName;
    }

    /**
     * The attribute value on the wire, e.g. "session-initiate".
     */
    @Override
    public String toString() {
        return actionName;
    }

    public static JingleActionEnum getAction(String actionName) {
        for (JingleActionEnum action : values()) {
            if (action.actionName.equals(actionName)) {
                return action;
            }
        }
        return UNKNOWN;
    }
}
