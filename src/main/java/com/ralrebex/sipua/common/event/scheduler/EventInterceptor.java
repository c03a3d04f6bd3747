package com.ralrebex.sipua.common.event.scheduler;

/**
 * Event Intercept
 *
 */
public interface EventInterceptor
{
    
    /**
     * Return value semantics are up to the scheduler, which is not defined by this interface; the
     * event is passed as-is.
     */
    boolean onIntercept(Event event);
}
