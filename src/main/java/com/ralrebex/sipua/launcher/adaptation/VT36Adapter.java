/*
 * Model "VT36" reuses Z116SAdapter and, for any status other than "GRP_STATE_SHOUDOWN", sets the
 * shared group text sizes to 28 and 44; equals is called on status, so it must not be null.
 */
package com.ralrebex.sipua.launcher.adaptation;

import com.ralrebex.sipua.commom.adapter.DeviceModel;
import com.ralrebex.sipua.z106w.launcher.Contants;

@DeviceModel(model = "VT36")
public class VT36Adapter extends Z116SAdapter {

	@Override
	public void setLayoutStyleByPttGrpStatus(String status) {
		if (!status.equals("GRP_STATE_SHOUDOWN")) {
			Contants.GROUP_NAME_TEXT_SIZE = 28f;
			Contants.GROUP_SPEAKER_TEXT_SIZE = 44f;
		}
	}
	
}
