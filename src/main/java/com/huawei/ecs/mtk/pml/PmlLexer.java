/*
 * Splits PML text into tokens, each made of the text gathered before a structural delimiter and
 * labelled by that delimiter. getToken is called repeatedly. It skips leading blanks and gathers
 * characters. Along the way it drops nested (* ... *) comments, unquotes '...' and "..." pieces
 * with caret escapes, and joins adjacent quoted pieces. It returns when it meets ':', '(' or ')'.
 * The input position lives on across calls, so tokens must be taken in order, and input that ends
 * without a delimiter gives null.
 */
package com.huawei.ecs.mtk.pml;

import com.huawei.ecs.mtk.base.CharInStream;
import com.huawei.ecs.mtk.base.InStreamInterface;

//#######################################################################################
//# [01] --------------------- PmlLexer Class definition ---------------------
//#######################################################################################
/** the <code>PML</code> lexical analyzer */

class PmlLexer
{

    /**
     * Names the delimiter that ended a token: ':' gives TypeIdentifier, '(' gives ValueBegin and
     * ')' gives ValueEnd; getToken never produces InvalidToken.
     */
    enum Flag
    {
        TypeIdentifier,
        ValueBegin,
        ValueEnd,
        InvalidToken,
    }

    //#######################################################################################
    //# [02] --------------------- Token Class definition ---------------------
    //#######################################################################################
    /** The Token is used as the atom operation type. */

    static final class Token
    {
        private Flag flag_ = Flag.InvalidToken;
        private String data_;

        Token(Flag _flag, String _data)
        {
            flag_ = _flag;
            data_ = _data;
        }

        Flag flag()
        {
            return flag_;
        }

        String data()
        {
            return data_;
        }

        boolean empty()
        {
            return data_ == null || data_.length() == 0;
        }
    }
    //#######################################################################################
    //# [02] --------------------- Token Class end   ---------------------
    //#######################################################################################

    //#######################################################################################
    // [02] PmlLexer constructor
    //#######################################################################################

    PmlLexer(String _buf)
    {
        // Wraps the text in a CharInStream so that both constructors lex through the same stream
        // interface.
        iptr_ = new CharInStream(_buf);
    }

    PmlLexer(InStreamInterface _iptr)
    {
        iptr_ = _iptr;
    }

    //#######################################################################################
    // [03] PmlLexer member function
    //#######################################################################################

