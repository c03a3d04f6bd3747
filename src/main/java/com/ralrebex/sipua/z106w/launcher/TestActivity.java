/*
 * Binds to a service in another package and calls its launcher-facing interface. bind sends the
 * bind request, and the anonymous ServiceConnection stores the interface proxy once the connection
 * arrives. Both invoke and onDestroy read that proxy field. invoke does nothing until the proxy is
 * set, so bind must be called and connected first. onDestroy unbinds only once the proxy has been
 * stored.
 */
package com.ralrebex.sipua.z106w.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ralrebex.sipua.service.ICalledByLauncherService;

public class TestActivity extends Activity {
    final String TAG = "Z106WLockScreenActivity";
    private Button btn_BindService;
    private Button btn_Invoke;
    private ICalledByLauncherService iCalledByLauncherService;
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in an ICalledByLauncherService proxy. Until this runs, the field
            // stays null.
            TestActivity.this.iCalledByLauncherService = ICalledByLauncherService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        this.btn_BindService = (Button) findViewById(R.id.btn_bind);
        this.btn_Invoke = (Button) findViewById(R.id.btn_invoke);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.iCalledByLauncherService != null) {
            unbindService(this.conn);
        }
    }

    public void bind(View view) {
        Intent bindIntent = new Intent();
        bindIntent.setAction("com.ralrebex.sipua.service");
        bindIntent.setPackage("com.ralrebex.sipua");
        // BIND_AUTO_CREATE starts the service if needed. The connection is delivered later through
        // conn, so the toast appears before onServiceConnected has run.
        bindService(bindIntent, this.conn, Context.BIND_AUTO_CREATE);
        Toast.makeText(getApplicationContext(), "服务已绑定", Toast.LENGTH_SHORT).show();
    }

    public void invoke(View view) {
        // nothing to call until the connection has arrived
        if (this.iCalledByLauncherService == null) {
            return;
        }
        try {
            // Builds the log line from two remote calls: the login flag, then a separator, then
            // the group name. If either call throws RemoteException, notifyGQTSendBroadcast is
            // skipped.
            Log.i(this.TAG, String.valueOf(String.valueOf(String.valueOf(this.iCalledByLauncherService.isLogin()) + "----服务的方法----") + this.iCalledByLauncherService.getGroupName()));
            this.iCalledByLauncherService.notifyGQTSendBroadcast();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
