/*
 * Builds and updates a launcher status bar: signal and network type, Wi-Fi, SIM, GPS, Bluetooth,
 * headset, battery, login, time, hotspot and airplane items, driven by events from the shared
 * EventDispatcher. After inflation the view registers itself as a listener, calls recycle and then
 * init on SystemService, and rebuilds the bar from the static StatusBar list before querying live
 * device state. Every update goes through addStatusBarItem, which posts a StatusBarAdder to
 * mHandler so view changes run in post order. The adder records the event in StatusBar's list,
 * then either updates a fixed view (battery, time, signal, network type) or finds or inflates one
 * icon child per event type. Static fields keep the battery text, login flag and signal throttle
 * time across instances.
 */
package com.ralrebex.sipua.z106w.fw.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrebex.sipua.z106w.fw.event.Event;
import com.ralrebex.sipua.z106w.fw.event.EventDispatcher;
import com.ralrebex.sipua.z106w.fw.event.EventListener;
import com.ralrebex.sipua.z106w.fw.event.EventType;
import com.ralrebex.sipua.z106w.fw.system.SystemService;
import com.ralrebex.sipua.z106w.fw.system.SystemService.SignalStatus;
import com.ralrebex.sipua.z106w.fw.system.SystemService.SystemServiceCode;
import com.ralrebex.sipua.z106w.fw.system.SystemService.WifiSignalStatus;
import com.ralrebex.sipua.z106w.fw.util.FwUtil;
import com.ralrebex.sipua.z106w.launcher.R;

public class StatusBarLayout extends LinearLayout implements EventListener {

	/**
	 * Wall-clock milliseconds of the last signal refresh. It starts at 0, so the first
	 * SINGLE_STATE_CHANGED_EVENT always passes the 3000 ms check, and it is static, so every
	 * instance shares one throttle.
	 */
	private static long updatePhoneSingleTime = 0;
	
	/**
	 * When not null, initPhoneSingleItem reposts this event so a rebuilt bar shows the last signal
	 * level.
	 */
	private static Event sPrePhoneSingle = null;
	
	/** The last battery level and GQT registration result, so a rebuilt bar starts from them. */
	private static String mBatterySize;

	/**
	 * Set true only by GQT_REGISTER_SUCCESS and false by GQT_REGISTER_FAIL or a network change;
	 * initStatusBars turns it into login code 1 or 0.
	 */
	private static boolean sIsLogin = false;

	/**
	 * Built with no looper argument, so it runs posts on the looper of the thread that constructed
	 * the view; all view changes go through it.
	 */
	Handler mHandler = new Handler();
	
