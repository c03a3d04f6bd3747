/*
 * Marks a type as an adapter and is kept in class files but not at runtime; isDefault flags the
 * default one, and ClassInfo holds fixed package, class, field and key names.
 */
package com.ralrebex.sipua.commom.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.TYPE })
public @interface AdapterClass {
	interface ClassInfo {
		String PACKAGE_NAME = "PACKAGE_NAME";
		String CLASS_PACKAGE = "com.ralrebex.autojava";
		String CLASS_NAME = "AdapterHelper";
		String DEFAULT_ADAPTER = "DEFAULT_ADAPTER";
		String ADAPTER_ARRAY = "sAdaptersArray";
	}

	boolean isDefault() default false;
}
