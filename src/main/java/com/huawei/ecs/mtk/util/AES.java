package com.huawei.ecs.mtk.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES in CBC mode with PKCS#5 padding, under the given key and initial vector. */
public class AES implements CryptInterface
{
    private final SecretKeySpec key_;
    private final IvParameterSpec iv_;

    public AES(byte[] _key, byte[] _iv) throws Exception
    {
        key_ = new SecretKeySpec(_key, "AES");
        iv_ = new IvParameterSpec(_iv);
        // fails here, not at the first message, on a bad key or vector size
        cipher(Cipher.ENCRYPT_MODE);
    }

    private Cipher cipher(int _mode) throws Exception
    {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(_mode, key_, iv_);
        return c;
    }

    @Override
    public byte[] encrypt(byte[] _in) throws Exception
    {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(_in);
    }

    @Override
    public byte[] decrypt(byte[] _in) throws Exception
    {
        return cipher(Cipher.DECRYPT_MODE).doFinal(_in);
    }
}
