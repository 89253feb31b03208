/*
 * Writes text to a file through a UTF-8 writer, and every print call returns this for chaining.
 * Write errors go to standard error and never throw; if opening failed, or after close, every
 * print does nothing.
 */
package com.huawei.ecs.mtk.base;

import com.huawei.ecs.mtk.log.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/** Writes a UTF-8 text file with chainable print calls; lines end with "\n". */
public class FileOutStream
{
    private Writer out_;

    public FileOutStream(String _path, boolean _append)
    {
        try
        {
            out_ = new OutputStreamWriter(new FileOutputStream(_path, _append), Charset.forName("UTF-8"));
        }
        catch (IOException e)
        {
            // No logging here: the logger itself writes its file through this class.
            System.err.println("can't open " + _path + ": " + e);
        }
    }

    /** Empties (or creates) the file. */
    public static void clearFile(String _path)
    {
        // Opening without append truncates the file, and closing right away leaves it empty.
        new FileOutStream(_path, false).close();
    }

    public FileOutStream print(Object _v)
    {
        if (out_ != null)
        {
            try
            {
                // A null argument prints as "null" through String.valueOf.
                out_.write(String.valueOf(_v));
            }
            catch (IOException e)
            {
                System.err.println(e);
            }
        }
        return this;
    }

    public FileOutStream print(char _v)
    {
        return print(String.valueOf(_v));
    }

    public FileOutStream println()
    {
        // The line end is always "\n", whatever the platform separator is.
        return print("\n");
    }

    public FileOutStream println(Object _v)
    {
        return print(_v).println();
    }

    public FileOutStream println(char _v)
    {
        return print(_v).println();
    }

    /** Starts a line with _s. */
    public FileOutStream beginln(String _s)
    {
        return print(_s);
    }

    public <T> FileOutStream p(T _v)
    {
        return print(_v);
    }

    /** Writes _s as a Java string literal, or null. */
    public FileOutStream pString(String _s)
    {
        if (_s == null)
        {
            return print("null");
        }
        // Only the quote, backslash, newline, carriage return and tab are escaped, so a"b followed
        // by a newline is written as "a\"b\n".
        StringBuilder sb = new StringBuilder(_s.length() + 2).append('"');
        for (char c : _s.toCharArray())
        {
            switch (c)
            {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default: sb.append(c); break;
            }
        }
        return print(sb.append('"'));
    }

    public FileOutStream endl()
    {
        return println();
    }

    public FileOutStream endl(String _s)
    {
        return print(_s).println();
    }

    public void close()
    {
        if (out_ != null)
        {
            try
            {
                // Closing flushes whatever the writer still holds, so text may not reach the file
                // before this call.
                out_.close();
            }
            catch (IOException e)
            {
                System.err.println(e);
            }
            // Null after close, so a second close or any later print does nothing.
            out_ = null;
        }
    }
}
