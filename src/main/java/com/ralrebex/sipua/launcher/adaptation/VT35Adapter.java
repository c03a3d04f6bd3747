/*
 * Registers model "VT35" to reuse Z115Adapter's texts and unlock keys unchanged.
 */
package com.ralrebex.sipua.launcher.adaptation;

import com.ralrebex.sipua.commom.adapter.DeviceModel;

@DeviceModel(model = "VT35")
public class VT35Adapter extends Z115Adapter {

}
