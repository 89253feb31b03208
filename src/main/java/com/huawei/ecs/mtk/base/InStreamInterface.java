package com.huawei.ecs.mtk.base;

/** A character source read one char at a time; get() and peek() give -1 at the end. */
public interface InStreamInterface
{
    /** Reads one char, -1 at the end (and eof() turns true). */
    int get();

    /** The next char without reading it, -1 at the end. */
    int peek();

    /** Puts a char back in front of the input. */
    void putback(int _c);

    /** Steps back over the last char read. */
    void unget();

    /** Skips blanks and reads the first other char, -1 at the end. */
    int skip_blank();

    /** Skips one char. */
    void ignore();

    /** True once a read went past the end. */
    boolean eof();
}
