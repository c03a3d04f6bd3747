/*
 * Runtime-retained annotation for types that gives a service name and the server's package name;
 * both are required because neither has a default value.
 */
package com.ralrebex.sipua.common.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
/**
 * IPC互操作接口，仅用于标注Java接口类为IPC连接接口
 * */
public @interface IPCInterface {

	/**
	 * 服务名称, 必须全局唯一。
	 * 
	 * @see IPCService
	 * */
	public abstract String name();

	/***
	 * 服务的包名,必须和服务(IPCService)中定义的保持一致。
	 * 
	 * @see IPCService
	 */
	public abstract String serverApplicationPackageName();

}
