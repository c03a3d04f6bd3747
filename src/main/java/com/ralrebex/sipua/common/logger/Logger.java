package com.ralrebex.sipua.common.logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs through the outputters of the {@link Configuration} given to {@link #config}. Each line
 * gets, where the configuration asks for them, the process id, the thread name, the calling code
 * line and the calling methods, before the message.
 */
public final class Logger
{

    /**
     * The same values as android.util.Log's VERBOSE and INFO.
     */
    public static final int VERBOSE = 2;
    public static final int INFO = 4;

    /**
     * Volatile, so a log call on any thread sees the latest config without taking the lock.
     */
    private static volatile Configuration sConfiguration = new Configuration();
    private static volatile List<LogOutputter> sOutputters = new ArrayList<LogOutputter>();
    private static volatile LogFormatter sFormatter = new DefaultLogFormatter();

    private Logger()
    {
    }

    /**
     * Creates the configured outputter and formatter classes, which need a public constructor
     * without arguments.
     */
    public static synchronized void config(Configuration configuration)
    {
        // Everything is created before anything is published. A class that cannot be created
        // leaves the previous outputters, formatter and configuration in place.
        List<LogOutputter> outputters = new ArrayList<LogOutputter>();
        try
        {
            for (Class<? extends LogOutputter> outputterClass : configuration.logOutputterClasses)
            {
                outputters.add(outputterClass.getDeclaredConstructor().newInstance());
            }
            sFormatter = configuration.logFormatterClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e)
        {
            // Unchecked, so config callers need no throws clause.
            throw new IllegalArgumentException("cannot create a configured log class", e);
        }
        sOutputters = outputters;
        sConfiguration = configuration;
    }

    public static void verbose(String tag, String message, Object... args)
    {
        log(VERBOSE, tag, message, args);
    }

    public static void info(String tag, String message, Object... args)
    {
        log(INFO, tag, message, args);
    }

    static String format(String message, Object... args)
    {
        return sFormatter.format(message, args);
    }

    private static void appendCaller(StringBuilder head, Configuration configuration, StackTraceElement[] stack)
    {
        // stack[0] is log, stack[1] verbose or info, so the caller is stack[2]
        int caller = 2;
        // The caller index assumes log is called directly from verbose or info. Putting another
        // method between them would name the wrong frame.
        if (configuration.outputCodeLine && stack.length > caller)
        {
            head.append('(').append(stack[caller].getFileName()).append(':')
                    .append(stack[caller].getLineNumber()).append(") ");
        }
        // Class names are shortened to their simple names, caller first. Depth 2 gives, for
        // example, "Foo.bar() <- Foo.main()". The loop stops early when the stack is shorter.
        for (int i = caller; i < caller + configuration.methodStackTraceDepth && i < stack.length; i++)
        {
            String className = stack[i].getClassName();
            head.append(i == caller ? "" : " <- ")
                    .append(className.substring(className.lastIndexOf('.') + 1)).append('.')
                    .append(stack[i].getMethodName()).append("()");
        }
        // " : " is added only when methods were named; the code line already ends in its own
        // space.
        if (configuration.methodStackTraceDepth > 0)
        {
            head.append(" : ");
        }
    }

    private static void log(int priority, String tag, String message, Object... args)
    {
        // Read once, so a config running at the same time cannot mix old and new settings within
        // one line.
        Configuration configuration = sConfiguration;
        // Anything below INFO goes out only in debug.
        if (priority < INFO && !configuration.debug)
        {
            return;
        }
        StringBuilder head = new StringBuilder();
        if (configuration.outputSystemInfo)
        {
            head.append('[').append(ProcessHandle.current().pid()).append("] ");
        }
        if (configuration.outputThreadInfo)
        {
            head.append('[').append(Thread.currentThread().getName()).append("] ");
        }
        if (configuration.outputCodeLine || configuration.methodStackTraceDepth > 0)
        {
            // The stack is captured only when the line will name a code line or methods.
            appendCaller(head, configuration, new Throwable().getStackTrace());
        }
        // the head is not a template: its % signs are escaped before the formatter fills the rest
        String line = head.toString().replace("%", "%%") + message;
        // Each outputter formats the line with the arguments itself.
        for (LogOutputter outputter : sOutputters)
        {
            outputter.output(priority, tag, line, args);
        }
    }
}