	public StatusBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// init does nothing; setup that needs child views waits for onFinishInflate, since the
		// children are not added until inflation ends.
		init(context);
	}

	
	private void init(Context context) 
	{
		
	}
	
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
		
		// Listeners are registered before the bar is built, so events can arrive during setup;
		// their updates queue on mHandler behind the setup posts.
		addEventListeners();
		
		// recycle comes before init so a second inflation starts SystemService over with this
		// view's context.
		SystemService.getDefault().recycle();
		SystemService.getDefault().init(getContext());
		
		// Must run after super.onFinishInflate, because it looks children up by id.
		initStatusBars();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregisters so the shared dispatcher stops calling handle on a view that is no longer
		// shown.
		removeEventListeners();
	}

	/**
	 * Ignores the event's own data and recomputes the network type and Wi-Fi level from
	 * SystemService.
	 */
	protected void handleMonitorEvent(Event event) {
		initNetworkTypeStatusBarItem();
		initWifiSingleLenghtBarItem();
	}
	
	private void initWifiSingleLenghtBarItem() {
		int singleNumber = SystemService.getConnectWifiRssi();
		// -1 stands for no reading, and then the Wi-Fi icon is left as it is.
		if(singleNumber != -1) {
			initWifiStatusBar(singleNumber);
		}
	}
	
	/**
	 * Returns true for a null event and false for every other event, since isFinish is never
	 * changed. The if-chain below only stores battery text; the switch does the view work.
	 */
	public boolean handle(Event event) 
	{
		boolean isFinish = false;
		
		if (event == null) {
			// exceptional event!
			return true;
		}

		EventType type = event.getEventType();
		if (EventType.BATTERY_CHANGED_EVENT == type) {
			// Kept in the static field so a later instance can restore the battery level through
			// initBatteryBarItem.
			String msg = event.getData().toString();
			mBatterySize = msg;
		} else if(EventType.SINGLE_STATE_CHANGED_EVENT == type) {
			
		} else if(EventType.WIFI_STATE_CHANGED_EVENT == type) {
			
		}
		int code = event.getCode();

		// The if-chain compares with ==, so a null type is harmless there, but a switch on a null
		// enum throws NullPointerException, so this guard must stay above the switch.
		if (type == null) {
			return isFinish;
		}
		
		switch(type) {
	           // The login icon is shown only for code 0, so success (code 1) hides it and failure
	           // (code 0) shows it.
	           case GQT_REGISTER_SUCCESS:
	        	    sIsLogin = true;
	        	    initLoginBarItem(1);
	        	   break;
	           case GQT_REGISTER_FAIL: 
	        	   sIsLogin = false;
	        	   initLoginBarItem(0);
	        	   break;
	           // A network change counts as logged out, shows the login icon and then calls the
	           // onNetworkUnavailable hook.
	           case NETWORK_STATE_CHANGED_EVENT:
	        	   sIsLogin = false;
	        	   initLoginBarItem(0);
	        	   onNetworkUnavailable();
	        	   break;
	           case TIME_CHANGED_EVENT:
	        	   	initTimeBarItem();
	               break;
	           // Worked example: with the last refresh at 10000 ms, an event at 11000 ms is
	           // dropped (1000 < 3000) and one at 13000 ms refreshes. Dropped events are not
	           // retried later; the event passed through carries the level code for setSignleView.
	           case SINGLE_STATE_CHANGED_EVENT:
	               // refresh the signal views at most once every 3 seconds
	               if(System.currentTimeMillis() - updatePhoneSingleTime >= 3000) {
	            	   Log.i("singleTrace", "single changed update ui");
	            	   initSimStatusBarItem();
	            	   addStatusBarItem(null, null, event);
	            	   updatePhoneSingleTime = System.currentTimeMillis();
	               }
	               break;
	           case BATTERY_CHANGED_EVENT:
	        	   // The data string is the battery level and the event code is the charge status;
	        	   // BatteryView receives both.
	        	   String counts = event.getData().toString();
				   addStatusBarItem(counts, null, event);
				   break;
	           case MONITOR_EVENT:
	        	   handleMonitorEvent(event);
	        	   break;
	           case WIFI_STATE_CHANGED_EVENT:
				   // The event is rebuilt from its code and type only, so any data is dropped; the
				   // code is the Wi-Fi level that setImageByEvent maps.
				   addStatusBarItem(null, null, Event.obtain(event.getCode(), EventType.WIFI_STATE_CHANGED_EVENT));
				   break;
	           case GPS_STATE_CHANGED_EVENT:
	        	   // The code only tells whether a location change happened; the provider state is
	        	   // read again inside.
	        	   initGpsStatusBarItem(code);
	        	   break;
	           case HEADSET_STATE_CHANGED_EVENT:
	    	       // HEADSET_CONNECTED maps to the headset icon. Any other code hides it.
	    	       initHeadsetStatusBar(code == SystemServiceCode.HEADSET_CONNECTED ? true : false);
	    		   break;
	           case BLUETOOTH_STATE_CHANGED_EVENT:
	    	       initBluetoothStatusBarItem(event.getCode());
	    	       break;
	           case WIFI_AP_STATE_CHANGED:
	        	   // Code 0 shows the hotspot icon and any other code hides it.
	        	   addStatusBarItem(null, null, Event.obtain(event.getCode(), EventType.WIFI_AP_STATE_CHANGED));
	               break;
	           case AIR_STATE_CHANGED:
	        	   // Code 0 hides the signal image and shows the airplane icon; other codes hide
	        	   // only the airplane icon.
	        	   addStatusBarItem(null, null, event);
	        	   break;
		}
		

		return isFinish;
	}
	
	
	/**
	 * The stored StatusBar entries are replayed first so earlier icons reappear in this layout;
	 * the live-state posts that follow run after them and overwrite the same children.
	 */
	private void initStatusBars() {

		View barLayout = findViewById(R.id.z106w_basic_statusbar_id);
		// rgb(52, 73, 94) is set directly on the inner bar, overriding any layout background.
		barLayout.setBackgroundColor(Color.rgb(52, 73, 94));
		
		for(StatusBar bar : StatusBar.getStatusBars()) {
			addStatusBarItem(bar.mText, bar.mIcon, bar.mEvent);
		}
		
		WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		
		boolean isLogin = sIsLogin;
		boolean existSim = SystemService.existSim();
		
		// Hidden directly, not posted, so this takes effect before any queued update.
		if(!existSim)
		{
			((ImageView)findViewById(R.id.single)).setVisibility(GONE);		
		}
		
		initNetworkTypeStatusBarItem();
		
		// With no connection info the status becomes -1, which no Wi-Fi branch in setImageByEvent
		// matches.
		if (info != null) {
			initWifiStatusBar(SystemService.getConnectWifiRssi());
		} else {
			initWifiStatusBar(-1);
		}
		initSimStatusBarItem();
		initPhoneSingleItem();
		// GPS_ENABLED here only means "not a location change"; the icon is chosen from the
		// provider state and LOCATION_CHANGE.
		initGpsStatusBarItem(SystemServiceCode.GPS_ENABLED);
		
		initBluetoothStatusBarItem();
		initBatteryBarItem();
		
		// Restores the login icon from the static flag, so a rebuilt bar matches the last
		// registration result.
		if(!isLogin)
		{
			initLoginBarItem(0);
		}
		else
		{
			initLoginBarItem(1);
		}
		

		initTimeBarItem();
		
	}

	
	
	/**
	 * The text shown in the label serves as the previous network type; no separate field keeps it.
	 */
	private String getPreNetworkType() {
		TextView networkTypeTextView = (TextView) findViewById(R.id.network_type);
		return networkTypeTextView.getText().toString();
	}


	
	/**
	 * Example: SIM present, no airplane mode, label "3G", new type "4G": the first branch shows
	 * both views and posts MONITOR_EVENT with "4G" as data, and the adder writes it. Same type
	 * with the label GONE takes the last branch and reshows it. No SIM or airplane mode hides both
	 * views.
	 */
	private void initNetworkTypeStatusBarItem() {
		int type = SystemService.getMobileActiveNetworkType(getContext());
		String netorkType = SystemService.getNetworkTypeString(type);

        Zed3Log.debug("basicTrace", "handleMonitorEvent pre type = " + getPreNetworkType() + " , new type = " + netorkType);

		boolean existSim = SystemService.existSim();
		
        if(existSim && !netorkType.equals(getPreNetworkType()) && !SystemService.getAirplaneMode()) {
			visibleNetworkStatusBarItem();
        	// The type string travels as event data; the adder returns early for MONITOR_EVENT, so
        	// it never gets an icon child.
        	addStatusBarItem(null, null, Event.obtain(SystemServiceCode.SIM_ENABLED, netorkType, EventType.MONITOR_EVENT));
        } else if(!existSim || SystemService.getAirplaneMode()) {
        	goneNetworkStatusBarItem();
    		addStatusBarItem(null, null, Event.obtain(SystemServiceCode.SIM_DISABLED, EventType.MONITOR_EVENT));
        } else if(existSim && !SystemService.getAirplaneMode()) {
        	if(existSim && !SystemService.getAirplaneMode()) {
    			visibleNetworkStatusBarItem();
    			TextView networkTypeTextView = (TextView) findViewById(R.id.network_type);
    			if (networkTypeTextView.getVisibility() == View.GONE ) {
    				setNetworkType(netorkType);
    			}
    		}
        }
        
	}
	
	private void visibleNetworkStatusBarItem() {
		// Posted rather than applied at once, so it keeps its order relative to the adder posts.
		mHandler.post(new Runnable() {
			
			public void run() {
				findViewById(R.id.single).setVisibility(VISIBLE);
				findViewById(R.id.network_type).setVisibility(VISIBLE);
			}
		});
	}
	
	private void goneNetworkStatusBarItem() {
		mHandler.post(new Runnable() {
			
			public void run() {
				findViewById(R.id.single).setVisibility(GONE);
				findViewById(R.id.network_type).setVisibility(GONE);
			}
		});
	}
	
	private void setNetworkType(String type) {
		final String netorkType = type;
		mHandler.post(new Runnable() {
			
			public void run() {
				TextView networkTypeTextView = (TextView) findViewById(R.id.network_type);
				networkTypeTextView.setVisibility(VISIBLE);
				networkTypeTextView.setText(netorkType);
			}
		});
	}
	
	/**
	 * Code 0 means not logged in and shows the icon; code 1 hides it. The text is stored but never
	 * drawn for this type.
	 */
	protected void initLoginBarItem(int code) {
		 Event loginEvent = Event.obtain(code,
		 EventType.LOGIN_EVENT);
		 addStatusBarItem("", null, loginEvent);
	}
	
	protected void onNetworkUnavailable() {
		
	}
	
	private void initSimStatusBarItem() {
		// An icon appears only when no SIM is present.
		boolean isSim = SystemService.existSim();
		// SIM_ENABLED means a SIM is present and SIM_DISABLED means none. setImageByEvent shows the
		// unknown-SIM icon only for SIM_DISABLED.
		addStatusBarItem(null, null, Event.obtain(isSim ? SystemServiceCode.SIM_ENABLED : SystemServiceCode.SIM_DISABLED, EventType.SIM_STATE_CHANGED_EVENT));
	}
	
	private void initPhoneSingleItem() {
		if(sPrePhoneSingle != null) {
			addStatusBarItem(null, null, sPrePhoneSingle);
		}
	}
	
	private void initBatteryBarItem() {
		// mBatterySize is null until the first battery event; the adder treats null or empty text
		// as level 0.
		final Event batteryEvent = Event.obtain(EventType.BATTERY_CHANGED_EVENT);
		Log.i("statusBarTrace", "launcher mBatterySize = " + mBatterySize);
		addStatusBarItem(mBatterySize, null, batteryEvent);
	}
	
	private void initTimeBarItem() {
		// Only the time part of the FwUtil result is shown.
		FwUtil.DatetimeDay datetimeDay = FwUtil.getDatetimeDay();
		String time = datetimeDay.mTime;
		addStatusBarItem(time, null, Event.obtain(EventType.TIME_CHANGED_EVENT));
	}
	
	protected void initHeadsetStatusBar(final boolean isEnable) 
	{
	       if(isEnable)
	       {
	    	   addStatusBarItem(null, null, Event.obtain(SystemServiceCode.HEADSET_CONNECTED, EventType.HEADSET_STATE_CHANGED_EVENT));
	       }
	       else
	       {
	    	   addStatusBarItem(null, null, Event.obtain(SystemServiceCode.HEADSET_DISCONNECTED, EventType.HEADSET_STATE_CHANGED_EVENT));
	       }
	}

	/**
	 * Static, so the "location changed" state outlives this view. Once set by GPS_LOCATION_CHANGE, it
	 * keeps the location icon on for later GPS refreshes. Only a disabled GPS provider clears it.
	 */
	public static boolean LOCATION_CHANGE = false;
	/**
	 * Trace: provider on, code GPS_ENABLED and LOCATION_CHANGE already true posts
	 * GPS_LOCATION_CHANGE, so the location icon stays. Provider off clears the flag.
	 */
	private void initGpsStatusBarItem(int code) {
		
		LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

		// With the provider off, GPS_DISABLED is posted, which setImageByEvent hides because it is
		// neither GPS_ENABLED nor GPS_LOCATION_CHANGE.
		boolean isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		
		if (isGpsEnable) {
			if(code == SystemServiceCode.GPS_LOCATION_CHANGE) {
				LOCATION_CHANGE = true;
				addStatusBarItem(null, null, Event.obtain(SystemServiceCode.GPS_LOCATION_CHANGE, EventType.GPS_STATE_CHANGED_EVENT));
			} else {
				if(LOCATION_CHANGE) {
					addStatusBarItem(null, null, Event.obtain(SystemServiceCode.GPS_LOCATION_CHANGE, EventType.GPS_STATE_CHANGED_EVENT));
				} else {
					addStatusBarItem(null, null, Event.obtain(SystemServiceCode.GPS_ENABLED, EventType.GPS_STATE_CHANGED_EVENT));
				}
			}
		} else {
			LOCATION_CHANGE = false;
			addStatusBarItem(null, null, Event.obtain(SystemServiceCode.GPS_DISABLED, EventType.GPS_STATE_CHANGED_EVENT));
		}
	}
	
	/**
	 * The status is passed through as the event code. setImageByEvent draws great, good and
	 * moderate as high, mid and low, and hides the icon for low, none and WIFI_DISABLED. Any other
	 * value makes the icon visible but keeps its previous background. Wi-Fi off or airplane mode
	 * always posts WIFI_DISABLED.
	 */
	private void initWifiStatusBar(int status) {
		WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
		boolean isWifiEnableWifi = wifiManager.isWifiEnabled();
		Zed3Log.debug("basicTrace", "BasicActivity#initWifiStatusBar() enter wifi enable = " + isWifiEnableWifi);
		// Airplane mode overrides an enabled Wi-Fi radio.
		if(isWifiEnableWifi && !SystemService.getAirplaneMode()) {
			addStatusBarItem(null, null, Event.obtain(status, EventType.WIFI_STATE_CHANGED_EVENT));
		} else {
			addStatusBarItem(null, null, Event.obtain(SystemServiceCode.WIFI_DISABLED, EventType.WIFI_STATE_CHANGED_EVENT));
		}
	}
	
	private void initBluetoothStatusBarItem() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on devices without Bluetooth, which counts as off.
		boolean bluetoothIsEnable = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
		if (bluetoothIsEnable) {
			addStatusBarItem(null, null, Event.obtain(SystemServiceCode.BLUETOOTH_ENABLED, EventType.BLUETOOTH_STATE_CHANGED_EVENT));
		} else {
			addStatusBarItem(null, null, Event.obtain(SystemServiceCode.BLUETOOTH_DISABLED, EventType.BLUETOOTH_STATE_CHANGED_EVENT));
		}
	}

	/**
	 * The code is used as is. setImageByEvent shows BLUETOOTH_ENABLED as enabled and
	 * BLUETOOTH_CONNECTED as connected, and hides any other code.
	 */
	private void initBluetoothStatusBarItem(int code) {
		addStatusBarItem(null, null, Event.obtain(code, EventType.BLUETOOTH_STATE_CHANGED_EVENT));
	}

	
	private void addStatusBarItem(final String text, final Drawable icon, final Event event) {

		// Posting keeps every view change on mHandler's looper in call order, whatever thread
		// calls this.
		mHandler.post(new StatusBarAdder(text, icon, event));

	}

	/**
	 * Holds one update's arguments until the handler runs it; run first records the event, then
	 * changes the views.
	 */
	private final class StatusBarAdder implements Runnable {
		private String text;
		private Drawable icon;
		private Event event;

		public StatusBarAdder(final String text, final Drawable icon, final Event event) {

			this.text = text;
			this.icon = icon;
			this.event = event;

		}

		public void run() {

			// A new StatusBar entry is added only when StatusBar.contains(event) is false; these
			// entries are what initStatusBars replays.
			if (!StatusBar.contains(event)) {
				StatusBar bar = new StatusBar();
				bar.mText = text;
				bar.mIcon = icon;
				bar.mEvent = event;
				Zed3Log.debug("basicTrace", "BasicActivity#addStatusBarItem add to list");
				StatusBar.addStatusBar(bar);
			}

			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.basic_status_bar_layout);
			Zed3Log.debug("basicTrace", "BasicActivity#addStatusBarItem enter event type = " + event.getEventType());
			if (event.getEventType() == EventType.BATTERY_CHANGED_EVENT) {
				BatteryView batteryView = (BatteryView)findViewById(R.id.bar_battery);
				batteryView.setVisibility(VISIBLE);
				Zed3Log.debug("basicTrace", "BasicActivity#addStatusBarItem battery text = " + text);
				int batteryStatus =event.getCode();
				// The text must parse as an int; null or empty text gives level 0.
				batteryView.setCurrentBatterySize(TextUtils.isEmpty(text) ?0:Integer.parseInt(text), batteryStatus);
				StatusBar.updateStatusBar(event);
			} else if (event.getEventType() == EventType.TIME_CHANGED_EVENT) {
				TextView textView = (TextView) findViewById(R.id.bar_time);
				textView.setVisibility(VISIBLE);
				textView.setText(text);
				StatusBar.updateStatusBar(event);
			} else if (event.getEventType() == EventType.SINGLE_STATE_CHANGED_EVENT) {
				ImageView imageView = (ImageView) findViewById(R.id.single);
				// The signal image is a fixed view, so no icon child is looked up or inflated.
				setSignleView(imageView,event.getCode());
			}
			else if(event.getEventType() == EventType.MONITOR_EVENT)
			{

				int code = event.getCode();
				TextView netWorkTextView = (TextView) findViewById(R.id.network_type);
				if(code == SystemServiceCode.SIM_ENABLED) {
					netWorkTextView.setVisibility(VISIBLE);
					netWorkTextView.setText(event.getData().toString());
				} else {
					if(code == SystemServiceCode.SIM_DISABLED) {
						netWorkTextView.setVisibility(GONE);
					}
				}
				// Returning here keeps MONITOR events out of the icon lookup below. Codes other
				// than SIM_ENABLED and SIM_DISABLED leave the label unchanged.
				return;
			} else {
				if(event.getEventType() == EventType.AIR_STATE_CHANGED)
				{
					int code = event.getCode();
					// Code 0 also hides the signal image, then the airplane icon is handled like
					// any other item below.
					if(code == 0)
					{
						ImageView singleImageView = (ImageView)findViewById(R.id.single);
						singleImageView.setVisibility(GONE);
					}
				}

				// There is one child per event type: the loop matches the tag's type, updates that
				// child and returns. Only the type is compared, so the first event left in the tag
				// does no harm. Every child here must carry an Event tag, since getEventType is
				// called without a null check.
				int count = linearLayout.getChildCount();
				for (int i = 0; i < count; i++) {

					View view = linearLayout.getChildAt(i);
					Event tempEvent = (Event) view.getTag();
					if (tempEvent.getEventType() == event.getEventType()) {
						ImageView imageView = (ImageView) view.findViewById(R.id.basic_bar_item);
						StatusBar.updateStatusBar(event);
						setImageByEvent(imageView, event);

						Zed3Log.debug("basicTrace", "BasicActivity#addStatusBarItem bar exist set text return event type = " + event.getEventType());
						return;
					}
				}

				// With a null root the layout_ attributes of the item's root are ignored, and
				// addView gives it default params. Children are appended, so icon order follows
				// the order in which each type first appears.
				View view = LayoutInflater.from(getContext()).inflate(R.layout.z106w_basic_activity_bar_item, null);
				view.setTag(event); 
				View childView = view.findViewById(R.id.basic_bar_item);
				linearLayout.addView(view);
				setImageByEvent(childView, event);
			}
		}
	} 
	
	/**
	 * Hides the time and pins the battery view to the parent's right edge with a 3 px margin;
	 * these params only apply under a RelativeLayout parent.
	 */
	private void resetBatteryLayout() {
		findViewById(R.id.bar_time).setVisibility(GONE);
		View batteryView = findViewById(R.id.bar_battery);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.rightMargin = 3;
		batteryView.setLayoutParams(layoutParams);
	}
	
	/**
	 * Each branch first makes the view visible and then either sets a background or hides it.
	 * Types not listed leave the view untouched, so a new child keeps its layout's default look.
	 */
	private void setImageByEvent(View imageView, Event event) {
		EventType type = event.getEventType();
		int code = event.getCode();
		
		if (type == EventType.WIFI_STATE_CHANGED_EVENT) {
			if(imageView.getVisibility() == View.GONE)
			{
				imageView.setVisibility(VISIBLE);
			}
			
			if (code == WifiSignalStatus.WIFI_SIGNAL_STRENGTH_GREAT) {
				imageView.setBackgroundResource(R.drawable.wifi_high);
			} else if (code == WifiSignalStatus.WIFI_SIGNAL_STRENGTH_GOOD) {
				imageView.setBackgroundResource(R.drawable.wifi_mid);
			} else if (code == WifiSignalStatus.WIFI_SIGNAL_STRENGTH_MODERATE) {
				imageView.setBackgroundResource(R.drawable.wifi_low);
			} else if (code == WifiSignalStatus.WIFI_SIGNAL_STRENGTH_LOW) {
				imageView.setVisibility(View.GONE);
			} else if (code == WifiSignalStatus.WIFI_SIGNAL_STRENGTH_NONE) {
				imageView.setVisibility(View.GONE);
			}else if(code == SystemServiceCode.WIFI_DISABLED) {
				imageView.setVisibility(GONE);
			}
		} else if (type == EventType.GPS_STATE_CHANGED_EVENT) {
			
			if(imageView.getVisibility() == View.GONE)
			{
				imageView.setVisibility(VISIBLE);
			}

			if (code == SystemServiceCode.GPS_ENABLED) {
				imageView.setBackgroundResource(R.drawable.gps_enable);
			} else if (code == SystemServiceCode.GPS_LOCATION_CHANGE){
				imageView.setBackgroundResource(R.drawable.gps_location_change);
			} else {
				imageView.setVisibility(GONE);
			}
			
		} else if (type == EventType.HEADSET_STATE_CHANGED_EVENT) {
			
			if(imageView.getVisibility() == View.GONE)
			{
				imageView.setVisibility(VISIBLE);
			}
			
			if (code == SystemServiceCode.HEADSET_CONNECTED) {
				imageView.setBackgroundResource(R.drawable.headset);
			} else {
				imageView.setVisibility(GONE);
			}
		} else if (type == EventType.BLUETOOTH_STATE_CHANGED_EVENT) {
			
			if(imageView.getVisibility() == View.GONE)
			{
				imageView.setVisibility(VISIBLE);
			}
			
			if (code == SystemServiceCode.BLUETOOTH_ENABLED) {
				imageView.setBackgroundResource(R.drawable.bluetooth_enable);
			} else if (code == SystemServiceCode.BLUETOOTH_CONNECTED) {
				imageView.setBackgroundResource(R.drawable.bluetooth_connected);
			} else {
				imageView.setVisibility(GONE);
			}
			
		} else if (type == EventType.SIM_STATE_CHANGED_EVENT) {
			// Unlike the other types, the icon shows only for the negative case (no SIM).
			if (code == SystemServiceCode.SIM_DISABLED) {
				
				if(imageView.getVisibility() == View.GONE)
				{
					imageView.setVisibility(VISIBLE);
				}
				
				imageView.setBackgroundResource(R.drawable.unknow_simcard);
			} else {
				imageView.setVisibility(GONE);
			}
		} else if(type == EventType.LOGIN_EVENT) {
			// No background is set, so code 0 shows whatever drawable the item layout defines.
			if(code == 0) {
				if(imageView.getVisibility() == View.GONE)
				{
					imageView.setVisibility(VISIBLE);
				}				
			}else {
				imageView.setVisibility(GONE);
			}
		} else if(type == EventType.WIFI_AP_STATE_CHANGED) {
			if(code == 0) {
				if(imageView.getVisibility() == GONE) {
					imageView.setVisibility(VISIBLE);
				}
				imageView.setBackgroundResource(R.drawable.wifi_hot);
			} else {
				imageView.setVisibility(GONE);
			}
		}
		else if(event.getEventType() == EventType.AIR_STATE_CHANGED)
		{
			if(code == 0)
			{
				if(imageView.getVisibility() == View.GONE)
				{
					imageView.setVisibility(VISIBLE);
				}	
				imageView.setBackgroundResource(R.drawable.statusbar_close_airplane);
			}
			else
			{
				imageView.setVisibility(GONE);
			}
		}
	}

	/**
	 * Returns the static battery text, which is null before any battery event has arrived.
	 */
	public String getBatterySize() {
		return mBatterySize;
	}
	
	/**
	 * No SIM or airplane mode always hides the signal image. Otherwise great to poor pick a level
	 * from high to low, none or unknown shows the low level, and any other code keeps the current
	 * image.
	 */
	private void setSignleView(ImageView imageView,int code)
	{
		// notSim is true when SystemService reports no SIM, so the log line prints the inverse of
		// existSim.
		boolean notSim = SystemService.existSim() ? false : true;
		boolean aircode = SystemService.getAirplaneMode();
		Zed3Log.debug("basicTrace", "setSignleView existSim = " + notSim);
		if (notSim || aircode)
		{
			imageView.setVisibility(GONE);
		} 
		else
		{
			if(imageView.getVisibility() == View.GONE)
			{
				imageView.setVisibility(VISIBLE);
			}
			if(code == SignalStatus.SIGNAL_STRENGTH_GREAT)
			{
				imageView.setImageResource(R.drawable.signal_high);
			}
			else if(code == SignalStatus.SIGNAL_STRENGTH_GOOD)
			{
				imageView.setImageResource(R.drawable.signal_mid1);
			}
			else if(code == SignalStatus.SIGNAL_STRENGTH_MODERATE)
			{
				imageView.setImageResource(R.drawable.signal_mid2);
			}
			else if(code == SignalStatus.SIGNAL_STRENGTH_POOR)
			{
				imageView.setImageResource(R.drawable.signal_low);
			}
			else if(code == SignalStatus.SIGNAL_STRENGTH_NONE_OR_UNKNOWN)
			{
				imageView.setImageResource(R.drawable.signal_low);
			}
		}
	}
	
	/**
	 * Every type here reaches handle; SCREEN_OFF_EVENT, SCREEN_ON_EVENT, AIR_CLOSE and AIR_OPEN
	 * have no case in its switch, so they change nothing.
	 */
	private void addEventListeners() 
	{
		
		EventDispatcher.getDefault().addEventListener(EventType.BATTERY_CHANGED_EVENT, this);
		EventDispatcher.getDefault().addEventListener(EventType.WIFI_STATE_CHANGED_EVENT, this);
		EventDispatcher.getDefault().addEventListener(EventType.BLUETOOTH_STATE_CHANGED_EVENT, this);
		EventDispatcher.getDefault().addEventListener(EventType.GPS_STATE_CHANGED_EVENT, this);
		EventDispatcher.getDefault().addEventListener(EventType.HEADSET_STATE_CHANGED_EVENT, this);
		EventDispatcher.getDefault().addEventListener(EventType.TIME_CHANGED_EVENT, this);
		EventDispatcher.getDefault().addEventListener(EventType.SINGLE_STATE_CHANGED_EVENT, this);
		EventDispatcher.getDefault().addEventListener(EventType.SCREEN_OFF_EVENT, this);
		EventDispatcher.getDefault().addEventListener(EventType.SCREEN_ON_EVENT, this);
		EventDispatcher.getDefault().addEventListener(EventType.GQT_REGISTER_SUCCESS, this);
		EventDispatcher.getDefault().addEventListener(EventType.GQT_REGISTER_FAIL, this);
		EventDispatcher.getDefault().addEventListener(EventType.NETWORK_STATE_CHANGED_EVENT, this);
		EventDispatcher.getDefault().addEventListener(EventType.AIR_CLOSE, this);
		EventDispatcher.getDefault().addEventListener(EventType.AIR_OPEN, this);
		EventDispatcher.getDefault().addEventListener(EventType.MONITOR_EVENT, this);
        EventDispatcher.getDefault().addEventListener(EventType.WIFI_AP_STATE_CHANGED, this);
        EventDispatcher.getDefault().addEventListener(EventType.AIR_STATE_CHANGED, this);
	}

	/**
	 * Runs from onDetachedFromWindow; the dispatcher is the shared default, so only these calls
	 * stop callbacks to this instance.
	 */
	private void removeEventListeners() 
	{
		
		EventDispatcher.getDefault().deleteEventListener(
				EventType.POUND_DOWN_EVENT, this);
		
		EventDispatcher.getDefault().deleteEventListener(EventType.SINGLE_STATE_CHANGED_EVENT, this);
		EventDispatcher.getDefault().deleteEventListener(EventType.BATTERY_CHANGED_EVENT, this);
		EventDispatcher.getDefault().deleteEventListener(EventType.WIFI_STATE_CHANGED_EVENT, this);
		EventDispatcher.getDefault().deleteEventListener(EventType.BLUETOOTH_STATE_CHANGED_EVENT, this);
		EventDispatcher.getDefault().deleteEventListener(EventType.GPS_STATE_CHANGED_EVENT, this);
		EventDispatcher.getDefault().deleteEventListener(EventType.HEADSET_STATE_CHANGED_EVENT, this);
		EventDispatcher.getDefault().deleteEventListener(EventType.SCREEN_OFF_EVENT, this);
		EventDispatcher.getDefault().deleteEventListener(EventType.SCREEN_ON_EVENT, this);
		EventDispatcher.getDefault().deleteEventListener(EventType.GQT_REGISTER_SUCCESS, this);
		EventDispatcher.getDefault().deleteEventListener(EventType.GQT_REGISTER_FAIL, this);
		EventDispatcher.getDefault().deleteEventListener(EventType.NETWORK_STATE_CHANGED_EVENT, this);
		EventDispatcher.getDefault().deleteEventListener(EventType.AIR_CLOSE, this);
		EventDispatcher.getDefault().deleteEventListener(EventType.AIR_OPEN, this);
		EventDispatcher.getDefault().deleteEventListener(EventType.MONITOR_EVENT, this);
        EventDispatcher.getDefault().deleteEventListener(EventType.WIFI_AP_STATE_CHANGED, this);
        EventDispatcher.getDefault().deleteEventListener(EventType.AIR_STATE_CHANGED, this);
	}
}
