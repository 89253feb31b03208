/*
 * Round-trips one sample object through three encodings (XML, the binary NBR stream and the
 * parenthesised PML text) and checks that malformed input is rejected. Item and Part each describe
 * their fields once in traverse(), and every codec stream walks that same method both to write and
 * to read, so the ids, names and order given there define all three formats. item() builds a new
 * sample on each call, so a decoded copy is compared with a freshly built one through Item.equals.
 * Further cases cover XML comments, PML nesting, quoting and ^ escapes, and XML to PML to XML
 * conversion.
 */
package com.huawei.ecs.mtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.ecs.mtk.base.Time;
import com.huawei.ecs.mtk.codec.CodecInterface;
import com.huawei.ecs.mtk.codec.CodecStream;
import com.huawei.ecs.mtk.codec.DecodeException;
import com.huawei.ecs.mtk.nbr.BinaryInStream;
import com.huawei.ecs.mtk.nbr.BinaryOutStream;
import com.huawei.ecs.mtk.pml.CodecException;
import com.huawei.ecs.mtk.pml.PmlInStream;
import com.huawei.ecs.mtk.pml.ntv.Unit;
import com.huawei.ecs.mtk.util.XmlPmlUtil;
import com.huawei.ecs.mtk.xml.Node;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** The XML, NBR and PML codecs of the toolkit, each driving the same field walker. */
public class CodecTest {
    /** A field-walking object with one field of each kind. */
    public static class Item implements CodecInterface {
        Integer n;
        String s;
        byte[] b;
        Boolean f;
        Time t;
        Collection<Integer> list;
        Map<String, Integer> map;
        Part part;

        @Override
        public void traverse(CodecStream cs) throws DecodeException {
            cs.enterCodec(this);
            n = cs.io(1, "n", n, false);
            // Only s is passed true, and the log dump in xmlEncodesAndDecodesAnObject shows this
            // field masked.
            s = cs.io(2, "s", s, true);
            b = cs.io(3, "b", b, false);
            f = cs.io(4, "f", f, false);
            t = cs.io(5, "t", t, false);
            // Collections and maps also pass their element classes, since the generic types are
            // not available to the stream at run time.
            list = cs.io(6, "list", list, false, Integer.class);
            map = cs.io(7, "map", map, false, String.class, Integer.class);
            part = cs.io(8, "part", part, false, Part.class);
            cs.leaveCodec();
        }

        @Override
        public boolean equals(Object o) {
            // Compares every field without null checks, so both sides must be fully filled Items,
            // as item() and the decoded copies are.
            Item i = (Item) o;
            return n.equals(i.n) && s.equals(i.s) && Arrays.equals(b, i.b) && f.equals(i.f) && t.equals(i.t)
                    && list.equals(i.list) && map.equals(i.map) && part.equals(i.part);
        }
    }

    public static class Part implements CodecInterface {
        Long id;

        @Override
        public void traverse(CodecStream cs) throws DecodeException {
            cs.enterCodec(this);
            id = cs.io(1, "id", id, false);
            cs.leaveCodec();
        }

        @Override
        public boolean equals(Object o) {
            return id.equals(((Part) o).id);
        }
    }

    static Item item() {
        Item i = new Item();
        // The values reach edge cases: a negative int beyond 16 bits, XML specials plus PML's
        // parentheses, quote and ^ in the string, bytes 0 and 0xfe, a millisecond timestamp, a
        // negative list entry and Long.MIN_VALUE; LinkedHashMap keeps k1 before k2 so the encoded
        // order is fixed.
        i.n = -70000;
        i.s = "a (b) \"c\" <&> ^";
        i.b = new byte[] {0, 1, (byte) 0xfe};
        i.f = true;
        i.t = Time.from(1420070400123L);
        i.list = Arrays.asList(1, 200, -3);
        i.map = new LinkedHashMap<String, Integer>();
        i.map.put("k1", 7);
        i.map.put("k2", 8);
        i.part = new Part();
        i.part.id = Long.MIN_VALUE;
        return i;
    }

