/*
 * Read-only view of one comment: author, target, time, text, and the dynamic and comment ids.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Date;

public interface RyComment {

    String getFrom();

    String getTarget();

    Date getTimestamp();

    String getText();

    String getDynamicId();

    String getCommentId();

}
