/*
 * Callback fired by BaseBroadcast's member-carrying sendBroadcast with the name, a conference
 * member and the payload.
 */
package com.huawei.meeting.androidDemo.espace.resource;

import com.huawei.meeting.androidDemo.espace.ConferenceMemberEntity;

public interface BaseRev {

	public void onBaseRev(String name, ConferenceMemberEntity confM, BaseData rd);
}
