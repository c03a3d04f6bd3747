/*
 * Fire-and-forget phone and system operations with no return values; PhoneFacadeService carries
 * out each one by sending an intent action whose name identifies the request.
 */
package com.ralrebex.sipua.commom.phone;

public interface IPhoneFacadeService {
	
	void setCallWaiting(boolean enable);
	
	void forceStopPackage(String packageName);
	
	void goToSleep();
	
	void wakeUp();
	
	void closeSystemDialogs();
	
	void changeInputMethod(String inputMethodId);
	
	void showSoftInputUnchecked();
	
	void setDataRoamingEnabled(boolean enable);
	
	void shutDown();

	void setMobileDataEnabled(boolean enabled);
	
	void setAirplaneMode(boolean enabled);
	
}
