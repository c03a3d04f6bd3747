/*
 * Scans the application meta-data of every installed package and keeps, per package name, the
 * entries whose keys MetaDataKey accepts. Packages without an accepted key are left out. One
 * shared instance runs this scan in its constructor on the first getInstance call and is reused
 * afterwards. Lookups then walk the kept map, either for one package or across all packages for a
 * key.
 */
package com.ralrebex.sipua.common.metadata;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 元数据管理-->找寻符合规则的key-value,以做应用调用,如调用主页,首页
 * 
 *	
 */
public class MetaDataManager {
	private static MetaDataManager sInstance;
	/** 管理元数据集合 */
	private final Map<String, AppMetaDatas> mKeyMap = new HashMap<String, AppMetaDatas>();
	/** 上下文 */
	private Context mContext;

	private MetaDataManager(Context context) {
		this.mContext = context;
		loadAllMetaData();
	}

	/** 加载所有合格的meta_data */
	private void loadAllMetaData() {
		PackageManager pm = mContext.getPackageManager();

		List<PackageInfo> packageInfos = pm
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		int size = packageInfos.size();
		for (int i = 0; i < size; i++) {
			String pname = packageInfos.get(i).packageName;
			// A NameNotFoundException for one package is caught below, so the scan moves on to the
			// next package instead of stopping.
			try {
				ApplicationInfo ai = pm.getApplicationInfo(pname,
						PackageManager.GET_META_DATA);
				if (ai != null) {
					Bundle metaData = ai.metaData;
					if (metaData != null) {
						Set<String> keys = metaData.keySet();
						Iterator<String> iterator = keys.iterator();
						AppMetaDatas amds = new AppMetaDatas();
						amds.setmPackageName(pname);

						boolean isValidate = false;// 提前判断metadata格式是否有效,业务需要多个符合规则的metadata
													// 不要多次验证
						while (iterator.hasNext()) {
							String key = iterator.next();

							if (validate(key)) {
								isValidate = true;
								MetaData md = new MetaData();
								md.setKey(key);
								// Bundle.getString yields null when the value under the key is not
								// a String.
								md.setValue(metaData.getString(key));
								md.setPackageName(pname);
								amds.addMetaData(md);
							}
						}
						// Only packages with at least one accepted key are stored; a package whose
						// meta-data holds only unrelated keys leaves the map unchanged.
						if (isValidate) {
							mKeyMap.put(pname, amds);
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public static MetaDataManager getInstance(Context context) {
		// The context from the first call is kept; contexts passed on later calls are not used.
		if (sInstance == null) {
			sInstance = new MetaDataManager(context);
		}
		return sInstance;
	}

	public Map<String, AppMetaDatas> getMetaDataCollections() {
		// An empty map triggers a fresh scan, so on a device with no matching package every call
		// scans again.
		if (mKeyMap.isEmpty()) {
			loadAllMetaData();
		}
		return mKeyMap;
	}

	/**
	 * 通过值找到某一具体MetaData
	 * 
	 * @param packageName
	 *            包名
	 * @param key
	 *            key
	 * @return 具体MetaData
	 */
	public MetaData getMetaData(String packageName, String key) {
		MetaData result = null;
		if (mKeyMap.containsKey(packageName)) {
			AppMetaDatas mAmds = mKeyMap.get(packageName);
			HashSet<MetaData> mds = mAmds.getmMetaDatas();
			Iterator<MetaData> iterator = mds.iterator();
			while (iterator.hasNext()) {
				MetaData md = iterator.next();
				if (key.equals(md.getValue())) {
					result = md;
				}
			}
		}
		return result;
	}

	/**
	 * 通过键找出含有该键的应用信息
	 * 
	 * @param key
	 *            key
	 * @return 含有该键的应用元数据
	 */
	public AppMetaDatas getAppMetaDatas(String key) {
		AppMetaDatas result = null;
		// Every package is visited with no early exit, so when several hold the key, the one
		// reached last in HashMap order is returned; if none does, the result is null.
		Iterator<String> iterator = mKeyMap.keySet().iterator();
		while (iterator.hasNext()) {
			String pname = iterator.next();
			AppMetaDatas amds = mKeyMap.get(pname);
			HashSet<MetaData> mds = amds.getmMetaDatas();
			Iterator<MetaData> iter = mds.iterator();
			while (iter.hasNext()) {
				MetaData md = iter.next();
				if (key.equals(md.getKey())) {
					result = amds;
				}
			}
		}
		return result;
	}

	/**
	 * 通过 键名找到具体应用
	 * 
	 * @param key
	 *            键名
	 * @return MetaData
	 */
	public MetaData getMetaData(String key) {
		MetaData result = null;
		// The same walk as getAppMetaDatas, but it returns the matching entry itself; with several
		// matches, the last one visited wins.
		Iterator<String> iterator = mKeyMap.keySet().iterator();
		while (iterator.hasNext()) {
			String pname = iterator.next();
			AppMetaDatas amds = mKeyMap.get(pname);
			HashSet<MetaData> mds = amds.getmMetaDatas();
			Iterator<MetaData> iter = mds.iterator();
			while (iter.hasNext()) {
				MetaData md = iter.next();
				if (key.equals(md.getKey())) {
					result = md;
				}
			}
		}
		return result;
	}

	/** key值验证 */
	private boolean validate(String key) {
		return MetaDataKey.validate(key);
	}
}
