/*
 * Pairs one package name with the set of MetaData entries collected for it. Because the entries
 * are held in a HashSet, duplicates are decided by MetaData's equals and hashCode.
 */
package com.ralrebex.sipua.common.metadata;

import java.io.Serializable;
import java.util.HashSet;

/**
 * 某个应用的id及元数据
 * 
 */
public class AppMetaDatas implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 包名 */
	private String mPackageName;
	/** Meta_Data */
	private HashSet<MetaData> mMetaDatas = new HashSet<MetaData>();

	public String getmPackageName() {
		return mPackageName;
	}

	public void setmPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}

	/**
	 * Returns the set itself, so changes made through it change this object.
	 */
	public HashSet<MetaData> getmMetaDatas() {
		return mMetaDatas;
	}

	public void addMetaData(MetaData metaData) {
		mMetaDatas.add(metaData);
	}

	@Override
	public String toString() {
		return "AppMetaDatas [mPackageName=" + mPackageName + ", mMetaDatas="
				+ mMetaDatas + "]";
	}
}
