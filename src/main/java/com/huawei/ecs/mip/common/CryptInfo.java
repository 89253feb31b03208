/*
 * Holds a key and transforms byte arrays with one of two ciphers. The one-argument constructor
 * selects the repeating-XOR scheme in Functions; the three-argument one maps a type code and
 * builds an AES instance from the key and initialization vector for CT_AES.
 */
package com.huawei.ecs.mip.common;

import com.huawei.ecs.mtk.util.AES;
import com.huawei.ecs.mtk.util.CryptInterface;

public class CryptInfo implements CryptInterface
{
	public CryptInfo(byte[] key)
	{
		type_=CryptType.CT_Private;
		key_=key;
	}
	
	public CryptInfo(int type, byte[] key,byte[] initial)
	throws Exception
	{
		type_=CryptType.get(type);
		key_=key;
		initVector_=initial;
		if (type_==CryptType.CT_AES)
			aes_=new AES(key_,initVector_);
	}
	
	@Override
	public synchronized byte[] encrypt(byte[] _in)
	 throws Exception
	{
		// For CT_Unknown neither branch runs and the input comes back unchanged.
		if (type_==CryptType.CT_Private)
			_in=Functions.encryptPrivate(_in,key_);
		else if (type_==CryptType.CT_AES)
			_in=aes_.encrypt(_in);
		return _in;
	}
	
	@Override
	public synchronized byte[] decrypt(byte[] _in)
	 throws Exception
	{
		if (type_==CryptType.CT_Private)
			_in=Functions.decryptPrivate(_in,key_);
		else if (type_==CryptType.CT_AES)
			_in=aes_.decrypt(_in);
		return _in;
	}
	
	private CryptType type_;
	private byte[] key_;
	private byte[] initVector_;
	private AES aes_;
}
