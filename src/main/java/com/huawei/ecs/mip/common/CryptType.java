/*
 * Maps integer cipher codes to the cipher kinds that CryptInfo switches on; get never returns null
 * and gives CT_Unknown for any unmatched code, such as 2.
 */
package com.huawei.ecs.mip.common;

import java.util.HashMap;
import java.util.Map;

public enum CryptType
{
	CT_Private  (0x0),
	CT_AES      (0x01),
	CT_Unknown  (-1);
	
	static final Map<Integer,CryptType> valueMap
		= new HashMap<Integer,CryptType>();
	static
	{
		for (CryptType c : CryptType.values())
			valueMap.put(c.value(),c);
	}
	
	public int value() { return value; }
	
	private CryptType(int value)
	{
		this.value = value;
	}
	
	public static CryptType get(int v)
	{
		CryptType ev=valueMap.get(v);
		if (ev==null)
			ev=CT_Unknown;
		return ev;
	}
	
	private final int value;
}
