/*
 * Kept at run time on a class; DeviceAdapter copies packages() into DeviceConfigInfo.mUpdatePkgs
 * when present on an adapter class.
 */
package com.ralrebex.sipua.commom.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设备系统应用更新包名配置
 * @see DeviceAdapter
 * 
 */
@Retention(RetentionPolicy.RUNTIME)  
@Target(ElementType.TYPE)
public @interface DeviceUpdatePkgs {
	public String[] packages();
}
