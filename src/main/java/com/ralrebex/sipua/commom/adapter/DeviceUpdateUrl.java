/*
 * Kept at run time on a class; DeviceAdapter copies url() into DeviceConfigInfo.mUpdateUrl when
 * the annotation is present.
 */
package com.ralrebex.sipua.commom.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设备更新URL配置
 * @see DeviceAdapter
 * 
 */
@Retention(RetentionPolicy.RUNTIME)  
@Target(ElementType.TYPE)
public @interface DeviceUpdateUrl {
	public String url();
}
