/*
 * Callback that reports a speaker change as a single uri string.
 */
package com.ralrebex.sipua.z106w.launcher;

public interface OnSpeakerChangedListener {
	void onSpeakerChanged(String uri);
}
