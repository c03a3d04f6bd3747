/*
 * Marks an adapter class with the device model it serves; DeviceAdapter compares this value to
 * Build.MODEL, ignoring case.
 */
package com.ralrebex.sipua.commom.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设备型号配置
 * @see DeviceAdapter
 * @see DeviceUpdateUrl
 * 
 */
@Retention(RetentionPolicy.RUNTIME)  
@Target(ElementType.TYPE)
public @interface DeviceModel {
	public String model();
}
