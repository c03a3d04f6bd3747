package com.ralrebex.sipua.common.logger;

/**
 * Base of the outputters: fills the message with the configured {@link LogFormatter} and hands
 * the finished line to {@link #onOutput(int, String, String)}.
 */
public abstract class AbstractLogOutputter implements LogOutputter
{

    /**
     * @return 1 when the line was written, else 0
     */
    @Override
    public int output(int priority, String tag, String message, Object... args)
    {
        // By the time the message gets here, Logger has already escaped the % signs of the head.
        // The configured formatter fills in the arguments.
        return onOutput(priority, tag, Logger.format(message, args)) ? 1 : 0;
    }

    /**
     * Writes one finished line; returns whether it was written.
     */
    public abstract boolean onOutput(int priority, String tag, String msg);

}
