package com.ralrebex.sipua.common.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class LoggerTest {

    /**
     * Static, because Logger creates the Recorder itself and the test cannot reach that instance.
     */
    static final List<String> LINES = new ArrayList<>();

    /**
     * Must be public and static with a no-argument constructor, so config can create it by
     * reflection.
     */
    public static class Recorder extends AbstractLogOutputter {
        @Override
        public boolean onOutput(int priority, String tag, String msg) {
            LINES.add(priority + " " + tag + " " + msg);
            return true;
        }
    }

    private static Configuration configuration() {
        LINES.clear();
        return new Configuration().setDebug(true).setOutputThreadInfo(true).setOutputCodeLine(true)
                .addLogOutputterClass(Recorder.class);
    }

    @Test
    public void testMainPrintsItsLinesWithThreadAndCodeLine() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, so every line is in the buffer before System.out is restored.
        System.setOut(new PrintStream(printed, true));
        try {
            TestMain.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // \R matches any line break.
        String[] lines = printed.toString().split("\\R");
        assertEquals(2, lines.length);
        // The expected file lines are those of TestMain's calls, so moving those calls changes
        // these strings.
        assertEquals("[main] (TestMain.java:21) TestMain.testLog() <- TestMain.main() : testLog , arg = value", lines[0]);
        assertEquals("[main] (TestMain.java:28) TestMain.testLog1() <- TestMain.testLog() : verbose test log , arg = value",
                lines[1]);
    }

    @Test
    public void debugDecidesWhetherVerboseLinesGoOut() {
        Logger.config(configuration().setDebug(false));
        Logger.verbose("T", "hidden %s", 1);
        Logger.info("T", "shown %s", 2);
        assertEquals(1, LINES.size());
        // The line number is not pinned, so editing this file does not break the check.
        assertTrue(LINES.get(0), LINES.get(0).startsWith(Logger.INFO + " T [main] (LoggerTest.java:"));
        assertTrue(LINES.get(0), LINES.get(0).endsWith(") shown 2"));
    }

    @Test
    public void stackDepthNamesThatManyCallingMethods() {
        Configuration configuration = configuration().setOutputThreadInfo(false).setOutputCodeLine(false);
        // The same object is passed again, so only the depth differs between the two lines.
        Logger.config(configuration.setMethodStackTraceDepth(1));
        Logger.info("T", "one");
        Logger.config(configuration.setMethodStackTraceDepth(0));
        // With depth 0 the line has no " : ".
        Logger.info("T", "none");
        assertEquals(List.of(Logger.INFO + " T LoggerTest.stackDepthNamesThatManyCallingMethods() : one",
                Logger.INFO + " T none"), LINES);
    }

    @Test
    public void formatterFillsArgumentsAndKeepsABrokenTemplate() throws InterruptedException {
        Logger.config(configuration().setOutputCodeLine(false));
        Thread named = new Thread(() -> {
            // %% in the template becomes %, while the % inside the "100%" argument is printed as
            // it is.
            Logger.info("T", "%d%% of %s", 50, "100%");
            Logger.info("T", "%d missing");
        }, "ptt-50%");
        named.start();
        named.join();
        assertEquals(Logger.INFO + " T [ptt-50%] 50% of 100%", LINES.get(0));
        // A missing argument makes the formatter return the template unfilled.
        assertTrue(LINES.get(1), LINES.get(1).endsWith("] %d missing"));
    }
}
