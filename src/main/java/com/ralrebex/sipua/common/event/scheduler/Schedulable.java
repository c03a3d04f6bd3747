package com.ralrebex.sipua.common.event.scheduler;

/**
 * 参与事件调度的object的标记接口
 *
 */
public interface Schedulable
{
    
}
