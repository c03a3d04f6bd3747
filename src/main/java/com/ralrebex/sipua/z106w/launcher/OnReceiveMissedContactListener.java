package com.ralrebex.sipua.z106w.launcher;

/**
 * Counts are totals, not increments; 0 also means no value was sent.
 */
public interface OnReceiveMissedContactListener {
	
	/**
	 * 该方法是未接来电数目改变时会被回调到
	 * @param cont 未接来电数目
	 */
	public void onReceiveMissedCallCount(int cont);
	
	/**
	 * 该方法是未接短信数目改变时会被回调到
	 * @param cont 未接来短信数目
	 */
	public void onReceiveMissedMsgCount(int cont);
}
