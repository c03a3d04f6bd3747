/*
 * Marker annotation with no members, kept at runtime so that reflection can find the types it
 * tags.
 */
package com.ralrebex.sipua.common.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
/**
 * IPC客户端，仅用于标注Java类为IPC客户端
 * */
public @interface IPCClient {
}
