/*
 * Static helpers for random IDs, checksums, digests, hex conversion and string encryption.
 * Checksums and digests turn strings into bytes with the platform default charset, so their
 * results depend on that charset. md5File opens the file and hands the stream to md5Stream, which
 * reads and closes it. The encryption and decryption overloads without a key fall back to
 * ENCRYPT_KEY, and all of them return null when the text or the key is empty.
 */
package com.lannonix.unicorn.tools;

import android.text.TextUtils;

import com.lannonix.unicorn.CRC.CRC16;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.zip.CRC32;

public class AlgorithmUtils {

    /**
     * Default key shared by the one-argument encryptString and decryptString, so text encrypted by
     * one decrypts with the other.
     */
    private static String ENCRYPT_KEY = "ENCRYPT_KEY_PLACEHOLDER";

    public static String randomString() {
        // A random UUID with its dashes stripped, leaving 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static long getCRC32Value(String src) {
        final CRC32 crc32 = new CRC32();
        // getBytes() uses the default charset, so non-ASCII text hashes according to that charset.
        final byte[] buf = src.getBytes();
        crc32.update(buf);
        return crc32.getValue();
    }

    public static int getCRC16Value(String src) {
        final CRC16 crc16 = new CRC16();
        final byte[] buf = src.getBytes();
        return crc16.getValue(buf);
    }

    public static String byte2HexString(final byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF maps negative bytes to 0–255, and single digits get a leading zero
            // so every byte is two characters, e.g. 0x0A becomes "0a".
            String tmp = Integer.toHexString(aByte & 0xFF);
            if (tmp.length() == 1) {
                sb.append("0").append(tmp);
            } else {
                sb.append(tmp);
            }

        }
        return sb.toString();
    }

    public static byte[] String2Byte(String str) {
        byte byteArray[];
        // Odd-length input returns null. Even input is parsed two characters at a time, e.g.
        // "0aff" gives {0x0A, (byte) 0xFF}, and a non-hex pair makes Integer.decode throw
        // NumberFormatException.
        if (str.length() % 2 == 1) {
            byteArray = null;
        } else {
            byteArray = new byte[str.length() / 2];
            for (int i = 0; i < str.length(); i = i + 2) {
                byteArray[i / 2] = (Integer.decode("0x" + str.substring(i, i + 2)))
                        .byteValue();
            }
        }
        return byteArray;
    }

    public static String encryptString(String encryptString, String encryptKey) {

        // A null or empty text or key returns null before any StringEncrypter is built.
        if (TextUtils.isEmpty(encryptString) || TextUtils.isEmpty(encryptKey)) {
            return null;
        }

        StringEncrypter encrypter = new StringEncrypter(encryptKey);
        String result = encrypter.encrypt(encryptString);
        return result;
    }

    public static String encryptString(String encryptString) {
        return encryptString(encryptString, ENCRYPT_KEY);
    }

    public static String decryptString(String decryptString, String decryptKey) {

        if (TextUtils.isEmpty(decryptString) || TextUtils.isEmpty(decryptKey)) {
            return null;
        }
        StringEncrypter decrypter = new StringEncrypter(decryptKey);
        String result = decrypter.decrypt(decryptString);
        return result;
    }

    public static String decryptString(String decryptString) {
        return decryptString(decryptString, ENCRYPT_KEY);
    }

    public static String sha1String(String strSrc) {
        MessageDigest md = null;
        String strDes = null;

        byte[] bytes = strSrc.getBytes();
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.update(bytes);
            // If SHA-1 is unavailable, the exception is printed and null is returned.
            strDes = byte2HexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return strDes;
    }

    public static String md5Stream(InputStream inputStream) {
        String result = null;
        final byte buf[] = new byte[4096];
        try {
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            int bytes;
            // Reads in 4096-byte chunks and feeds only the bytes actually read. Any exception
            // leaves result null, and the finally block closes the stream in every case.
            while ((bytes = inputStream.read(buf)) != -1) {
                md5.update(buf, 0, bytes);
            }

            result = byte2HexString(md5.digest());
        } catch (Exception e) {

        } finally {
            RyFileUtils.closeQuietly(inputStream);
        }

        return result;
    }

    public static String md5File(String path) {
        String result = null;
        FileInputStream inputStream;
        try {
            // A missing file returns null. Once opened, the stream is closed by md5Stream, not
            // here.
            inputStream = new FileInputStream(path);
            result = md5Stream(inputStream);
        } catch (FileNotFoundException e) {

        }

        return result;
    }
}
