package com.ralrebex.sipua.common.core;

/**
 * 异常码定义
 * 
 */
interface ExceptionCode {
    /**
     * 不支持通过 ServiceManager.getService 获取远程Binder对象
     */
    public static final int NOT_SUPPORT_GET_REMOTE_SERVICE_OPERATIOIN = 10000;
}
