/*
 * IPCException subtype that takes only a message string.
 */
package com.ralrebex.sipua.common.core;

/**
 * IPC 超时处理类
 * 
 */
public class IPCTimeoutException extends IPCException {

	private static final long serialVersionUID = 1L;

	public IPCTimeoutException(String message) {
		super(message);
	}

}
