/*
 * A binder-style contract: one action name plus an int-returning call and a three-argument call
 * returning a String.
 */
package com.ralrebex.sipua.common.service;

import android.os.IInterface;

public interface IDemoServcie extends IInterface {

	public final static String ACTION_DEMO = "com.ralrebex.action.DEMO_SERVICE";

	public int runDemo();

	public String saveDemoObject(String uname, String upwd, int age);
}