    @Test
    public void xmlEncodesAndDecodesAnObject() throws Exception {
        String xml = XmlOutputStream.encode(item()).toXml();
        Item back = (Item) Node.parse(xml).read((CodecInterface) null, Item.class);
        assertEquals(item(), back);
        // The prefix shows <, & and > escaped while quotes and parentheses stay as they are, and
        // bytes written as lowercase hex: {0, 1, 0xfe} gives 0001fe.
        assertTrue(xml, xml.startsWith("<Item><n>-70000</n><s>a (b) \"c\" &lt;&amp;&gt; ^</s><b>0001fe</b>"));
        // a log dump masks the protected field
        XmlOutputStream log = new XmlOutputStream(3);
        log.write(item());
        // This stream writes Node.protectedString of the text's length in place of the protected
        // field's text.
        assertTrue(log.toXml(), log.toXml().contains("<s>" + Node.protectedString(item().s.length()) + "</s>"));
    }

    @Test
    public void xmlReadsOnAfterACommentBeforeACloseTag() throws Exception {
        // The comment sits right before </a>; the parser must skip it, keep "x" and go on to b.
        Node m = Node.parse("<m><a>x<!--c--></a><b>y</b></m>");
        assertEquals("x", m.child("a").getValue());
        assertEquals("y", m.child("b").getValue());
    }

    @Test
    public void nbrEncodesAndDecodesAnObject() throws Exception {
        byte[] bytes = BinaryOutStream.encode(item()).getBytes();
        assertEquals(item(), BinaryInStream.from(bytes).read((Item) null, Item.class));
        // cut short, the data does not parse
        assertNull(BinaryInStream.from(Arrays.copyOf(bytes, bytes.length - 3)));
    }

    @Test
    public void pmlWritesParsesAndConvertsXml() throws Exception {
        String pml = new Unit("item").write(item()).toPml();
        assertEquals(item(), new PmlInStream(pml).read((Item) null, Item.class));

        // comments nest; quoted text keeps its blanks; ^ escapes a quote
        PmlInStream pis = new PmlInStream("cfg((* a (* b *) *) name(\" x ^\"y\") n(5) list((1)(2)))");
        assertEquals(" x \"y", pis.read("name", (String) null));
        assertEquals(5, pis.read("n", 0));
        assertEquals(Arrays.asList(1, 2), pis.read("list", (Collection<Integer>) null, Integer.class));
        // c() has no content yet still counts as a child, giving 3.
        assertEquals(3, Unit.fromList("a(1) b(2) c()").numofChildren());

        // XML -> PML -> XML gives back the same text
        String xml = "<a x=\"1 &amp; 2\"><b>t</b><c/><d y=\"\">u</d></a>";
        String back = XmlPmlUtil.pml2xml(XmlPmlUtil.xml2pml(xml));
        assertEquals(xml, back);
    }

    @Test
    public void malformedInputIsRejected() {
        // An unclosed element, an unquoted attribute, text without a close tag, a stray close tag
        // and an unfinished tag; each gives an exception whose getErr is set.
        for (String xml : new String[] {"<a><b>", "<a x=1", "<a>text", "</a>", "<a x=\"1\""}) {
            try {
                Node.parse(xml);
                fail(xml);
            } catch (XmlCodecException e) {
                assertNotNull(e.getErr());
            }
        }
        try {
            // The markup here is well formed but 12x is not a number; that also throws
            // XmlCodecException, but with getErr null, unlike the structure errors above.
            new XmlInputStream("<a><n>12x</n></a>").field(1, "n", 0, null);
            fail("bad number");
        } catch (XmlCodecException e) {
            assertNull(e.getErr());
        }
        // An unclosed parenthesis, an unclosed quote, a:int and a stray close parenthesis must
        // each fail in the PmlInStream constructor, with a non-empty message.
        for (String pml : new String[] {"a(b(1)", "a(\"x)", "a:int", ")"}) {
            try {
                new PmlInStream(pml);
                fail(pml);
            } catch (CodecException e) {
                assertFalse(e.getMessage().isEmpty());
            }
        }
    }
}
