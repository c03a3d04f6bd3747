package com.ralrebex.sipua.z106w.launcher;

import static com.ralrebex.sipua.z106w.launcher.Start.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrebex.sipua.z106w.fw.event.Event;
import com.ralrebex.sipua.z106w.fw.event.EventType;
import com.ralrebex.sipua.z106w.fw.util.FwUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

public class StatusBarTest extends LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity home;

    private void start() throws Exception {
        Start.runningTasks(app.getPackageName());
        home = Start.startHome();
    }

    /** The item of the status bar that shows events of this type. */
    private View item(EventType type) {
        ViewGroup items = home.findViewById(R.id.basic_status_bar_layout);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every child must carry an Event tag. A child with another tag or no tag makes this
            // throw rather than be skipped.
            if (((Event) items.getChildAt(i).getTag()).getEventType() == type) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError("no item for " + type);
    }

    /**
     * Gives 0 for a view that is not VISIBLE. Otherwise it gives the resource id its image was
     * created from: an ImageView's drawable if it has one, else the background.
     */
    private int shows(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        return shadowOf(view instanceof ImageView && ((ImageView) view).getDrawable() != null
                ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void statusBarFollowsThePhone() throws Exception {
        start();
        // Level 8 of scale 100 shows the low icon while discharging; the same level while charging
        // shows the frame.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 8);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        send(battery);
        assertEquals(R.drawable.battery_low, shows(home.findViewById(R.id.bar_battery)));
        // putExtra replaces the earlier value, so one intent is reused for each state.
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        send(battery);
        assertEquals(R.drawable.battery_frame, shows(home.findViewById(R.id.bar_battery)));

        Intent bluetooth = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
        bluetooth.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);
        send(bluetooth);
        assertEquals(R.drawable.bluetooth_enable, shows(item(EventType.BLUETOOTH_STATE_CHANGED_EVENT)));
        // A connection change moves the same item from enabled to connected, and turning the
        // adapter off hides it.
        Intent connected = new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        connected.putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED);
        connected.putExtra(BluetoothAdapter.EXTRA_PREVIOUS_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTING);
        send(connected);
        assertEquals(R.drawable.bluetooth_connected, shows(item(EventType.BLUETOOTH_STATE_CHANGED_EVENT)));
        bluetooth.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        send(bluetooth);
        assertEquals(0, shows(item(EventType.BLUETOOTH_STATE_CHANGED_EVENT)));

        Intent headset = new Intent(Intent.ACTION_HEADSET_PLUG);
        headset.putExtra("state", 1);
        send(headset);
        assertEquals(R.drawable.headset, shows(item(EventType.HEADSET_STATE_CHANGED_EVENT)));
        headset.putExtra("state", 0);
        send(headset);
        assertEquals(0, shows(item(EventType.HEADSET_STATE_CHANGED_EVENT)));

        send(new Intent("com.ralrebex.action.LOCATION_CHANGE"));
        assertEquals(R.drawable.gps_location_change, shows(item(EventType.GPS_STATE_CHANGED_EVENT)));
        // The provider is disabled before the providers broadcast is sent, and the bar then hides
        // the icon.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        send(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        assertEquals(0, shows(item(EventType.GPS_STATE_CHANGED_EVENT)));

        Intent hotspot = new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED");
        // A wifi_state of 13 shows the hotspot icon and 11 hides it.
        hotspot.putExtra("wifi_state", 13);
        send(hotspot);
        assertEquals(R.drawable.wifi_hot, shows(item(EventType.WIFI_AP_STATE_CHANGED)));
        hotspot.putExtra("wifi_state", 11);
        send(hotspot);
        assertEquals(0, shows(item(EventType.WIFI_AP_STATE_CHANGED)));

        Intent wifi = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifi.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
        send(wifi);
        assertEquals(0, shows(item(EventType.WIFI_STATE_CHANGED_EVENT)));

        send(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals(FwUtil.getDatetimeDay().mTime, ((TextView) home.findViewById(R.id.bar_time)).getText().toString());
    }

    @Test
    public void heartbeatShowsNetworkTypeAndWifiLevel() throws Exception {
        // The network and Wi-Fi are set up before start(), so the bar can read them as it is
        // built.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP, true, NetworkInfo.State.CONNECTED));
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo info = wm.getConnectionInfo();
        // An RSSI of -60 gives the middle Wi-Fi icon, both when the bar is built and after the
        // heartbeat.
        shadowOf(info).setRssi(-60);
        shadowOf(wm).setConnectionInfo(info);
        start();
        assertEquals("as the bar is built", R.drawable.wifi_mid, shows(item(EventType.WIFI_STATE_CHANGED_EVENT)));
        // Two seconds let the heartbeat run, which writes the network type: HSPA+ shows as H+.
        Start.pass(Duration.ofSeconds(2));
        assertEquals("H+", ((TextView) home.findViewById(R.id.network_type)).getText().toString());
        assertEquals(R.drawable.wifi_mid, shows(item(EventType.WIFI_STATE_CHANGED_EVENT)));
    }

    @Test
    public void aNewBarStartsFromTheLastLoginAndBattery() throws Exception {
        start();
        // A successful login hides the login item.
        send(new Intent("com.ralrebex.sipua.login").putExtra("loginstatus", true));
        Start.batteryChanged(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(View.GONE, item(EventType.LOGIN_EVENT).getVisibility());

        // A second bar, on the lock screen activity, starts from the last login and battery
        // without any new broadcast. 50 of 100 while discharging gives the frame, not the low
        // icon.
        home = Start.launch(new Intent(app, Z106WLockScreenActivity.class));
        assertEquals(View.GONE, item(EventType.LOGIN_EVENT).getVisibility());
        assertEquals(R.drawable.battery_frame, shows(home.findViewById(R.id.bar_battery)));
    }

    @Test
    public void signalLevelAndAirplaneMode() throws Exception {
        start();
        // the signal icon changes at most every 3 s, counted from the last change of any test
        Start.pass(Duration.ofSeconds(10));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A GSM RSSI of -75, with the other cells left at their defaults, gives the high signal
        // icon; the idle delivers the change.
        shadowOf(tm).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(),
                new CellSignalStrengthGsm(-75, 0, Integer.MAX_VALUE), new CellSignalStrengthWcdma(),
                new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
        Start.idle();
        assertEquals(R.drawable.signal_high, shows(home.findViewById(R.id.single)));

        // The setting is changed before each broadcast, and the same intent with state 3 is sent
        // both times, so the setting decides whether the airplane icon shows.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        Intent serviceState = new Intent("android.intent.action.SERVICE_STATE");
        serviceState.putExtra("state", 3);
        send(serviceState);
        assertEquals(R.drawable.statusbar_close_airplane, shows(item(EventType.AIR_STATE_CHANGED)));
        // In airplane mode the signal icon is hidden.
        assertFalse(home.findViewById(R.id.single).isShown());

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        send(serviceState);
        assertEquals(0, shows(item(EventType.AIR_STATE_CHANGED)));
        assertTrue(home.findViewById(R.id.bar_battery).isShown());
    }
}
