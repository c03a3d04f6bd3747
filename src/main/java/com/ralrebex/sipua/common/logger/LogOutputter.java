package com.ralrebex.sipua.common.logger;

/**
 * 日志输出接口，实现该接口的实体实现具体形式的日志输出
 *  
 */
public interface LogOutputter
{
    
    /**
     * 输出常规的实体日志
     * @param priority 日志级别
     * @param tag 日志标签
     * @param message 日志内容模板
     * @param args 日志内容所需的参数
     */
    int output(int priority, String tag, String message, Object... args);
    
}
