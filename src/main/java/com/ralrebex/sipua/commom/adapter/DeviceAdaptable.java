/*
 * Marker interface whose annotations hold the adapter class names that DeviceAdapter.onAppReady
 * loads by name, along with an update URL template.
 */
package com.ralrebex.sipua.commom.adapter;

@Config(
		defaults = {
				"com.ralrebex.sipua.adaptation.DefaultAdapter", 
				"com.ralrebex.sipua.launcher.adaptation.DefaultAdapter" 
				},
		values = { 
				"com.ralrebex.sipua.adaptation.Z115Adapter", 
				"com.ralrebex.sipua.adaptation.VT35Adapter",
				"com.ralrebex.sipua.adaptation.Z116SAdapter", 
				"com.ralrebex.sipua.adaptation.VT36Adapter",
				"com.ralrebex.sipua.launcher.adaptation.Z115Adapter",
				"com.ralrebex.sipua.launcher.adaptation.VT35Adapter",
				"com.ralrebex.sipua.launcher.adaptation.Z116SAdapter", 
				"com.ralrebex.sipua.launcher.adaptation.VT36Adapter" 

		}) 
@DeviceUpdateUrl(url = "http://?1:8000/pttUpgrade/android/?2/md5_pttLatest.ver")
public interface DeviceAdaptable {
}
