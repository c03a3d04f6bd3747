package com.ralrebex.sipua.common.logger;

import java.util.IllegalFormatException;

/**
 * Fills the message template's {@link java.util.Formatter} specifiers, such as %s, with the
 * arguments; a template that does not match its arguments is returned as it is.
 */
public class DefaultLogFormatter implements LogFormatter
{

    @Override
    public String format(String message, Object... objects)
    {
        try
        {
            // With no arguments the array is empty, so a template like "%d missing" throws a
            // MissingFormatArgumentException. That is an IllegalFormatException, so the template
            // comes back as it is.
            return String.format(message, objects);
        } catch (IllegalFormatException e)
        {
            return message;
        }
    }

}
