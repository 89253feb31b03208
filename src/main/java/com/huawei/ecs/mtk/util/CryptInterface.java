package com.huawei.ecs.mtk.util;

/** A symmetric cipher for message bodies. */
public interface CryptInterface
{
    byte[] encrypt(byte[] _in) throws Exception;

    byte[] decrypt(byte[] _in) throws Exception;
}
