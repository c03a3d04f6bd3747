/*
 * IPCException subtype built from a message string alone.
 */
package com.ralrebex.sipua.common.core;

/**
 * 服务处理过程中抛出错误的异常
 * 
 * */
public class IPCRemoteException extends IPCException {

	private static final long serialVersionUID = 1L;

	public IPCRemoteException(String message) {
		super(message);
	}

}
