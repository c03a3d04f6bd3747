/*
 * Binder interface whose implementer takes a Bundle and returns a Bundle in response.
 */
package com.ralrebex.sipua.common.core;

import android.os.Bundle;
import android.os.IInterface;

public interface IBundleReceiver extends IInterface {
    Bundle onReceiver(Bundle bundle);
}
