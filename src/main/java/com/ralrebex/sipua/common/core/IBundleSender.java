/*
 * Binder interface for sending a Bundle and getting a Bundle back.
 */
package com.ralrebex.sipua.common.core;

import android.os.Bundle;
import android.os.IInterface;

public interface IBundleSender extends IInterface {
    Bundle send(Bundle bundle);
}
