/*
 * A manual test entry point for the logger. It configures Logger with debug output on, system info
 * off, thread info and code line output on, a method stack trace depth of 2, LogOutputter1 as the
 * outputter and LogFormatterImpl as the formatter. It then writes two verbose lines from two
 * nested calls. The nested LogThread, LogFormatterImpl and the two outputters are sample
 * implementations of the logger's extension types.
 */
package com.ralrebex.sipua.common.logger;

public class TestMain
{
    
    public static void main(String[] args)
    {
        Logger.config(new Configuration().setDebug(true).setOutputSystemInfo(false).setOutputThreadInfo(true)
                .setOutputCodeLine(true).setMethodStackTraceDepth(2)
                .addLogOutputterClass(LogOutputter1.class)
                .setLogFormatterClass(LogFormatterImpl.class)
                );
        testLog();
    }

    private static void testLog()
    {
        Logger.verbose("TestMain", "testLog , arg = %s", "value");
        // testLog1 is called from inside testLog, so the second line is logged one call deeper
        // than the first.
        testLog1();
        
    }
    
    private static void testLog1()
    {
        Logger.verbose("TestMain", "verbose test log , arg = %s", "value");
    }
    
    /**
     * Logs one info line under its tag, then sleeps for the given number of milliseconds; an
     * interrupt during the sleep is printed and ends run.
     */
    private static class LogThread extends Thread
    {

        private long sleepTime;
        private String tag;
        
        public LogThread(long time, String tag, String threadName)
        {
            super(threadName);
            this.sleepTime = time;
            this.tag = tag;
        }
        
        @Override
        public void run()
        {
            Logger.info(tag, "info test log , arg = %s", "value");
            
            try
            {
                sleep(sleepTime);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        
    }

    public static class LogFormatterImpl extends DefaultLogFormatter
    {

        @Override
        public String format(String message, Object... objects)
        {
            return super.format(message, objects);
        }
        
    }
    
    public static class LogOutputter1 extends AbstractLogOutputter
    {

        @Override
        public boolean onOutput(int priority, String tag, String msg)
        {
            // Prints the already formatted message to standard output and returns true; the
            // priority and tag are not used.
            System.out.println(msg);
            return true;
        }
        
    }
    
    public static class LogOutputter2 extends AbstractLogOutputter
    {

        @Override
        public boolean onOutput(int priority, String tag, String msg)
        {
            // Prefixes the message with the current thread's name and the tag, so output from
            // several threads can be told apart.
            System.out.println("thread name = " + Thread.currentThread().getName() + ", LogOutputter2 tag = " + tag + " , msg = " + msg);
            return true;
        }
        
    }
}
