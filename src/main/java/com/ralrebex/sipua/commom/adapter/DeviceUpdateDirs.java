/*
 * Kept at run time on a class; DeviceAdapter copies dirs() into DeviceConfigInfo.mUpdateDirs when
 * the annotation is present.
 */
package com.ralrebex.sipua.commom.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设备系统更新目录配置
 * @see DeviceAdapter
 * 
 */
@Retention(RetentionPolicy.RUNTIME)  
@Target(ElementType.TYPE)
public @interface DeviceUpdateDirs {
	public String[] dirs();
}
