package com.lannonix.unicorn.CRC;

/**
 * CRC-16 (polynomial 0x8005, reflected as 0xA001, initial value 0) of a byte array.
 */
public class CRC16 {

    public int getValue(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                if ((crc & 1) != 0) {
                    crc = (crc >>> 1) ^ 0xA001;
                } else {
                    crc >>>= 1;
                }
            }
        }
        return crc;
    }
}