    Token getToken()
    {
        // Example: for name:type(value), successive calls return TypeIdentifier "name", then
        // ValueBegin "type", then ValueEnd "value".
        int c0;
        int c1;
        Token token = null;

        // Clears the text of the previous token, since token copies the buffer without resetting
        // it.
        token_.delete(0, token_.length());
        c0 = __skip_blank();
        if (c0 == -1)
            return token;
        do
        {
            if (PML.TYPE_TAG == c0)
            {
                return token(Flag.TypeIdentifier);
            }
            else if (PML.VALUE_LEFT_TAG == c0)
            {
                // Peeks instead of reading, so after a plain '(' the next character is left for
                // the following call; a '(' at end of input yields null.
                c1 = __peek_char();
                if (c1 == -1)
                    return token;
                if (c1 != PML.COMMENT_TAG)
                {
                    return token(Flag.ValueBegin);
                }
                // skip the comment flag
                this.__skip_char();
                int nCommentCount = 1; // for nested comment support
                c0 = __get_char();
                if (c0 == -1)
                    return token;
                for (;;)
                {
                    c1 = __get_char();
                    if (c1 == -1)
                    {
                        break;
                    }
                    else if (PML.COMMENT_TAG == c0 && PML.VALUE_RIGHT_TAG == c1)
                    {
                        // A *) closes one level, and the comment ends only when the count, raised
                        // by each inner (*, falls back to zero; (* a (* b *) c *) therefore ends
                        // at its last *).
                        if (--nCommentCount <= 0)
                            break;
                    }
                    else if (PML.VALUE_LEFT_TAG == c0 && PML.COMMENT_TAG == c1)
                    {
                        ++nCommentCount;
                    }
                    c0 = c1;
                }
                // skip the whole comment area, get the next char
                c0 = this.__skip_blank();
                if (c0 == -1)
                    return token;
                // The first character after the comment is pushed back so the read at the bottom
                // of the loop gets it again, which lets a comment vanish from the middle of a
                // token.
                this.__putback_char(c0);
            }
            else if (PML.VALUE_RIGHT_TAG == c0)
            {
                return token(Flag.ValueEnd);
            }
            else if (PML.CHAR_TAG == c0 || PML.STRING_TAG == c0)
            {
                // The opening quote is dropped, and only the same character closes the piece, so
                // the other kind of quote may appear unescaped inside it.
                int cOldQuatation = c0;
                for (;;)
                {
                    c0 = __get_char();
                    // end of input or closing quotation
                    if (c0 == -1 || cOldQuatation == c0)
                    {
                        // If the stream reports end of input at this point, getToken returns null
                        // instead of going on.
                        if (!__stream_ok())
                            return token;
                        // a following quoted string continues the same token
                        c0 = this.__skip_blank();
                        if (c0 == -1)
                            break;
                        // Quoted pieces separated only by blanks join into one token, so "ab" 'c'
                        // gives abc, and the new piece may use the other kind of quote.
                        if (PML.CHAR_TAG == c0 || PML.STRING_TAG == c0)
                        {
                            cOldQuatation = c0;
                            continue;
                        }
                        // Any other character is pushed back and read again at the bottom of the
                        // loop, so it is handled as normal input.
                        this.__putback_char(c0);
                        break;
                    }
                    // Inside quotes a caret makes the next character literal, which reverses
                    // PML.escape: ^" yields " and ^^ yields ^. A caret as the last input character
                    // yields null.
                    if (PML.ESCAPE_TAG == c0)
                    {
                        c0 = this.__get_char();
                        if (c0 == -1)
                            return token;
                    }
                    this.append(c0);
                }
            }
            else
            {
                // Outside quotes every other character is kept, blanks in the middle included;
                // token later trims only the trailing ones.
                this.append(c0);
            }
            c0 = this.__get_char();
        }
        while (c0 != -1);
        // Reaching end of input with no delimiter returns null, and any text gathered since the
        // last token is lost.
        return token;
    }

    void append(int _ch)
    {
        token_.append((char) _ch);
    }

    /**
     * Trims trailing blanks from the buffer before copying it, so name : type gives the token name
     * with no trailing space.
     */
    Token token(Flag _f)
    {
        int pos = token_.length();
        for (; pos > 0 && CharInStream.isBlankChar(token_.charAt(pos - 1)); pos--)
            ;
        token_.delete(pos, token_.length());
        return new Token(_f, token_.toString());
    }

    /**
     * getToken treats -1 from these stream calls as end of input.
     */
    int __get_char()
    {
        return iptr_.get();
    }

    int __peek_char()
    {
        return iptr_.peek();
    }

    void __putback_char(int _c)
    {
        iptr_.putback(_c);
    }

    void __unget_char()
    {
        iptr_.unget();
    }

    int __skip_blank()
    {
        return iptr_.skip_blank();
    }

    void __skip_char()
    {
        iptr_.ignore();
    }

    boolean __stream_ok()
    {
        return !iptr_.eof();
    }

    boolean eof()
    {
        return iptr_.eof();
    }

    //#######################################################################################
    //# [04] --------------------- PmlLexer Member Data ---------------------
    //#######################################################################################
    private StringBuilder token_ = new StringBuilder(1024);
    /**
     * The read position persists between getToken calls, so one lexer must hand out its tokens in
     * order.
     */
    private InStreamInterface iptr_;
    //#######################################################################################
    //# [04] --------------------- PmlLexer Class End   ---------------------
    //#######################################################################################
}
//#######################################################################################
//# [01] --------------------- PmlLexer Class End   ---------------------
//#######################################################################################
