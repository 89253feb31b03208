/*
 * Reads a whole file into a string and logs errors instead of throwing; when the file cannot be
 * opened it reads as empty.
 */
package com.huawei.ecs.mtk.base;

import com.huawei.ecs.mtk.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/** Reads a UTF-8 text file. */
public class FileInStream
{
    private InputStream in_;

    public FileInStream(String _path)
    {
        try
        {
            in_ = new FileInputStream(_path);
        }
        catch (IOException e)
        {
            Logger.beginError().p("can't open ").p(_path).p(e).end();
        }
    }

    /** The rest of the file, "" when it could not be read. */
    public String readAll()
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (in_ != null)
        {
            try
            {
                byte[] buf = new byte[4096];
                // Reads 4096-byte chunks until read returns -1.
                for (int n; (n = in_.read(buf)) > 0;)
                {
                    bos.write(buf, 0, n);
                }
            }
            catch (IOException e)
            {
                Logger.beginError().p(e).end();
            }
        }
        // The bytes are decoded once, after all are collected, so a multi-byte UTF-8 character
        // split across two chunks still decodes correctly; bytes read before an error are kept.
        return new String(bos.toByteArray(), Charset.forName("UTF-8"));
    }

    public void close()
    {
        if (in_ != null)
        {
            try
            {
                in_.close();
            }
            catch (IOException e)
            {
                Logger.beginWarn().p(e).end();
            }
            // Set to null so that a second close does nothing and a later readAll returns "".
            in_ = null;
        }
    }

    public static String readFile(String _path)
    {
        FileInStream fis = new FileInStream(_path);
        String s = fis.readAll();
        fis.close();
        return s;
    }
}
