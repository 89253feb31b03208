/*
 * Runs the command-line tools through their main methods on the metadata file META and inspects
 * what they write into a temporary directory. The first test chains them: GenerateSamples writes
 * sample XML, JsonTool writes and reads samples JSON, and the Java, C++ and C# generators write
 * sources whose key lines are matched as plain text. The second checks that every metadata element
 * survives XML to ElementNode to JSON to ElementNode. META is a relative path, so the tests expect
 * to run from the directory that holds tools/.
 */
package com.huawei.ecs.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.ecs.mip.metadata.ElementNode;
import com.huawei.ecs.mip.msg.CheckVersion;
import com.huawei.ecs.mtk.base.FileInStream;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.xml.Node;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** The com.huawei.ecs.tools programs, run by their main() on the shipped metadata. */
public class ToolsTest {
    static final String META = "tools/maa_meta_messages.xml";

    /**
     * Asserts the file exists first, so a missing output fails with its path rather than on an
     * empty read.
     */
    static String read(File _dir, String _name) {
        File f = new File(_dir, _name);
        assertTrue(f.getPath(), f.isFile());
        return FileInStream.readFile(f.getPath());
    }

    @Test
    public void toolsWriteSamplesJsonAndGeneratedSources() throws Exception {
        File dir = Files.createTempDirectory("ecs-tools").toFile();
        try {
            GenerateSamples.main(new String[] {new File(dir, "samples.xml").getPath()});
            Node samples = Node.parse(read(dir, "samples.xml"));
            assertEquals("maa_messages", samples.getName());
            // The root must hold exactly 17 children, and the first must parse back as a
            // CheckVersion from its own XML.
            assertEquals(17, samples.nodeSize());
            assertTrue(new CheckVersion().fromXml(samples.children().iterator().next().toXml()));

            String json = new File(dir, "samples.json").getPath();
            JsonTool.main(new String[] {json});
            JsonTool.main(new String[] {json, "test"});
            // Whatever the two runs left in samples.json must parse into a CheckVersion.
            assertTrue(JsonInStream.parse(read(dir, "samples.json")).createObject() instanceof CheckVersion);
            // A class name that is not a message type gives null rather than an object.
            assertNull(JsonInStream.parse("{\"java.lang.StringBuilder\":{}}").createObject());

            for (String d : new String[] {"java", "cpp", "cs"}) {
                // The generators write into existing directories, so each output directory is made
                // first.
                new File(dir, d).mkdir();
            }
            Generator.main(new String[] {META, new File(dir, "java").getPath()});
            String java = read(dir, "java/LoginAck.java");
            assertTrue(java, java.contains("public class LoginAck extends RootErrorMsg"));
            assertTrue(java, java.contains("public static class LoginDevice extends BaseObj"));
            assertTrue(java, java.contains("_os.field(ID_DEVICELIST, NAME_DEVICELIST, deviceList_, VARNAME_DEVICELIST, "
                    + "ELEMENTNAME_DEVICELIST, LoginDevice.class);"));
            assertTrue(java, java.contains("<deviceList>"));
            assertTrue(read(dir, "java/ChatMessage.java").contains(
                    "_os.field_attr(ID_BODYID, NAME_BODY, NAME_BODYID, bodyId_, VARNAME_BODYID);"));
            assertTrue(read(dir, "java/AllMsg.java").contains(
                    "MsgFactory.registerClass(ChatMessageAck.MSG_TYPE, ChatMessageAck.CMD_CODE, ChatMessageAck.class);"));

            GenerateCpp.main(new String[] {META, new File(dir, "cpp").getPath()});
            String h = read(dir, "cpp/mip_msg_im_chatmessage.h");
            assertTrue(h, h.contains("class MIP_API ChatMessage : public ArgMsg")
                    && h.contains("class MIP_API ChatMessageAck : public MessageErrorMsg"));
            assertTrue(read(dir, "cpp/mip_msg_pim_loginack.h").contains("MIP_MSG_DEFINE_MAP__(142, String, String, componentParams);"));
            assertTrue(read(dir, "cpp/mip_msg_allmsg.h").contains("MIP_MSG_REGISTER(LoginAck);"));

            GenerateCSharp.main(new String[] {META, new File(dir, "cs").getPath()});
            assertTrue(read(dir, "cs/FriendStateChangedNotify.cs").contains("class FriendStateChangedNotify"));
        } finally {
            // Logger is static state, so it is reset for the tests that follow.
            Logger.setLogger(null);
            // Files.walk lists a directory before its contents, and deleteOnExit deletes in
            // reverse order of registration, so every file goes before its directory when the JVM
            // exits.
            for (File f : Files.walk(dir.toPath()).map(p -> p.toFile()).toArray(File[]::new)) {
                f.deleteOnExit();
            }
        }
    }

    @Test
    public void metadataKeepsItsFieldsThroughJson() throws Exception {
        for (Node n : Node.parse(FileInStream.readFile(META)).children()) {
            ElementNode e = (ElementNode) n.read((ElementNode) null, ElementNode.class);
            JsonOutStream os = new JsonOutStream(0, 0);
            e.encode(os);
            ElementNode back = new ElementNode();
            back.decode(new JsonInStream(os.toString()));
            // Comparing the metadata XML of the decoded node with the original shows no field is
            // lost along the way.
            assertEquals(e.getMetadataXml(0), back.getMetadataXml(0));
        }
    }
}
