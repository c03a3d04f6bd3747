/*
 * Plain holder that DeviceAdapter fills from an adapter class's annotations; unset fields stay
 * null.
 */
package com.ralrebex.sipua.commom.adapter;

public final class DeviceConfigInfo {
	public String mDeviceModel;
	public String mUpdateUrl;
	public String[] mUpdateDirs;
	public String[] mUpdatePkgs;
}
