package com.ralrebex.sipua.keyevent;

/**
 * Plain holder of down and up flags and an up counter for one key event.
 */
public class KeyEventInfo {
	private boolean isDownCalled = false;
	private boolean isUpCalled = false;
	private int upcount = 0;

	public int getUpCount() {
		return upcount;
	}

	public void setUpCount(int upCount) {
		this.upcount = upCount;
	}

	public boolean isDownCalled() {
		return isDownCalled;
	}

	public boolean isUpCalled() {
		return isUpCalled;
	}

	public void setDownCalled(boolean isDownCalled) {
		this.isDownCalled = isDownCalled;
	}

	public void setUpCalled(boolean isUpCalled) {
		this.isUpCalled = isUpCalled;
	}

}
