/*
 * A callback that is handed an Event in handle and returns a boolean result.
 */
package com.ralrebex.sipua.common.event.scheduler;

import com.ralrebex.sipua.z106w.fw.event.Event;

/**
 * <i>Event</i> process callback 
 *
 */
public interface EventListener
{
    
    boolean handle(Event event);
}
