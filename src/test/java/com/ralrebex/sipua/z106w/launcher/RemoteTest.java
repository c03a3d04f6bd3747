package com.ralrebex.sipua.z106w.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;

import com.ralrebex.sipua.common.bindertemplate.RemoteMessenger;
import com.ralrebex.sipua.service.GqtStandIn;
import com.ralrebex.sipua.z106w.fw.binder.SBinderCodes;
import com.ralrebex.sipua.z106w.fw.binder.ServerBinderTemplate;
import com.ralrebex.sipua.z106w.lockscreen.LockScreenWindowManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class RemoteTest extends LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A peer's messenger under its action, which records what it is sent. */
    private RemoteMessenger peer(String action, final List<Object> received) {
        RemoteMessenger messenger = new RemoteMessenger(app);
        messenger.setAction(action);
        messenger.addRemoteMessageReceiver(new RemoteMessenger.RemoteMessageReceiver() {
            @Override
            public void onReceive(String action, Message msg) {
                // Only msg.what is kept, so the asserts compare plain ints. A messenger that is
                // received is kept as its action string instead.
                received.add(msg.what);
            }

            @Override
            public void onReceiveRemoteMessenger(String action, RemoteMessenger remoteMessenger) {
                received.add(action);
            }
        });
        return messenger;
    }

    @Test
    public void messengersAreExchangedAndRemoteMessagesUnlockAndLock() throws Exception {
        // the status bar is told of the lock screen while neither GQT nor a package named like it
        // (such as the launcher) is on top
        Start.runningTasks("com.android.settings", app.getPackageName());
        Start.startHome();
        final RemoteMessenger[] launcher = new RemoteMessenger[1];
        RemoteMessenger.receiveBroadcastRemoteMessenger(app, "com.ralrebex.action.LAUNCHER_REMOTEMESSAGER",
                new RemoteMessenger.RemoteMessageReceiver() {
                    @Override
                    public void onReceiveRemoteMessenger(String action, RemoteMessenger remoteMessenger) {
                        launcher[0] = remoteMessenger;
                    }
                });
        // The launcher broadcast its messenger during startHome, before the receiver above
        // existed, so the recorded broadcasts are sent again. The list is copied because resending
        // records more broadcasts while it is being iterated.
        for (Intent sent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if ("com.ralrebex.action.LAUNCHER_REMOTEMESSAGER".equals(sent.getAction())) {
                app.sendBroadcast(sent);
            }
        }
        Start.idle();
        assertNotNull("the launcher published its messenger", launcher[0]);

        List<Object> toStatusBar = new ArrayList<>();
        // Unlike the GQT peer below, this one gets no messenger in reply, so its list later holds
        // only messages.
        launcher[0].sendRemoteMessenger(peer("com.ralrebex.action.LOCKSCREEN_STATE", toStatusBar));
        List<Object> toGqt = new ArrayList<>();
        launcher[0].sendRemoteMessenger(peer("com.ralrebex.action.GQT_TO_LAUNCHER_REMOTEMESSAGER", toGqt));
        Start.idle();
        // Index 0 holds the launcher's reply, so the message forwarded by sendMessageToGQT lands
        // at index 1.
        assertEquals("answered with its own", List.of("com.ralrebex.action.LAUNCHER_REMOTEMESSAGER"), toGqt);
        Message toGqtMessage = Message.obtain();
        toGqtMessage.what = 7;
        LauncherApp.sendMessageToGQT(toGqtMessage);
        Start.idle();
        assertEquals(7, toGqt.get(1));

        // Turning the screen off tells the status bar 10001. Sending 10003 then hides the lock
        // screen and adds 10002, and 10004 shows the lock screen again.
        Start.screenOff();
        assertEquals(List.of(10001), toStatusBar);
        Message unlock = Message.obtain();
        unlock.what = 10003;
        launcher[0].sendMessage(unlock);
        Start.idle();
        assertFalse(LockScreenWindowManager.isShown);
        assertEquals(List.of(10001, 10002), toStatusBar);
        Message lock = Message.obtain();
        lock.what = 10004;
        launcher[0].sendMessage(lock);
        Start.idle();
        assertTrue(LockScreenWindowManager.isShown);
    }

    @Test
    public void testScreenBindsAndCallsGqt() throws Exception {
        GqtStandIn gqt = GqtStandIn.install(app);
        gqt.login = true;
        gqt.groupName = "Fire Team";
        Activity test = Start.launch(new Intent(app, TestActivity.class));
        test.findViewById(R.id.btn_invoke).performClick(); // not bound yet: nothing to call
        test.findViewById(R.id.btn_bind).performClick();
        assertEquals("服务已绑定", ShadowToast.getTextOfLatestToast());
        Start.idle();
        // Cleared so that index 0 below is the broadcast caused by the invoke click, not one left
        // from binding.
        shadowOf(app).clearBroadcastIntents();
        test.findViewById(R.id.btn_invoke).performClick();
        Intent status = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Contants.ACTION_PTT_GROUP_STATUS_LAUNCHER, status.getAction());
        assertEquals("Fire Team", status.getStringExtra(Contants.EXTRA_PTT_GROUP_NAME));
    }

    @Test
    public void boundServiceTemplateAnswersAndCallsBack() throws Exception {
        ServerBinderTemplate.startService();
        Start.idle();
        ServerBinderTemplate service = ServerBinderTemplate.getTemplate();
        IBinder binder = service.onBind(new Intent(app, ServerBinderTemplate.class));

        // The request is two strings in this order, and the first int of the reply is the result
        // code.
        Parcel data = Parcel.obtain();
        data.writeString("ptt");
        data.writeString("{\"state\":1}");
        Parcel reply = Parcel.obtain();
        binder.transact(SBinderCodes.SEND_MESSAGE, data, reply, 0);
        assertEquals(SBinderCodes.SUCCESS, reply.readInt());

        final List<String> toClient = new ArrayList<>();
        Parcel callback = Parcel.obtain();
        callback.writeStrongBinder(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                toClient.add(code + " " + data.readString() + " " + data.readString());
                reply.writeInt(SBinderCodes.SUCCESS);
                return true;
            }
        });
        binder.transact(SBinderCodes.SET_CALLBACK, callback, Parcel.obtain(), 0);
        // There is no idle before the assert, so the callback must be reached within sendData
        // itself.
        service.sendData(ServerBinderTemplate.TransactData.obtain("group", "{\"name\":\"Fire Team\"}"));
        assertEquals(List.of(SBinderCodes.SEND_MESSAGE + " group {\"name\":\"Fire Team\"}"), toClient);
    }
}
