/*
 * Checks that a PML string sets per-tag log levels on a SimpleLogger writing to a temporary file,
 * and that only lines at or above a tag's level reach that file. Logger is a static front end:
 * setLogger installs the implementation, setup parses the configuration, and close comes before
 * the file is read back so that queued lines are written. The finally block restores the default
 * level and removes the logger, since both are static state later tests would share.
 */
package com.huawei.ecs.mtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.ecs.mtk.base.FileInStream;
import com.huawei.ecs.mtk.log.LogLevel;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.log.LoggerBase;
import com.huawei.ecs.mtk.log.SimpleLogger;

import org.junit.Test;

import java.io.File;

/** The asynchronous tagged logger with SimpleLogger and a PML configuration (as in ECS_LOG_CFG). */
public class LoggerTest {
    @Test
    public void pmlConfiguredLevelsDecideWhatReachesTheLogFile() throws Exception {
        File file = File.createTempFile("ecs", ".log");
        SimpleLogger impl = new SimpleLogger(file.getPath());
        Logger.setLogger(impl);
        try {
            Logger.setup("log(default(WARN) NET(debug) BAD(nonsense))");
            // The unknown level under BAD is dropped and NET's lower-case debug is stored as
            // DEBUG, as the printed form shows.
            assertEquals("(default(WARN)NET(DEBUG))", impl.toString());
            Logger.debug("NET", "net debug line");
            Logger.info("UI", "ui info line");
            Logger.beginError("UI").p("ui error ").p(new byte[] {1, 2}).end();
            Logger.close();
            String log = FileInStream.readFile(file.getPath());
            assertTrue(log, log.contains("[NET][DEBUG]") && log.contains("net debug line"));
            assertFalse(log, log.contains("ui info line"));
            // UI falls under the WARN default, so its info line is dropped and its error kept; a
            // byte array prints as its length in brackets then hex: {1, 2} gives [2]0102.
            assertTrue(log, log.contains("[UI][ERROR]") && log.contains("<<< ERROR >>> ui error [2]0102"));

            // clear drops the tag levels; all sets every one
            impl.setup("log(clear(ERROR))");
            // clear(ERROR) drops NET's own DEBUG level, so NET reports ERROR.
            assertEquals(LogLevel.ERROR, impl.getLogLevel("NET"));
            impl.setLogLevel("NET", LogLevel.DEBUG);
            impl.setup("log(all(VERBOSE))");
            assertEquals(LogLevel.VERBOSE, impl.getLogLevel("NET"));
            assertTrue(Logger.isVerboseLoggable("ANY"));
        } finally {
            LoggerBase.setDefaultLevel(LogLevel.INFO);
            Logger.setLogger(null);
            file.delete();
        }
    }
}
