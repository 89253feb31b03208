/*
 * Turns PML text into a Unit tree by recursive descent over the lexer's tokens. A unit begins
 * either with a TypeIdentifier token carrying the name, followed by a ValueBegin carrying the
 * type, or with a ValueBegin alone carrying the name. A ValueEnd straight after the head makes a
 * simple text value; otherwise child units are read until a ValueEnd with no text. from parses a
 * single unit, while fromList collects every unit up to the end of input.
 */
package com.huawei.ecs.mtk.pml;

import com.huawei.ecs.mtk.base.CharInStream;
import com.huawei.ecs.mtk.base.InStreamInterface;
import com.huawei.ecs.mtk.pml.ntv.Unit;
import com.huawei.ecs.mtk.pml.ntv.ValueList;

/**
 * Builds units from PML text: unit := [name] [":" type] "(" [text | unit*] ")". Comments "(* *)"
 * and quoting are handled by the lexer.
 */
public class PmlParser
{
    private final PmlLexer lexer_;

    private PmlParser(PmlLexer _lexer)
    {
        lexer_ = _lexer;
    }

    public static Unit from(String _s) throws CodecException
    {
        return new PmlParser(new PmlLexer(_s)).unit(null);
    }

    public static Unit from(InStreamInterface _in) throws CodecException
    {
        return new PmlParser(new PmlLexer(_in)).unit(null);
    }

    /** All the units of the text, as the children of one unnamed unit. */
    public static Unit fromList(String _s) throws CodecException
    {
        // fromList wraps the string in a CharInStream, whereas from(String) hands the string to
        // the lexer directly.
        PmlParser p = new PmlParser(new PmlLexer(new CharInStream(_s)));
        Unit list = new Unit();
        // The list value is set before any add, so even empty input yields a unit with an empty
        // child list.
        list.value(new ValueList());
        // A null token marks the end of input; each token read here becomes the head of the next
        // unit.
        for (PmlLexer.Token t = p.lexer_.getToken(); t != null; t = p.lexer_.getToken())
        {
            list.add(p.unit(t));
        }
        return list;
    }

    /** Reads one unit; _head is its first token when already read. */
    private Unit unit(PmlLexer.Token _head) throws CodecException
    {
        // fromList has already consumed a token to test for end of input, so it passes that token
        // in instead of reading again.
        PmlLexer.Token t = (_head != null) ? _head : next();
        Unit u = new Unit();
        if (t.flag() == PmlLexer.Flag.TypeIdentifier)
        {
            u.name(t.data());
            t = next();
            if (t.flag() != PmlLexer.Flag.ValueBegin)
            {
                throw new CodecException("'(' expected after type " + t.data());
            }
            u.type(t.data());
        }
        else if (t.flag() == PmlLexer.Flag.ValueBegin)
        {
            u.name(t.data());
        }
        else
        {
            throw new CodecException("unit expected at " + t.data() + ")");
        }
        // Empty names and types are stored as null, so ValueList lookups by a null name find units
        // written with no name.
        if (u.nameIsEmpty())
        {
            u.name(null);
        }
        if (u.typeIsEmpty())
        {
            u.type(null);
        }

        t = next();
        // Text right after the head, as in "a(12)", gives the simple value "12"; "a()" gives an
        // empty one.
        if (t.flag() == PmlLexer.Flag.ValueEnd)
        {
            // simple value (maybe empty)
            u.value(t.data());
            return u;
        }
        u.value(new ValueList());
        // Inside a list only an empty ValueEnd closes the unit; a ValueEnd carrying text means
        // text came after the children.
        while (!(t.flag() == PmlLexer.Flag.ValueEnd && t.empty()))
        {
            if (t.flag() == PmlLexer.Flag.ValueEnd)
            {
                throw new CodecException("text after child units: " + t.data());
            }
            // Each child is parsed recursively with the current token as its head, so nesting
            // depth is bounded by the call stack.
            u.add(unit(t));
            t = next();
        }
        return u;
    }

    /**
     * Unlike the loop in fromList, a missing token here is an error, because a unit is still open.
     */
    private PmlLexer.Token next() throws CodecException
    {
        PmlLexer.Token t = lexer_.getToken();
        if (t == null)
        {
            throw new CodecException("unexpected end of PML");
        }
        return t;
    }
}
