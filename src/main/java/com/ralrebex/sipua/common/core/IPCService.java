/*
 * Runtime-retained annotation for types that carries a package name and a service name; both are
 * mandatory because neither has a default.
 */
package com.ralrebex.sipua.common.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
/**
 * 后台Service服务绑定注解, 定义在ServiceImpl内部
 * */
public @interface IPCService {
	/**
	 * 获取应用包名
	 * */
	public abstract String packageName();

	/**
	 * 获取服务唯一实例名称, 不能重名!
	 * */
	public abstract String name();
}
