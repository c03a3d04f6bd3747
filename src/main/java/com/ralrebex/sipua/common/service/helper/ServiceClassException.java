/*
 * A checked exception that wraps a cause, with or without a detail message; DemoServiceHandler
 * catches it from helpInvoke.
 */
package com.ralrebex.sipua.common.service.helper;

public class ServiceClassException extends Exception
{

    private static final long serialVersionUID = 1L;

    public ServiceClassException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public ServiceClassException(Throwable throwable)
    {
        super(throwable);
    }

}
