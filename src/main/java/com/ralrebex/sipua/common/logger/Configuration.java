package com.ralrebex.sipua.common.logger;

import java.util.ArrayList;
import java.util.List;

/**
 * What {@link Logger} lets through and adds to each line, and which classes write and format the
 * lines. Each setter returns this configuration, so calls can be chained.
 */
public class Configuration
{

    /**
     * These fields are package-private so Logger can read them. Logger keeps this same object, so
     * setters called after config change logging at once. Outputter and formatter classes only
     * take effect on the next config.
     */
    boolean debug;
    boolean outputSystemInfo;
    boolean outputThreadInfo;
    boolean outputCodeLine;
    int methodStackTraceDepth;
    /**
     * With no classes added, lines go nowhere. A class added twice gets two instances and writes
     * each line twice.
     */
    final List<Class<? extends LogOutputter>> logOutputterClasses = new ArrayList<Class<? extends LogOutputter>>();
    /**
     * This formatter is used when none is set.
     */
    Class<? extends LogFormatter> logFormatterClass = DefaultLogFormatter.class;

    /**
     * Verbose lines are written only in debug; info lines always.
     */
    public Configuration setDebug(boolean debug)
    {
        this.debug = debug;
        return this;
    }

    /**
     * Starts each line with the id of the process.
     */
    public Configuration setOutputSystemInfo(boolean outputSystemInfo)
    {
        this.outputSystemInfo = outputSystemInfo;
        return this;
    }

    /**
     * Puts the thread's name in brackets after the process id.
     */
    public Configuration setOutputThreadInfo(boolean outputThreadInfo)
    {
        this.outputThreadInfo = outputThreadInfo;
        return this;
    }

    /**
     * Puts the caller's file and line in parentheses, as in (Foo.java:12).
     */
    public Configuration setOutputCodeLine(boolean outputCodeLine)
    {
        this.outputCodeLine = outputCodeLine;
        return this;
    }

    /**
     * How many methods of the calling stack, the caller first, each line names; 0 names none.
     */
    public Configuration setMethodStackTraceDepth(int methodStackTraceDepth)
    {
        // A negative depth acts like 0.
        this.methodStackTraceDepth = methodStackTraceDepth;
        return this;
    }

    public Configuration addLogOutputterClass(Class<? extends LogOutputter> outputterClass)
    {
        logOutputterClasses.add(outputterClass);
        return this;
    }

    public Configuration setLogFormatterClass(Class<? extends LogFormatter> formatterClass)
    {
        this.logFormatterClass = formatterClass;
        return this;
    }
}
