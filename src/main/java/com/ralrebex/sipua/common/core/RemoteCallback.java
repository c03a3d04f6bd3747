/*
 * Deprecated callback contract that handles a Bundle and returns a Bundle result.
 */
package com.ralrebex.sipua.common.core;

import android.os.Bundle;

@Deprecated
public interface RemoteCallback {
    public Bundle handle(Bundle bundle);
}
