/*
 * Package-private contract for registering binders under names and looking them up by name.
 */
package com.ralrebex.sipua.common.core;

import android.os.IBinder;

interface IServiceManager {
    int addService(String name, IBinder obj);

    IBinder getService(String name);
}
