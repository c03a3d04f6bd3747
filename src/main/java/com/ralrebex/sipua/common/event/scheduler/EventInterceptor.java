/*
 * Declares a single callback that receives an Event and answers with a boolean.
 */
package com.ralrebex.sipua.common.event.scheduler;

import com.ralrebex.sipua.z106w.fw.event.Event;

/**
 * Event Intercept
 *
 */
public interface EventInterceptor
{
    
    boolean onIntercept(Event event);
}
