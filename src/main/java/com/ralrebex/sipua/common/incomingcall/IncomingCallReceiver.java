/*
 * Registers a dynamic broadcast receiver for the call, group-call, out-call and PTT_UNLOCK actions
 * declared here, and passes each received Intent unchanged to a caller-supplied listener.
 * registCallStateReceiver returns the receiver and keeps no reference to it, so the caller must
 * unregister it with the same Context. The listener tells the cases apart by reading
 * intent.getAction().
 */
package com.ralrebex.sipua.common.incomingcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class IncomingCallReceiver {

    public static final String ACTION_GQT_INCOMING_CALL = "com.ralrebex.sipua.incoming_call";
    //单呼广播
    public static final String ACTION_INCOMING_CALL = "com.ralrebex.action.INCOMING_CALL";
    //对讲呼叫广播
    public static final String ACTION_GRPCALL = "com.ralrebex.action.groupcall";
    //临时对讲呼叫广播
    public static final String ACTION_TEMP_GRPCALL = "com.ralrebex.action.temp_groupcall";

    public static final String ACTION_GQT_OUT_CALL = "com.ralrebex.action.out_call";
    public static final String ACTION_PTT_UNLOCK = "com.ralrebex.action.PTT_UNLOCK";
    //收到来电结束广播
    public static final String ACTION_GQT_CALL_END = "com.ralrebex.sipua.ui_callscreen_finish";
    /** Returns the registered receiver, for the caller to unregister when it is done. */
    public static BroadcastReceiver registCallStateReceiver(Context context, InComingCallListener callback) {
        // Only the six actions added below are delivered. The receiver forwards them without
        // checking the action, so the branching belongs in the listener.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GQT_INCOMING_CALL);
        filter.addAction(ACTION_INCOMING_CALL);
        filter.addAction(ACTION_GQT_OUT_CALL);
        filter.addAction(ACTION_GRPCALL);
        filter.addAction(ACTION_TEMP_GRPCALL);
        filter.addAction(ACTION_PTT_UNLOCK);
        BroadcastReceiver receiver = new IncomingReceiver(callback);
        // No Handler is given, so onReceive, and through it onCallIncoming, runs on the main
        // thread of the registering process.
        context.registerReceiver(receiver, filter);
        Log.i("IncomingCallReceiver", "IncomingCallReceiver registCallStateReceiver(Context context , Callback callback) " + context.getPackageName());
        return receiver;
    }

    /**
     * A static nested class, so it holds no reference to an outer instance. Its only state is the
     * listener.
     */
    private static class IncomingReceiver extends BroadcastReceiver {
        InComingCallListener mCallback;

        public IncomingReceiver(InComingCallListener listener) {
            mCallback = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null listener is accepted. Broadcasts are then received and dropped.
            if(mCallback != null) {
                mCallback.onCallIncoming(intent);
            }
        }
    }

    public static interface InComingCallListener {
        void onCallIncoming(Intent intent);
    }
}
