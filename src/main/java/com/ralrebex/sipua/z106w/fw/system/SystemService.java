/*
 * Turns Android system broadcasts into framework Events and offers static helpers that query or
 * change device state. The broadcasts cover time ticks, battery, headset, Wi‑Fi, Bluetooth,
 * service state, hotspot, signal strength, location, GPS providers, knob and login results. Each
 * receiver maps its broadcast to an int code or value and dispatches it through
 * EventDispatcher.getDefault(). The shared instance from getDefault() registers nothing until
 * init(Context) stores mContext, which every register method uses. recycle() later unregisters
 * eight of those receivers. The static fields mWifiManager and mCM are built from
 * LauncherApp.getAppContext() when the class loads, so that context must exist before the class is
 * first used. Many static helpers only send custom-action broadcasts, and the static Wi‑Fi methods
 * delegate to the nested DeviceWifiManager.
 */
package com.ralrebex.sipua.z106w.fw.system;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralrebex.sipua.z106w.fw.event.Event;
import com.ralrebex.sipua.z106w.fw.event.EventDispatcher;
import com.ralrebex.sipua.z106w.fw.event.EventType;
import com.ralrebex.sipua.z106w.fw.ui.StatusBarLayout;
import com.ralrebex.sipua.z106w.fw.ui.Zed3Log;
import com.ralrebex.sipua.z106w.launcher.LauncherApp;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SystemService {
	private Context mContext;

	public static final String ACTION_CG_JQT_CPUFREQ_SCALING_MAX = "cg.com.zed3.action.CG_CPUFREQ_SCALING_MAX";
	public static final String EXTRA_CG_JQT_STATUS = "cg.com.zed3.scaling_max_freq";
	/**
	 * 进入休眠状态Action
	 */
	public static final String ACTION_GOTO_SLEEP = "com.ralrebex.action.GOTO_SLEEP";
	/**
	 * 激活屏幕Action
	 */
	public static final String ACTION_WAKE_UP = "com.ralrebex.action.WAKE_UP";

	/**
	 * 写死的cpu频率
	 */
	public static final int FREQ_1000000 = 0;
	public static final int FREQ_768000 = 1;
	public static final int FREQ_600000 = 2;
	public static final int FREQ_384000 = 3;

	/**
	 * 合包名称
	 */
	public static final String GQT_PKG_NAME = "com.ralrebex.sipua";

	/**
	 * GQT注册成功的广播
	 */
	private final String LOGINSUCCESSACTION = "com.ralrebex.sipua.login";
	public static final String ACTION_PTT_UNLOCK = "com.ralrebex.action.PTT_UNLOCK";
	/**
	 * Action sent by utpconcle, with the on/off choice carried in the boolean extra "value".
	 */
	private static final String UTP_ACTION = "com.android.autotimesetting";
	/**
	 * Actions sent by muteOn and muteOff; neither intent carries extras.
	 */
	private static final String ACTION_MUTE_ON = "com.ralrebex.action.MUTE_ON";
	private static final String ACTION_MUTE_OFF = "com.ralrebex.action.MUTE_OFF";

	private static int sCurrentCpuFreq = -1;

	/**
	 * Reads the boolean extra "loginstatus". A missing extra counts as false, so such a broadcast
	 * dispatches GQT_REGISTER_FAIL with value 0. Registered by registerLoginReceiver; recycle does
	 * not unregister it.
	 */
	BroadcastReceiver mRegisterResult = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isSuccess = intent.getBooleanExtra("loginstatus", false);
			if (isSuccess) {
				EventDispatcher.getDefault().dispatch(
						Event.obtain(1, EventType.GQT_REGISTER_SUCCESS));
			} else {
				EventDispatcher.getDefault().dispatch(
						Event.obtain(0, EventType.GQT_REGISTER_FAIL));
			}

		}
	};

	/**
	 * Sets the static StatusBarLayout.LOCATION_CHANGE flag before dispatching, so listeners that
	 * handle GPS_LOCATION_CHANGE already see it true. KNOBReceiver sets the same flag back to
	 * false.
	 */
	private BroadcastReceiver locationChangeReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			StatusBarLayout.LOCATION_CHANGE = true;
			EventDispatcher.getDefault().dispatch(
					Event.obtain(SystemServiceCode.GPS_LOCATION_CHANGE, EventType.GPS_STATE_CHANGED_EVENT));
		}

	};

	/**
	 * Stays registered after recycle, because recycle's list does not include this receiver.
	 */
	private void registLocationChangeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralrebex.action.LOCATION_CHANGE");
		mContext.registerReceiver(locationChangeReceiver, filter);
	}

	/**
	 * Does not read whether a provider was turned on or off. Every PROVIDERS_CHANGED broadcast
	 * dispatches GPS_ENABLED, so listeners needing the real state must query LocationManager.
	 */
	private BroadcastReceiver GpsEnableReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {

			EventDispatcher.getDefault().dispatch(
					Event.obtain(SystemServiceCode.GPS_ENABLED, EventType.GPS_STATE_CHANGED_EVENT));
		}

	};

	private void registGpsEnableReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
		mContext.registerReceiver(GpsEnableReceiver, filter);
	}

	/**
	 * On KNOB_OFF, clears LOCATION_CHANGE and then sends the same GPS_ENABLED event as
	 * GpsEnableReceiver. The status bar therefore refreshes with the flag already false.
	 */
	BroadcastReceiver KNOBReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.ralrebex.action.KNOB_OFF".equals(action)) { // 关闭knob灯
				StatusBarLayout.LOCATION_CHANGE = false;
				EventDispatcher.getDefault().dispatch(
						Event.obtain(SystemServiceCode.GPS_ENABLED, EventType.GPS_STATE_CHANGED_EVENT));
			}
		}
	};

	private void registKNOBReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralrebex.action.KNOB_OFF");
		mContext.registerReceiver(KNOBReceiver, filter);
	}
	
	/**
	 * Must be called before any register method, since they all dereference mContext. The given
	 * context is kept for the object's life and is also the one recycle unregisters from.
	 */
	public void init(Context context) {
		mContext = context;
		init();
	}

	/**
	 * Registers the receivers that recycle() unregisters, and the signal, location, GPS, knob and
	 * login helpers, which stay registered.
	 */
	private void init() {
		Log.i("systemTrace", "init");

		registerTimeChangedReceiver();
		registerBatteryReceiver();
		registerHeadsetReceiver();
		registerWifiStateReceiver();
		registerBluetoothStateReceiver();
		registerBluetoothDeviceConnectionReceiver();
		registerAirStateReceiver();
		registerWifiApStateReceiver();
		registerPhoneSingalReceiver();
		registLocationChangeReceiver();
		registGpsEnableReceiver();
		registKNOBReceiver();
		registerLoginReceiver();
	}

	/**
	 * 注册GQT注册结果广播
	 */
	private void registerLoginReceiver() {
		// Only broadcasts with exactly LOGINSUCCESSACTION reach mRegisterResult; success or
		// failure is decided by its extra, not by the action.
		mContext.registerReceiver(mRegisterResult, new IntentFilter(LOGINSUCCESSACTION));
	}

	/**
	 * Sent by closeSystemDialogs; the extra below names the action that the receiving side is
	 * asked to broadcast.
	 */
	private static final String ACTION_SEND_SYSTEM_BROADCAST = "com.ralrebex.actioin.SEND_SYSTEM_BROADCAST";
	/**
	 * 发送系统广播
	 */
	private static final String EXTRA_SEND_SYSTEM_BROADCASTACTION = "com.ralrebex.extra.SEND_SYSTEM_BROADCASTACTION";

	/**
	 * 注册监听收到切换飞行模式的广播
	 */
	public void registerAirStateReceiver() {
		// SERVICE_STATE fires on phone service changes, which include entering or leaving airplane
		// mode. mAirReceiver re-reads the airplane setting on each one.
		IntentFilter airIntentFilter = new IntentFilter("android.intent.action.SERVICE_STATE");
		mContext.registerReceiver(mAirReceiver, airIntentFilter);
	}

	
	/**
	 * Uses the caller's context rather than mContext, so unregisterScreenOnOffReceiver must be
	 * given the same context. Registration failures are only printed, and a null context does
	 * nothing.
	 */
	public void registerScreenOnOffReceiver(Context context) {

		if (context != null) {
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				filter.addAction(Intent.ACTION_SCREEN_ON);
				filter.addAction(Intent.ACTION_USER_PRESENT);
				filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
				context.registerReceiver(mScreenReceiver, filter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unregistering a receiver that was never registered throws IllegalArgumentException, which is
	 * caught and printed here.
	 */
	public void unregisterScreenOnOffReceiver(Context context) {
		if (context != null) {
			try {
				context.unregisterReceiver(mScreenReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The action string is a hidden platform broadcast, so it is written out rather than taken
	 * from a WifiManager constant.
	 */
	private void registerWifiApStateReceiver() {
		IntentFilter airIntentFilter = new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED");
		mContext.registerReceiver(mWifiApStateReceiver, airIntentFilter);
	}

	public static void startAllMonitor() {
	}
	
	/**
	 * Only SCREEN_ON and SCREEN_OFF dispatch events, and neither carries a value. USER_PRESENT and
	 * CLOSE_SYSTEM_DIALOGS are logged and otherwise ignored.
	 */
	BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Zed3Log.debug("basicTrace", "SystemService#onReceive screen action = "
					+ action);

			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				// 开屏
				Zed3Log.debug("basicTrace", "SystemService#onReceive screen state ACTION_SCREEN_ON");
				EventDispatcher.getDefault().dispatch(
						Event.obtain(EventType.SCREEN_ON_EVENT));
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				// 锁屏
				Zed3Log.debug("basicTrace", "SystemService#onReceive screen state ACTION_SCREEN_OFF");
				EventDispatcher.getDefault().dispatch(
						Event.obtain(EventType.SCREEN_OFF_EVENT));
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				// 解锁
				Zed3Log.debug("basicTrace", "SystemService#onReceive screen state ACTION_USER_PRESENT");
			} else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent
					.getAction())) {
				// 关闭系统解锁、锁屏界面
				Zed3Log.debug("basicTrace", "SystemService#onReceive screen state ACTION_CLOSE_SYSTEM_DIALOGS");
			} 
		}

		
	};
	
	/**
	 * Same guard and catch as unregisterScreenOnOffReceiver but against mContext; does nothing
	 * before init.
	 */
	private void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
		if (mContext != null) {
			try {
				mContext.unregisterReceiver(broadcastReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Unregisters eight receivers inside one try, so the first one that throws skips all that
	 * follow it. The location, GPS, knob and login receivers and the signal listener stay active.
	 */
	public void recycle() {
		Log.i("systemTrace", "recycle");
		Zed3Log.debug("systemTrace", "recycle");
		if (mContext != null) {
			try {
				mContext.unregisterReceiver(mBatteryReceiver);
				mContext.unregisterReceiver(mHeadsetPlugReceiver);
				mContext.unregisterReceiver(mWifiStateReceiver);
				mContext.unregisterReceiver(mBluetoothState);
				mContext.unregisterReceiver(mTimeChangedReceiver);
				mContext.unregisterReceiver(mBluetoothReceiver);
				mContext.unregisterReceiver(mAirReceiver);
				mContext.unregisterReceiver(mWifiApStateReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 注册蓝牙连接状态监听广播
	 */
	private void registerBluetoothDeviceConnectionReceiver() {
		// Each call creates a new BluetoothReceiver and overwrites the field, and recycle
		// unregisters whichever instance the field holds last.
		mBluetoothReceiver = new BluetoothReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
		mContext.registerReceiver(mBluetoothReceiver, filter);
	}

	/**
	 * 注册信号状态监听
	 */
	private void registerPhoneSingalReceiver() {
		// The listener lives only inside TelephonyManager; no field keeps it, so nothing in this
		// class can stop it later.
		final TelephonyManager tManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		PhoneStateListener pStateListener = new PhoneStateListener() {
			public void onDataConnectionStateChanged(int state, int networkType) {
			}

			public void onSignalStrengthChanged(int asu) {
				super.onSignalStrengthChanged(asu);
				Log.d("ok", "" + asu);
			}

			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				// CDMA path buckets dBm into five levels. For example, −80 fails the ≥ −75 test
				// and passes ≥ −85, giving GOOD. −100 gives POOR, and −101 or lower gives
				// NONE_OR_UNKNOWN.
				int dBm = -1;
				int bin = SignalStatus.SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
				if (!signalStrength.isGsm()) {
					dBm = signalStrength.getCdmaDbm();

					Log.i("signalTrace", "cdma dbm = " + dBm);

					if (dBm >= -75)
						bin = SignalStatus.SIGNAL_STRENGTH_GREAT;
					else if (dBm >= -85)
						bin = SignalStatus.SIGNAL_STRENGTH_GOOD;
					else if (dBm >= -95)
						bin = SignalStatus.SIGNAL_STRENGTH_MODERATE;
					else if (dBm >= -100)
						bin = SignalStatus.SIGNAL_STRENGTH_POOR;
					else
						bin = SignalStatus.SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
				} else {
					// GSM path uses asu, where 99 means unknown, so only 0 to 98 are bucketed. For
					// example, asu 10 passes ≥ 8 and gives GOOD, and asu 3 gives POOR.
					// Out-of-range values keep the initial NONE_OR_UNKNOWN.
					int asu = signalStrength.getGsmSignalStrength();
					Log.i("signalTrace", "gsm singal asu = " + asu);
					if (asu >= 0 && asu < 99) {
						if (asu >= 16)
							bin = SignalStatus.SIGNAL_STRENGTH_GREAT;
						else if (asu >= 8)
							bin = SignalStatus.SIGNAL_STRENGTH_GOOD;
						else if (asu >= 4)
							bin = SignalStatus.SIGNAL_STRENGTH_MODERATE;
						else
							bin = SignalStatus.SIGNAL_STRENGTH_POOR;
					}
				}

				Log.i("signalTrace", "bin = " + bin);

				// Dispatches on every callback, even when the bucket is unchanged from the
				// previous one.
				EventDispatcher.getDefault().dispatch(
						Event.obtain(bin, EventType.SINGLE_STATE_CHANGED_EVENT));
			}
		};
		// Only LISTEN_SIGNAL_STRENGTHS is requested. onSignalStrengthChanged(int) and
		// onDataConnectionStateChanged are therefore not driven by this registration.
		tManager.listen(pStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	private void registerTimeChangedReceiver() {
		// ACTION_TIME_TICK arrives once a minute and is only delivered to receivers registered in
		// code, not in the manifest.
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		mContext.registerReceiver(mTimeChangedReceiver, filter);
	}

	private void registerHeadsetReceiver() {
		mHeadsetPlugReceiver = new HeadsetPlugReceiver();
		mContext.registerReceiver(mHeadsetPlugReceiver,
				new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}

	private void registerBatteryReceiver() {
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
		// once and a BATTERY_CHANGED_EVENT fires during init.
		mBatteryReceiver = new BatteryReceiver();
		mContext.registerReceiver(mBatteryReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	private void registerWifiStateReceiver() {
		mWifiStateReceiver = new WifiStateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// RSSI_CHANGED is also accepted here, so the receiver runs on signal changes too, though
		// it acts only on state changes.
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		mContext.registerReceiver(mWifiStateReceiver, intentFilter);
	}

	private void registerBluetoothStateReceiver() {
		// mBluetoothState is created with the object, so this registers the same instance on every
		// call.
		mContext.registerReceiver(mBluetoothState, new IntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED));
	}

	/**
	 * Sends an event with no value; listeners read the clock themselves each minute.
	 */
	final BroadcastReceiver mTimeChangedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			EventDispatcher.getDefault().dispatch(
					Event.obtain(EventType.TIME_CHANGED_EVENT));
		}

	};

	/**
	 * Ignores broadcasts without extras. The "state" extra is only logged; the event value comes
	 * from getAirplaneMode, giving 0 when airplane mode is on and 1 when it is off.
	 */
	final BroadcastReceiver mAirReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();

			if (bundle != null) {
				int airState = bundle.getInt("state");
				boolean airplaneMode = getAirplaneMode();
				Log.i("systemStateTrace", "airplane mode = " + airplaneMode
						+ " , air state = " + airState);

				if (airplaneMode)
					EventDispatcher.getDefault().dispatch(
							Event.obtain(0, EventType.AIR_STATE_CHANGED));
				else
					EventDispatcher.getDefault().dispatch(
							Event.obtain(1, EventType.AIR_STATE_CHANGED));
			}
		}

	};
	
	/**
	 * Static so it holds no reference to the outer SystemService; both state extras default to −1
	 * when absent.
	 */
	static final class BluetoothReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
				int state = intent
						.getIntExtra(
								BluetoothAdapter.EXTRA_CONNECTION_STATE,
								-1);
				int previousState = intent.getIntExtra(
						BluetoothAdapter.EXTRA_PREVIOUS_CONNECTION_STATE, -1);
				dispatchHspState(state, previousState);
			}
		}

		public BluetoothReceiver() {
		}

		private void dispatchHspState(int state, int previousState) {
			// Broadcasts that lack the previous-state extra are ignored. Only a CONNECTING to
			// CONNECTED transition dispatches BLUETOOTH_CONNECTED; disconnects dispatch nothing.
			if (previousState != -1) {
				switch (state) {
				case BluetoothAdapter.STATE_CONNECTED:
					if (previousState == BluetoothAdapter.STATE_CONNECTING) {
						EventDispatcher.getDefault().dispatch(
								Event.obtain(SystemServiceCode.BLUETOOTH_CONNECTED,
										EventType.BLUETOOTH_STATE_CHANGED_EVENT));
					}
					break;
				case BluetoothAdapter.STATE_DISCONNECTING:
				case BluetoothAdapter.STATE_DISCONNECTED:
					break;
				}
			}
		}
	}

	/**
	 * Percentage is integer division of level×100 by scale. For example, level 37 with scale 50
	 * gives 74, and a missing scale defaults to 100. The event carries the battery status as its
	 * int and the percent as a string without "%".
	 */
	static final class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				String result;
				int status = intent.getIntExtra("status",
						BatteryManager.BATTERY_STATUS_UNKNOWN);
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);

				int r = (level * 100) / scale;
				result = String.valueOf((level * 100) / scale) + "%";
				Log.i("statusBarTrace", "launcher SystemService#onReceive battery "
						+ "int result = " + r + " , string result = " + result);
				EventDispatcher.getDefault()
						.dispatch(
								Event.obtain(status, String.valueOf(r),
										EventType.BATTERY_CHANGED_EVENT));
			}
		}
	}

	/**
	 * Reads EXTRA_STATE from ACTION_STATE_CHANGED, the adapter on/off broadcast, unlike
	 * BluetoothReceiver, which watches connection state.
	 */
	private final BroadcastReceiver mBluetoothState = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String stateExtra = BluetoothAdapter.EXTRA_STATE;
			int state = intent.getIntExtra(stateExtra, -1);
			// The transitional TURNING states and unknown values (-1 when the extra is missing)
			// are dropped. Only the final ON and OFF states raise BLUETOOTH_ENABLED and
			// BLUETOOTH_DISABLED.
			switch (state) {
			case BluetoothAdapter.STATE_TURNING_ON:
			case BluetoothAdapter.STATE_TURNING_OFF:
				break;
			case BluetoothAdapter.STATE_ON:
				EventDispatcher.getDefault().dispatch(
						Event.obtain(SystemServiceCode.BLUETOOTH_ENABLED,
								EventType.BLUETOOTH_STATE_CHANGED_EVENT));
				break;
			case BluetoothAdapter.STATE_OFF:
				EventDispatcher.getDefault().dispatch(
						Event.obtain(SystemServiceCode.BLUETOOTH_DISABLED,
								EventType.BLUETOOTH_STATE_CHANGED_EVENT));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Static nested receiver, so it uses only the intent and the global dispatcher.
	 */
	static final class WifiStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent intent) {
			String action = intent.getAction();

			Zed3Log.debug("systemTrace", "WifiStateReceiver#onReceive() action = " + action);

			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				Bundle bundle = intent.getExtras();
				// Bundle.getInt returns 0 for a missing key; 0 is WIFI_STATE_DISABLING, so an
				// intent without "wifi_state" raises no event.
				int oldInt = bundle.getInt("previous_wifi_state");
				int newInt = bundle.getInt("wifi_state");

				Zed3Log.debug("systemTrace", "WifiStateReceiver#onReceive() new state = " + newInt);
				Zed3Log.debug("systemTrace", "WifiStateReceiver#onReceive() old state = " + oldInt);

				// Only the settled ENABLED and DISABLED states are forwarded, as WIFI_ENABLED and
				// WIFI_DISABLED; the ENABLING, DISABLING and UNKNOWN states are ignored. RSSI_CHANGED
				// broadcasts also arrive here but match no branch.
				if (newInt == WifiManager.WIFI_STATE_ENABLED) {
					EventDispatcher.getDefault().dispatch(
							Event.obtain(SystemServiceCode.WIFI_ENABLED,
									EventType.WIFI_STATE_CHANGED_EVENT));
				} else if (newInt == WifiManager.WIFI_STATE_DISABLED) {
					EventDispatcher.getDefault().dispatch(
							Event.obtain(SystemServiceCode.WIFI_DISABLED,
									EventType.WIFI_STATE_CHANGED_EVENT));
				}
			}

		}
	}

	/**
	 * Hotspot values are compared against the four local constants; a missing "wifi_state" reads
	 * as 0 and matches none. Like the airplane event, the value is inverted: 1 means the hotspot
	 * closed and 0 means it opened.
	 */
	private final BroadcastReceiver mWifiApStateReceiver = new BroadcastReceiver() {
		private final int WIFI_AP_CLOSEING = 10;
		private final int WIFI_AP_CLOSE_SUCCESS = 11;
		private final int WIFI_AP_OPENING = 12;
		private final int WIFI_AP_OPEN_SUCCESS = 13;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
				int state = intent.getIntExtra("wifi_state", 0);
				Log.i("systemStateTrace", "wifi ap state = " + state);

				switch (state) {
				case WIFI_AP_CLOSE_SUCCESS:// 关闭wifi热点广播
					EventDispatcher.getDefault().dispatch(
							Event.obtain(1, EventType.WIFI_AP_STATE_CHANGED));
					break;
				case WIFI_AP_OPEN_SUCCESS:// 打开wifi热点广播
					// After dispatching, control falls through into the remaining cases, which end
					// at the shared break.
					EventDispatcher.getDefault().dispatch(
							Event.obtain(0, EventType.WIFI_AP_STATE_CHANGED));
				case WIFI_AP_OPENING:// wifi 热点打开中
				case WIFI_AP_CLOSEING:// wifi 热点关闭中
				default:
					break;
				}
			}
		}
	};

	/**
	 * Keeps its WifiManager for life. mWifiInfo is a snapshot taken once in the constructor, so
	 * the getter methods report the connection as it was then. mWifiList and mWifiConfiguration
	 * stay null until startScan fills them, and mWifiLock stays null until creatWifiLock.
	 */
	private final static class DeviceWifiManager {
		private List<WifiConfiguration> mWifiConfiguration;
		private List<ScanResult> mWifiList;
		private WifiInfo mWifiInfo;
		private WifiManager mWifiManager;

		WifiManager.WifiLock mWifiLock;
		static String WIFICIPHER_WPA = "WIFICIPHER_WPA";
		static  String WIFICIPHER_NOPASS = "WIFICIPHER_NOPASS";
		static  String WIFICIPHER_WEP = "WIFICIPHER_WEP";

		public DeviceWifiManager(Context context) {
			this.mWifiManager = ((WifiManager) context
					.getSystemService(Context.WIFI_SERVICE));
			this.mWifiInfo = this.mWifiManager.getConnectionInfo();
		}
		
		public boolean isenbale() {
			return mWifiManager.isWifiEnabled();
		}

		public void openWifi() {
			if (!this.mWifiManager.isWifiEnabled()) {
				this.mWifiManager.setWifiEnabled(true);
			}
		}

		public void closeWifi() {
			if (this.mWifiManager.isWifiEnabled()) {
				this.mWifiManager.setWifiEnabled(false);
			}
		}

		public int checkState() {
			return this.mWifiManager.getWifiState();
		}

		/**
		 * Requires creatWifiLock to have run first, since mWifiLock starts null.
		 */
		public void acquireWifiLock() {
			this.mWifiLock.acquire();
		}

		/**
		 * The isHeld check keeps a second release from throwing when the lock is not held.
		 */
		public void releaseWifiLock() {
			if (this.mWifiLock.isHeld()) {
				this.mWifiLock.release();
			}
		}

		public void creatWifiLock() {
			this.mWifiLock = this.mWifiManager.createWifiLock("Test");
		}

		public List<WifiConfiguration> getConfiguration() {
			return this.mWifiConfiguration;
		}

		/**
		 * Only the upper bound is checked. It needs startScan to have filled mWifiConfiguration,
		 * and enableNetwork with true asks the system to connect to that network.
		 */
		public void connectConfiguration(int index) {
			if (index >= this.mWifiConfiguration.size()) {
				return;
			}
			this.mWifiManager.enableNetwork(this.mWifiConfiguration
					.get(index).networkId, true);
		}

		/**
		 * startScan only requests a scan. getScanResults returns the latest completed results,
		 * which may predate this request.
		 */
		public void startScan() {
			this.mWifiManager.startScan();
			this.mWifiList = this.mWifiManager.getScanResults();
			this.mWifiConfiguration = this.mWifiManager
					.getConfiguredNetworks();
		}

		public List<ScanResult> getWifiList() {
			return this.mWifiList;
		}

		/**
		 * Produces one line per scan result, such as "Index_1:<result>" then a newline, numbering
		 * from 1; needs startScan first.
		 */
		public StringBuilder lookUpScan() {
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < this.mWifiList.size(); i++) {
				stringBuilder.append("Index_"
						+ new Integer(i + 1).toString() + ":");

				stringBuilder
						.append(this.mWifiList.get(i)
								.toString());
				stringBuilder.append("\n");
			}
			return stringBuilder;
		}

		/**
		 * These getters return "NULL" or 0 when the constructor-time connection info was null.
		 */
		public String getMacAddress() {
			return this.mWifiInfo == null ? "NULL" : this.mWifiInfo
					.getMacAddress();
		}

		public String getBSSID() {
			return this.mWifiInfo == null ? "NULL" : this.mWifiInfo.getBSSID();
		}

		public String getSSID() {
			return this.mWifiInfo == null ? "NULL" : this.mWifiInfo.getSSID();
		}

		public int getIPAddress() {
			return this.mWifiInfo == null ? 0 : this.mWifiInfo
					.getIpAddress();
		}

		public int getNetworkId() {
			return this.mWifiInfo == null ? 0 : this.mWifiInfo.getNetworkId();
		}

		public String getWifiInfo() {
			return this.mWifiInfo == null ? "NULL" : this.mWifiInfo
					.toString();
		}

		/**
		 * Adds the configuration and immediately enables it with attemptConnect true, returning
		 * only the enable result; the new id is printed for tracing.
		 */
		public boolean addNetwork(WifiConfiguration wcg) {
			int wcgID = mWifiManager.addNetwork(wcg);
			boolean b = mWifiManager.enableNetwork(wcgID, true);
			System.out.println("a--" + wcgID);
			System.out.println("b--" + b);
			return b;
		}

		public void disconnectWifi(int netId) {
			this.mWifiManager.disableNetwork(netId);
			this.mWifiManager.disconnect();
		}

		/**
		 * The platform stores configured SSIDs wrapped in double quotes. The search therefore
		 * compares against the quoted form, so "Office" is matched as "\"Office\"". Returns the
		 * first match, or null when none exists.
		 */
		private WifiConfiguration IsExsits(String SSID) {
			List<WifiConfiguration> existingConfigs = this.mWifiManager
					.getConfiguredNetworks();
			Iterator<WifiConfiguration> iterator = existingConfigs.iterator();
			WifiConfiguration existingConfig;
			while (iterator.hasNext()) {
				existingConfig = iterator.next();
				if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
					return existingConfig;
				}
			}
			existingConfig = null;
			return existingConfig;
		}

		/**
		 * Static, so it reads the power state through the application context rather than the
		 * wrapped WifiManager.
		 */
		public static boolean isScreenOn() {
			PowerManager pm = (PowerManager) LauncherApp.getAppContext()
					.getSystemService(Context.POWER_SERVICE);
			return pm.isScreenOn();
		}

		public void removeNetwork(String SSID) {
			WifiConfiguration tempConfig = IsExsits(SSID);
			if (tempConfig != null) {
				this.mWifiManager.removeNetwork(tempConfig.networkId);
			}
		}

		/**
		 * Builds a fresh configuration and first removes any saved network with the same SSID, so
		 * addNetwork creates a new entry instead of clashing with an old one. The type is matched
		 * against the three WIFICIPHER strings; an unrecognised type returns a configuration with
		 * SSID set but no key management.
		 */
		private WifiConfiguration CreateWifiInfo(String SSID,
				String Password, String Type) {
			WifiConfiguration config = new WifiConfiguration();
			config.allowedAuthAlgorithms.clear();
			config.allowedGroupCiphers.clear();
			config.allowedKeyManagement.clear();
			config.allowedPairwiseCiphers.clear();
			config.allowedProtocols.clear();
			config.SSID = "\"" + SSID + "\"";
			WifiConfiguration tempConfig = IsExsits(SSID);
			if (tempConfig != null) {
				this.mWifiManager.removeNetwork(tempConfig.networkId);
			}

			// Open network: key management NONE with an empty WEP key slot.
			if (Type.equals(WIFICIPHER_NOPASS)) {
				config.wepKeys[0] = "";
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				config.wepTxKeyIndex = 0;
			}
			// WEP: the password goes quoted into key slot 0 with shared-key authentication and
			// NONE key management.
			if (Type.equals(WIFICIPHER_WEP)) {
				config.hiddenSSID = true;
				config.wepKeys[0] = "\"" + Password + "\"";
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				config.wepTxKeyIndex = 0;

			}
			// WPA: the quoted password becomes the pre-shared key, and both TKIP and CCMP are
			// allowed for group and pairwise ciphers.
			if (Type.equals(WIFICIPHER_WPA)) {
				config.preSharedKey = "\"" + Password + "\"";
				config.hiddenSSID = true;

				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
				config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
				
				config.status = WifiConfiguration.Status.ENABLED;
				
			}
			return config;

		}

		/**
		 * Proceeds only when the scan request is accepted. It then looks for the SSID
		 * case-insensitively among the latest results and adds a network for the first match.
		 * Returns false when the scan is refused or the SSID is not seen.
		 */
		public boolean contect(String ssid, String password,
				String type) {
			if (this.mWifiManager.startScan()) {
				List<ScanResult> scanResultList = this.mWifiManager
						.getScanResults();
				for (int i = 0; i < scanResultList.size(); i++) {

					ScanResult scanRet = scanResultList.get(i);
					if (scanRet.SSID.equalsIgnoreCase(ssid)) {
						WifiConfiguration config = new WifiConfiguration();
						config = CreateWifiInfo(ssid, password, type);
						return addNetwork(config);
					}
				}
			}
			return false;
		}

	}

	/**
	 * @return 飞行模式是否开启
	 */
	public static boolean getAirplaneMode() {
		return Settings.Global.getInt(LauncherApp.getAppContext()
				.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	public static String GOOGLE_PLAY_SERVICE_PACKAGE = "com.google.android.gms";
	/**
	 * Filled by the register methods; these stay null until init runs.
	 */
	private WifiStateReceiver mWifiStateReceiver;
	private BatteryReceiver mBatteryReceiver;
	private HeadsetPlugReceiver mHeadsetPlugReceiver;
	private BluetoothReceiver mBluetoothReceiver;
	/**
	 * Built eagerly when the class loads; its constructor registers nothing.
	 */
	private static SystemService sDefault = new SystemService();
	/**
	 * Created at class load, so its connection snapshot and WifiManager come from whatever app
	 * context exists at that moment.
	 */
	private static DeviceWifiManager mWifiManager = new DeviceWifiManager(
			LauncherApp.getAppContext());

	private static ConnectivityManager mCM = (ConnectivityManager) LauncherApp
			.getAppContext()
			.getSystemService(Context.CONNECTIVITY_SERVICE);

	/**
	 * 发送Mute消息
	 */
	public static void muteOn() {
		LauncherApp.getAppContext().sendBroadcast(new Intent(ACTION_MUTE_ON));
	}

	/**
	 * Mute关闭
	 */
	public static void muteOff() {
		LauncherApp.getAppContext()
				.sendBroadcast(new Intent(ACTION_MUTE_OFF));
	}

	/**
	 * 系统异常
	 */
	public interface BaseServiceCode {
		static final int OK = 0;
		static final int BAD = 1;
	}

	public interface SystemServiceCode {
		/**
		 * Each code is SERVICE_CODE_BASIC plus an offset, so WIFI_ENABLED is 1003. The codes
		 * travel as the int value of dispatched Events.
		 */
		static final int SERVICE_CODE_BASIC = 1000;
		static final int HEADSET_CONNECTED = SERVICE_CODE_BASIC + 1;
		static final int HEADSET_DISCONNECTED = SERVICE_CODE_BASIC + 2;

		static final int WIFI_ENABLED = SERVICE_CODE_BASIC + 3;
		static final int WIFI_DISABLED = SERVICE_CODE_BASIC + 4;

		static final int BLUETOOTH_ENABLED = SERVICE_CODE_BASIC + 5;
		static final int BLUETOOTH_DISABLED = SERVICE_CODE_BASIC + 6;

		static final int GPS_ENABLED = SERVICE_CODE_BASIC + 7;
		static final int GPS_DISABLED = SERVICE_CODE_BASIC + 8;
		static final int GPS_LOCATION_CHANGE = SERVICE_CODE_BASIC + 9;

		static final int SIM_ENABLED = SERVICE_CODE_BASIC + 10;
		static final int SIM_DISABLED = SERVICE_CODE_BASIC + 11;

		static final int BLUETOOTH_CONNECTED = SERVICE_CODE_BASIC + 12;

	}

	public static SystemService getDefault() {
		return sDefault;
	}

	/*********************************** wifi **************************************/

	public static boolean isWifiEnabled() {

		WifiManager wifiManager = (WifiManager) LauncherApp.getAppContext()
				.getSystemService(Context.WIFI_SERVICE);
		boolean isWifiEnable = wifiManager.isWifiEnabled();
		return isWifiEnable;

	}

	/*********************************** sim **************************************/

	public static boolean existSim() {
		TelephonyManager telMgr = (TelephonyManager) LauncherApp.getAppContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts. An absent, PIN-locked or otherwise unready SIM returns
		// false.
		return telMgr.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/*********************************** versionName **************************************/
	public static String getVersion() {

		// Returns the manifest versionName, or "none" if the package lookup throws.
		String versionName = "";

		try {

			PackageManager manager = LauncherApp.getAppContext().getPackageManager();

			PackageInfo info = manager.getPackageInfo(LauncherApp.getAppContext()
					.getPackageName(), 0);

			versionName = info.versionName;

		} catch (Exception e) {

			e.printStackTrace();

			versionName = "none";

		}

		return versionName;

	}

	/**
	 * wifi网络是否可用
	 */
	public static boolean isWifiConnected() {

		ConnectivityManager connectMgr = (ConnectivityManager) LauncherApp
				.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connectMgr.getActiveNetworkInfo();

		// True only when the current default network is Wi‑Fi; false with no active network.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 移动网络是否可用
	 */
	public static boolean isMobileConnected() {
		ConnectivityManager connectMgr = (ConnectivityManager) LauncherApp
				.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connectMgr.getActiveNetworkInfo();

		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * 当前APP的语言是否是中文
	 */
	public static boolean isZhLanguage() {

		Locale locale = LauncherApp.getAppContext().getResources()
				.getConfiguration().locale;

		// Compares the language code; a Chinese locale such as zh_CN gives "zh" and true, while
		// English gives false.
		return locale.getLanguage().endsWith("zh");

	}

	private static PowerManager.WakeLock sWakeLock;

	/**
	 * 获得电源锁
	 */
	public static void acquireWakeLock() {

		// Releasing first means at most one lock is held, so repeated calls do not stack locks.
		releaseWakeLock();

		PowerManager powerMgr = (PowerManager) LauncherApp.getAppContext()
				.getSystemService(Context.POWER_SERVICE);

		// A bright-screen lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired. It
		// has no timeout and stays held until releaseWakeLock.
		sWakeLock = powerMgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "useragent_wakelock");

		sWakeLock.acquire();

	}

	/**
	 * 释放电源锁
	 */
	public static void releaseWakeLock() {

		if (sWakeLock != null) {

			Log.i("lockTrace", "wakeLock release");

			sWakeLock.release();

			// Clearing the field makes a second release call a no-op instead of releasing twice.
			sWakeLock = null;

		}

	}

	public static boolean isenbale() {
		return mWifiManager.isenbale();
	}

	/**
	 * Checks the enabled state here and DeviceWifiManager checks it again; either check alone
	 * prevents a redundant toggle.
	 */
	public static void openWifi() {
		if (!isenbale()) {
			mWifiManager.openWifi();
		}
	}

	public static void closeWifi() {
		if (isenbale()) {
			mWifiManager.closeWifi();
		}
	}

	public static int checkState() {
		return mWifiManager.checkState();
	}

	/**
	 * Needs creatWifiLock to have been called first, because the wrapped lock starts null.
	 */
	public static void acquireWifiLock() {
		mWifiManager.acquireWifiLock();
	}

	public static void releaseWifiLock() {
		mWifiManager.releaseWifiLock();
	}

	public static void creatWifiLock() {
		mWifiManager.creatWifiLock();
	}

	/**
	 * Returns the list DeviceWifiManager captured in its startScan; it is null before that runs.
	 */
	public static List<WifiConfiguration> getConfiguration() {
		return mWifiManager.getConfiguration();
	}

	public static void connectConfiguration(int index) {
		mWifiManager.connectConfiguration(index);
	}

	public static void removeNetwork(String SSID) {
		mWifiManager.removeNetwork(SSID);
	}

	public static boolean contect(String ssid, String password, String type) {
		return mWifiManager.contect(ssid, password, type);
	}

	/************************************* 数据流量 **********************************/

	/**
	 * @description GPRS数据流量开启状态
	 */
	public static boolean isOpenGprs() {
		// Reads mobile data state through ConnectivityManager's getMobileDataEnabled method,
		// reached by reflection.
		return gprsIsOpenMethod("getMobileDataEnabled");
	}

	/**
	 * Null argument arrays mean a method taking no parameters. Any failure, such as the method
	 * being absent, is printed and returns false.
	 */
	public static boolean gprsIsOpenMethod(String methodName) {
		Class cmClass = mCM.getClass();
		Class[] argClasses = null;
		Object[] argObject = null;
		Boolean isOpen = false;
		try {
			Method method = cmClass.getMethod(methodName, argClasses);

			isOpen = (Boolean) method.invoke(mCM, argObject); // 调用getMobileDataEnabled方法获取手机移动数据的状态
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isOpen;
	}

	/**
	 * 设置动数据
	 */
	private static void setGprsEnabled(String methodName, boolean isEnable) {
		// Looks up a method with one boolean parameter under the given name and invokes it with
		// isEnable; failures are only printed.
		Class cmClass = mCM.getClass();
		Class[] argClasses = new Class[1];
		argClasses[0] = boolean.class;
		try {
			Method method = cmClass.getMethod(methodName, argClasses);
			method.invoke(mCM, isEnable);// 根据isEnable来开启或者关闭gprs
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*************************** 屏幕状态 ***************************/
	public static boolean isScreenOn() {
		PowerManager pm = (PowerManager) LauncherApp.getAppContext()
				.getSystemService(Context.POWER_SERVICE);
		return pm.isScreenOn();
	}

	/*************************** 发送锁屏广播 ***************************/
	public static void setScreenOff() {

		// Only broadcasts ACTION_GOTO_SLEEP; nothing in this method changes the screen itself.
		Intent intent = new Intent();

		intent.setAction(ACTION_GOTO_SLEEP);

		LauncherApp.getAppContext().sendBroadcast(intent);

	}

	/*************************** 发送开屏广播 ***************************/
	public static void setScreenOn() {

		Intent intent = new Intent();

		intent.setAction(ACTION_WAKE_UP);

		LauncherApp.getAppContext().sendBroadcast(intent);

	}

	/**
	 * 系统时间自动对时开
	 */
	public static void utnOn() {
		utpconcle(true);
	}

	/**
	 * 系统时间自动对时关 ;
	 */
	public static void utnOff() {
		utpconcle(false);
	}

	/**
	 * Sends UTP_ACTION with the boolean extra "value": true from utnOn and false from utnOff.
	 */
	private static void utpconcle(boolean onOrOff) {
		Intent auto = new Intent(UTP_ACTION);
		auto.putExtra("value", onOrOff);

		LauncherApp.getAppContext().sendBroadcast(auto);
	}

	/**
	 * Sends the same ACTION_WAKE_UP broadcast as setScreenOn.
	 */
	public static void wakeUp() {
		Intent i = new Intent(ACTION_WAKE_UP);
		LauncherApp.getAppContext().sendBroadcast(i);
	}

	public static void disableSystemCallWaiting() {

		// Broadcasts only; the call-waiting change is left to whichever receiver handles this
		// action.
		Intent intent = new Intent("com.ralrebex.action.DISABLE_CALL_WAITING");
		LauncherApp.getAppContext().sendBroadcast(intent);

	}

	public static void enableSystemCallWaiting() {

		Intent intent = new Intent("com.ralrebex.action.ENABLE_CALL_WAITING");

		LauncherApp.getAppContext().sendBroadcast(intent);

	}
	
	


	/**
	 * 强制停止第三方应用
	 */
	public static void killProcess(String packageName) {
		
		// The package to stop travels in the APP_PACKAGE_NAME extra; this method only broadcasts
		// the request.
		Intent intent = new Intent("com.ralrebex.action.FORCE_STOP_PACKAGE");
		intent.putExtra("com.ralrebex.extra.APP_PACKAGE_NAME", packageName);
		LauncherApp.getAppContext().sendBroadcast(intent);
		
	}
	
	public static boolean isTopActivity(String topPackageName) {
		ActivityManager manager = (ActivityManager) LauncherApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for just the top task. A null list or an empty package name both return true, so an
		// unknown state is treated as "on top".
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if (runningTaskInfos != null) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			String packageName = topActivity.getPackageName();
			if (TextUtils.isEmpty(packageName)) {
				return true;
			} else {
				return topPackageName.equals(packageName);
			}
		}
		return true;
	}

	public static boolean isMobileActiveNetwork(Context context) {

		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		if (info != null) {
			int type = info.getType();
			// Counts only TYPE_MOBILE as the active network; Wi‑Fi or no network gives false.
			if (type == ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		}
		return false;
	}

	public static int getMobileActiveNetworkType(Context context) {

		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		if (info != null) {
			int type = info.getType();
			// Returns the subtype of any active network that is not Wi‑Fi, and −1 for Wi‑Fi or no
			// network. For example, LTE gives 13, which getNetworkTypeString shows as "4G".
			if (type != ConnectivityManager.TYPE_WIFI) {
				int subType = info.getSubtype();
				return subType;
			}
		}
		return -1;
	}

	public static String getNetworkTypeString(int dataNetType) {
		// Values not listed, including −1, fall back to "3G". UNKNOWN is shown as "E", the same as
		// EDGE, and HSPAP gives "H+".
		String res = "3G";

		switch (dataNetType) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			res = "E";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			res = "2G";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			res = "E";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			res = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			res = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			res = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			res = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			res = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			res = "H";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			res = "H";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			res = "H";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			res = "3G";
			break;

		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			res = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			res = "4G";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			res = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			res = "H+";
			break;

		}
		return res;
	}


	public static void closeSystemDialogs() {
		// Asks another component to broadcast ACTION_CLOSE_SYSTEM_DIALOGS by naming it in the
		// extra.
		Intent intent = new Intent(ACTION_SEND_SYSTEM_BROADCAST);
		intent.putExtra(EXTRA_SEND_SYSTEM_BROADCASTACTION, Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		LauncherApp.getAppContext().sendBroadcast(intent);
	}

	/**
	 * @return 根据包名判断机器里是否存在该应用程序
	 */
	public static boolean isAppExits(String packageName) {
		// Collects every installed package name and checks for an exact match; a null list gives
		// false.
		List<PackageInfo> pinfo = LauncherApp.getAppContext().getPackageManager()
				.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}

	/*********************** 判断GQT是否正在运行 ********************/
	public static boolean isGQTRunning() {
		boolean isAppRunning = false;
		ActivityManager am = (ActivityManager) LauncherApp.getAppContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans up to 100 tasks and matches the top or base activity by exact package name.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : list) {

			if (info.topActivity.getPackageName().equals(GQT_PKG_NAME)
					|| info.baseActivity.getPackageName().equals(GQT_PKG_NAME)) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}

	public static int getConnectWifiRssi() {
		boolean isWifiEnable = isWifiEnabled();
		int i ;
		// With Wi‑Fi off the result is UNKNOW (−1), and null connection info gives NONE.
		if (!isWifiEnable)
			i = WifiSignalStatus.UNKNOW;
		else {
			WifiManager wm = (WifiManager) LauncherApp.getAppContext().getSystemService(
					Context.WIFI_SERVICE);
			WifiInfo wi = wm.getConnectionInfo();
			
			if (wi == null) {
				i = WifiSignalStatus.WIFI_SIGNAL_STRENGTH_NONE;
			} else {
				// RSSI buckets, for example: −45 is GREAT, −65 is GOOD, −75 is MODERATE and −90 is
				// LOW. Anything below −100 or above 0 is NONE.
				int level = wi.getRssi();
				if (level <= 0 && level >= -50)
					i = WifiSignalStatus.WIFI_SIGNAL_STRENGTH_GREAT;
				else if (level < -50 && level >= -70)
					i = WifiSignalStatus.WIFI_SIGNAL_STRENGTH_GOOD;
				else if (level < -70 && level >= -80)
					i = WifiSignalStatus.WIFI_SIGNAL_STRENGTH_MODERATE;
				else if (level < -80 && level >= -100)
					i = WifiSignalStatus.WIFI_SIGNAL_STRENGTH_LOW;
				else
					i = WifiSignalStatus.WIFI_SIGNAL_STRENGTH_NONE;
			}
		}
		return i;
	}


	public static boolean isTopPackageNameGQT() {
		boolean isGqt;
		ActivityManager am = (ActivityManager) LauncherApp.getAppContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Uses startsWith, unlike isGQTRunning's equals, so any package name beginning with
		// GQT_PKG_NAME counts.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String packageName = cn.getPackageName();
		if (packageName != null && packageName.startsWith(GQT_PKG_NAME)) {
			Log.i("TopPackageName", "packageName " + packageName);
			isGqt = true;
		} else {
			Log.i("TopPackageName", "packageName " + packageName);
			isGqt = false;
		}
		return isGqt;
	}

	/**
	 * Cellular buckets sent as the value of SINGLE_STATE_CHANGED_EVENT; −1 covers both no signal
	 * and unknown.
	 */
	public interface SignalStatus {
		static final int SIGNAL_STRENGTH_NONE_OR_UNKNOWN = -1;
		static final int SIGNAL_STRENGTH_GREAT = 1;
		static final int SIGNAL_STRENGTH_GOOD = 2;
		static final int SIGNAL_STRENGTH_MODERATE = 3;
		static final int SIGNAL_STRENGTH_POOR = 4;
	}
	/**
	 * 信号强度
	 */
	public interface WifiSignalStatus {
		final static int UNKNOW = -1;

		final static int WIFI_SIGNAL_STRENGTH_GREAT = 1;
		final static int WIFI_SIGNAL_STRENGTH_GOOD = 2;
		final static int WIFI_SIGNAL_STRENGTH_MODERATE = 3;
		final static int WIFI_SIGNAL_STRENGTH_LOW = 4;
		final static int WIFI_SIGNAL_STRENGTH_NONE = 5;
	}

	/**
	 * Inner non-static class, so each instance holds its SystemService. mLastState starts at −1,
	 * so the first broadcast always passes, including the sticky HEADSET_PLUG delivered at
	 * registration. Repeats of the same state are logged and dropped.
	 */
	public class HeadsetPlugReceiver extends BroadcastReceiver {
		private int mLastState = -1;

		@Override
		public void onReceive(Context c, Intent intent) {
			if (intent.hasExtra("state")) {

				int state = intent.getIntExtra("state", 0);

				Zed3Log.debug("systemTrace", "headsetPlugReceiver#onReceive() new state = " + state);

				if (state == mLastState) {
					Zed3Log.debug("systemTrace", "headsetPlugReceiver#onReceive() new state equals last state");
				} else {

					mLastState = state;

					// 0 means unplugged and dispatches HEADSET_DISCONNECTED; 1 means plugged and
					// dispatches HEADSET_CONNECTED. Any other value updates
					// mLastState without an event.
					if (intent.getIntExtra("state", 0) == 0) {
						EventDispatcher.getDefault().dispatch(
								Event.obtain(SystemServiceCode.HEADSET_DISCONNECTED,
										EventType.HEADSET_STATE_CHANGED_EVENT));
					} else if (intent.getIntExtra("state", 0) == 1) {
						EventDispatcher.getDefault().dispatch(
								Event.obtain(SystemServiceCode.HEADSET_CONNECTED,
										EventType.HEADSET_STATE_CHANGED_EVENT));
					}

				}

			}
		}
	}

}
