/*
 * Runs a manual round-trip check of the XML codec: it builds sample messages, encodes them through
 * one XmlOutputStream, converts XML to PML text and back, re-parses XML strings with
 * XmlInputStream, and decodes a message from the encoded node tree. Each comparison goes through
 * ensure, which only prints success or failure, so a failed check never stops the run. All output
 * goes to standard output through p, which prints each value with its toString; for the stream,
 * that is its formatted node.
 */
package com.huawei.ecs.mtk.xml;

import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.util.Util;
import com.huawei.ecs.mtk.util.XmlPmlUtil;

/**
 * Zample for XML operations.
 */
public class Zample {
    /**
     * Test case.
     * 
     * @param args - Unused.
     */
    public static void testExample(String[] args) {
        // Every message below is written into this one stream and its single node, and nothing
        // clears the node between writes, so later prints also show what earlier writes left.
        XmlOutputStream os = new XmlOutputStream();
        XmlMsg m0 = new XmlMsg();
        os.write(m0);
        p("m0 encode", os);

        String m0OldXml = m0.toXml();
        String m0pml = XmlPmlUtil.xml2pml(m0OldXml);
        p("m0pml", m0pml);

        String m0xmlFromPml = XmlPmlUtil.pml2xml(m0pml);
        p("m0xmlFromPml", m0xmlFromPml);
        // The null guard turns a failed conversion into a reported failure instead of an
        // exception.
        ensure(m0xmlFromPml != null && m0xmlFromPml.equals(m0OldXml), "m0xmlFromPml.equals(m0OldXml)");

        XmlMsg m1 = new XmlMsg(1);
        os.write(m1);
        p("m1 encode", os);

        XmlMsg m2 = new XmlMsg(2);
        os.write(m2);
        p("m2 encode", os);

        XmlMsg m3 = new XmlMsg(3, m1);
        os.write(m3);
        p("m3 encode", os);

        // Decoding reads the shared node that m0 through m3 were all written into, not m3's own
        // XML string.
        XmlInputStream is = new XmlInputStream(os.node());
        XmlMsg m3new = null;
        try {
            m3new = is.read((XmlMsg) null, XmlMsg.class);
        } catch (XmlCodecException e) {
            Logger.error(e);
        }

        if (m3new != null) {
            p("m3 decode", m3new);
        }

        // When decoding throws, m3new stays null and that null still reaches this comparison.
        ensure(Util.objectEquals(m3new, m3), "m3new == m3");

        p("m0OldXml", m0OldXml);
        try {
            p("m0Parsed", (new XmlInputStream(m0OldXml)).toXml());
        } catch (XmlCodecException e) {
            Logger.beginError().p(e).end();
        }

        String m1OldXml = m1.toXml();
        p("m1OldXml", m1OldXml);
        try {
            p("m1Parsed", (new XmlInputStream(m1OldXml)).toXml());
        } catch (XmlCodecException e) {
            Logger.beginError().p(e).end();
        }

        String m2OldXml = m2.toXml();
        p("m2OldXml", m2OldXml);
        try {
            XmlInputStream m2Parsed = new XmlInputStream(m2OldXml);
            p("m2Parsed", m2Parsed.toXml());
            // The parsed tree must re-serialize to exactly the same string, so any change the
            // parser makes shows up here as a failure.
            ensure(m2Parsed.toXml().equals(m2OldXml), "m2Parsed.toXml().equals(m2OldXml)");
        } catch (XmlCodecException e) {
            Logger.beginError().p(e).end();
        }

        String m3OldXml = m3.toXml();
        p("m3OldXml", m3OldXml);
        try {
            XmlInputStream m3new1 = new XmlInputStream(m3OldXml);
            String m3NewXml = m3new1.toXml();
            p("m3NewXml", m3NewXml);
            ensure(m3NewXml.equals(m3OldXml), "m3NewXml.equals(m3OldXml)");
        } catch (XmlCodecException e) {
            Logger.beginError().p(e).end();
        }

        String m3pml = XmlPmlUtil.xml2pml(m3OldXml);
        // Unlike the m0 check, a null conversion result skips this check silently instead of
        // reporting failure.
        if (m3pml != null) {
            p("m3pml", m3pml);
            String m3xmlFromPml = XmlPmlUtil.pml2xml(m3pml);
            if (m3xmlFromPml != null) {
                p("m3xmlFromPml", m3xmlFromPml);
                ensure(m3xmlFromPml.equals(m3OldXml), "m3xmlFromPml.equals(m3OldXml)");
            }
        }
    }

    private static void ensure(boolean cond, String info) {
        p(info, (cond) ? "success" : "failure");
    }

    private static <T> void p(String name, T value) {
        System.out.println(name + " = " + value);
    }
}
