/*
 * Static helpers for message bytes: single-entry zip compression and its reverse, a repeating-XOR
 * cipher keyed by the first 8 key bytes, Base64 text conversion, and UTF-8 conversion that drops
 * trailing zero bytes. The zip and UTF-8 helpers log IO or encoding errors and return null instead
 * of throwing.
 */
package com.huawei.ecs.mip.common;

import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Functions
{
	private Functions()
	{}
	
	/**
	 * Zip a buffer.
	 */
	public static byte[] zip(byte[] _in)
	{
		byte[] zipped=null;
		// Null or empty input skips compression and returns null.
		if (_in!=null&&_in.length!=0)
		{
			ByteArrayOutputStream bos=null;
			ZipOutputStream zos=null;
			try
			{
				bos=new ByteArrayOutputStream();
				zos=new ZipOutputStream(bos);
				// Everything goes into one entry named "0", and unzip reads only the first entry.
				zos.putNextEntry(new ZipEntry("0"));
				zos.setMethod(ZipOutputStream.DEFLATED);
				zos.write(_in);
				// finish writes the remaining deflate output and the zip directory, so toByteArray
				// must come after it.
				zos.finish();
				zipped=bos.toByteArray();
			}
			catch(IOException ioError)
			{
				Logger.beginError().p(ioError).end();
			}
			finally
			{
				if (zos!=null)
				{
					try {zos.close();} 
					catch (IOException error) {Logger.beginError().p(error).end();}
				}
				if (bos!=null)
				{
					try {bos.close();} 
					catch (IOException error) {Logger.beginError().p(error).end();}
				}
			}
		}
		return zipped;
	}
	
	/***
	 * Unzip a buffer.
	 */
	public static byte[] unzip(byte[] byteZipped)
	{
		byte[] unzipped = null;
		if (byteZipped!=null&&byteZipped.length!=0)
		{
			ByteArrayOutputStream bos = null;
			ByteArrayInputStream bis = null;
			ZipInputStream zis = null;
			try
			{
				bos = new ByteArrayOutputStream();
				bis = new ByteArrayInputStream(byteZipped);
				zis = new ZipInputStream(bis);
				byte[] buf = new byte[1024];
				// Only the first entry is read; if there is no entry, read returns -1 at once and
				// the result is an empty array.
				zis.getNextEntry();
				int num = -1;
				while ((num = zis.read(buf)) != -1)
					bos.write(buf, 0, num);
				unzipped = bos.toByteArray();
			}
			catch (IOException error)
			{
				Logger.beginError().p(error).end();
			} 
			finally
			{
				try {bos.close();} 
				catch (IOException error) {Logger.beginError().p(error).end();}
				try {bis.close();}
				catch (IOException error) {Logger.beginError().p(error).end();}
				try {zis.close();}
				catch (IOException error) {Logger.beginError().p(error).end();}
			}
		}
		return unzipped;
	}
	
	/**
	 * Private crypt encrypt.
	 */
	public static byte[] encryptPrivate(byte[] _in, byte[] _key)
	{
		byte[] out;
		// A null key, or one shorter than 8 bytes, returns the input array itself without
		// encrypting it.
		if (_in==null || _key==null || _key.length<8)
		{
			out=_in;
		}
		else
		{
			out=new byte[_in.length];
			int k=0;
			for (int i=0; i<_in.length; ++i)
			{
				out[i]=(byte)(_in[i]^_key[k]);
				// The key index wraps after 8 bytes, so input byte 9 is XORed with key[0] again.
				if(++k >= 8) k = 0;
			}
		}
		return out;
	}
	
	/**
	 * Private crypt decrypt.
	 */
	public static byte[] decryptPrivate(byte[] _in, byte[] _key)
	{
		// XOR with the same key bytes undoes itself, so decryption simply repeats encryption.
		return encryptPrivate(_in,_key);
	}
	
	/***
	 * base64 encode.
	 */
	public static String base64(byte[] _in)
	{
		return Base64.encode(_in);
	}
	
	/**
	 * base64 decode.
	 */
	public static byte[] unbase64(String _in)
	{
		return Base64.decode(_in);
	}
	
	/**
	 * Transform utf-8 code byte buffer to unicode string
	 */
	public static String fromUtf8(byte[] _utf8)
	{
		String dest=null;
		try
		{
			int utf8Bytes=_utf8.length;
			// Trailing zero bytes are dropped before decoding, so {0x41, 0x42, 0, 0} becomes "AB"
			// and an all-zero buffer gives an empty string; a null buffer throws
			// NullPointerException.
			for(; utf8Bytes>0&&_utf8[utf8Bytes-1]==0; --utf8Bytes){}
			dest=new String(_utf8,0,utf8Bytes,CHARSET);
		}
		catch (UnsupportedEncodingException error)
		{
			Logger.beginError().p(error).end();
		}	
		return dest;
	}
	
	/**
	 * Transform unicode string to utf-8 code byte buffer.
	 */
	public static byte[] toUtf8(String _wstr)
	{
		byte[] utf8=null;
		try
		{
			utf8=_wstr.getBytes(CHARSET);
		}
		catch(UnsupportedEncodingException error)
		{
			Logger.beginError().p(error).end();
		}
		return utf8;
	}
	
	public static final String CHARSET="UTF-8";
}
