/*
 * Numbers the message classes, and get returns MC_Unknown rather than null for unmatched codes.
 * Each value equals the high byte of the CmdCode values in the matching section, for example 3 for
 * codes 769 to 796, while 255 covers the 0xFF00 codes.
 */
package com.huawei.ecs.mip.common;

import java.util.HashMap;
import java.util.Map;

public enum MsgClass
{
	MC_VersionCheck          (0),
	MC_PersonalInformation	 (1),
	MC_Conference            (2),
	MC_InstanceMessage       (3),
	MC_NotifyMessage         (4),
	MC_Push                  (5),
	MC_FriendsCircle         (6),
	MC_JsonExtend           (7),
	MC_RecentSessions       (8),
	MC_Internal              (255),
	MC_Unknown               (-1);
	
	static final Map<Integer,MsgClass> valueMap=new HashMap<Integer,MsgClass>();
	static{for(MsgClass c:MsgClass.values())valueMap.put(c.value(),c);}
	
	public int value() { return value; }
	
	private MsgClass(int value)
	{
		this.value = value;
	}
	
	public static MsgClass get(int v)
	{
		MsgClass mc=valueMap.get(v);
		if (mc==null)mc=MC_Unknown;
		return mc;
	}
	
	private final int value;
}
