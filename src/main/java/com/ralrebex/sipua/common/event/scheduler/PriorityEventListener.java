/*
 * Extends EventListener with getPriority; the shared constant MAX_PRIORITY is 1000.
 */
package com.ralrebex.sipua.common.event.scheduler;

/**
 * 自定义<i>EventListener</i>的优先级，处理<i>Event</i>时优先级高的<i>EventListener</i>优先执行
 *
 */
public interface PriorityEventListener extends EventListener
{
    
    int MAX_PRIORITY = 1000;
    
    int getPriority();
    
}
