/*
 * Type-level annotation kept at run time, so DeviceAdapter can read DeviceAdaptable's values()
 * through getAnnotation.
 */
package com.ralrebex.sipua.commom.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)  
@Target(ElementType.TYPE)  
public @interface Config {
	String[] defaults();
	String[] values();
}
