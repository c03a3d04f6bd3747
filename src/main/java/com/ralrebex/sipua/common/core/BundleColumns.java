/*
 * Shared string keys for reading and writing Bundle entries, such as pid, action and result.
 */
package com.ralrebex.sipua.common.core;

public interface BundleColumns {
    String PID = "pid";

    String ACTION = "action";

    String EXTRA = "extra";

    String RESULT = "result";

    String PACKAGE_NAME = "package_name";
}
