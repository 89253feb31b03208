/*
 * Writes a sample XML file of messages. MsgAll.registerMessages fills the MsgFactory singleton,
 * and its dump is then wrapped in a maa_messages element beneath a version and timestamp comment.
 */
package com.huawei.ecs.tools;

import com.huawei.ecs.mip.Version;
import com.huawei.ecs.mip.common.MsgAll;
import com.huawei.ecs.mip.common.MsgFactory;
import com.huawei.ecs.mtk.base.FileOutStream;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.log.SimpleLogger;

import java.util.Date;

public class GenerateSamples
{
    public static final String version = Version.VERSION__;

    public static void main(String[] args)
    {
        Logger.begin().p("\n").p(Version.copyright()).end();
        Logger.setLogger(new SimpleLogger());

        // maa_sample_messages <filename>
        if (args.length < 1)
        {
            Logger.begin().p("GenerateSample <maa-sample-messages-filename>").end();
            Logger.close();
            return;
        }

        // Registration runs before the dump, so these message classes appear in it.
        MsgAll.registerMessages();
        String sampleFile = args[0];
        FileOutStream fos = new FileOutStream(sampleFile, false);

        // write the sample messages into the maa sample file
        fos
            .beginln("<!-- version(").p(version)
            .p(") generated at ").p(new Date(System.currentTimeMillis()))
            .p(" by alex 100000/example -->")
            .endl();
        fos.println("<maa_messages>");
        // The factory writes its content between the opening and closing maa_messages tags, so
        // these three lines must stay in this order.
        MsgFactory.instance().dump(fos);
        fos.println("</maa_messages>");
        fos.close();

        Logger.close();
    }
}
