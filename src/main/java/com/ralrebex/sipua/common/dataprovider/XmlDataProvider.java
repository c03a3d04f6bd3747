package com.ralrebex.sipua.common.dataprovider;

import android.content.SharedPreferences;

/**
 * A named store of settings kept as an XML preferences file. Values put are written by
 * {@link #commit()}; the get methods read what is committed.
 */
public class XmlDataProvider {

	private final SharedPreferences mPreferences;
	private final SharedPreferences.Editor mEditor;

	XmlDataProvider(SharedPreferences preferences) {
		mPreferences = preferences;
		// This one editor lives as long as the object. Values put stay pending until commit, and
		// the get methods do not see them before then.
		mEditor = preferences.edit();
	}

	public XmlDataProvider putBoolean(String key, boolean value) {
		mEditor.putBoolean(key, value);
		return this;
	}

	public XmlDataProvider putInt(String key, int value) {
		mEditor.putInt(key, value);
		return this;
	}

	public boolean commit() {
		// Writes at once on this thread; returns false when the write failed.
		return mEditor.commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public int getInt(String key) {
		// A missing key reads as 0.
		return getInt(key, 0);
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}
}
