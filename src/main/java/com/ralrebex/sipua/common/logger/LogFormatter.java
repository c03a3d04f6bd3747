package com.ralrebex.sipua.common.logger;

/**
 * Log formatter, fills a message template with its arguments
 *  
 */
public interface LogFormatter
{

    /**
     * Fills the message template with the given arguments and returns the resulting text.
     */
    String format(String message, Object...objects);
    
}
