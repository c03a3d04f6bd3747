package com.ralrebex.sipua.common.bindertemplate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A messenger that another process can reach. It announces itself by a broadcast under its
 * action; whoever gets it can send it messages, or hand it a messenger of its own with
 * {@link #sendRemoteMessenger(RemoteMessenger)}, which arrives at the receivers'
 * onReceiveRemoteMessenger with the action of the messenger handed over.
 */
public class RemoteMessenger {
	private static final String TAG = "RemoteMessenger";
	private static final String EXTRA_MESSENGER = "com.ralrebex.extra.REMOTE_MESSENGER";
	private static final String EXTRA_ACTION = "com.ralrebex.extra.REMOTE_MESSENGER_ACTION";
	private static final String EXTRA_ID = "com.ralrebex.extra.REMOTE_MESSENGER_ID";

	private final Context mContext;
	private final Messenger mMessenger;
	private final String mId;
	private String mAction;
	private final List<RemoteMessageReceiver> mReceivers = new CopyOnWriteArrayList<RemoteMessageReceiver>();

	/**
	 * A messenger of this process; messages to it are handled on the main thread.
	 */
	public RemoteMessenger(Context context) {
		mContext = context;
		// The random id names this messenger in every bundle it sends, and a handle built from
		// such a bundle takes the same id, so both processes log one name for it.
		mId = UUID.randomUUID().toString();
		// A handler on the main looper, so messages to this messenger reach onMessage on the main
		// thread whichever thread built it.
		mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onMessage(msg);
			}
		});
	}

	/** A handle on a messenger of another process, made from what it sent. */
	private RemoteMessenger(Context context, Bundle from) {
		mContext = context;
		// A handle has no handler of its own; messages sent through it go to the process that put
		// the messenger in the bundle.
		mMessenger = from.getParcelable(EXTRA_MESSENGER);
		mAction = from.getString(EXTRA_ACTION);
		mId = from.getString(EXTRA_ID);
	}

	public String getId() {
		return mId;
	}

	public void setAction(String action) {
		mAction = action;
	}

	public void addRemoteMessageReceiver(RemoteMessageReceiver receiver) {
		mReceivers.add(receiver);
	}

	/** Broadcasts this messenger under its action. */
	public void broadcastSelf() {
		// setAction must have been called first; receivers find this broadcast only by the action
		// they filter on.
		Intent intent = new Intent(mAction);
		intent.putExtras(toBundle());
		mContext.sendBroadcast(intent);
	}

	public void sendMessage(Message msg) {
		try {
			mMessenger.send(msg);
		} catch (RemoteException e) {
			Log.e(TAG, "send to " + mId + " failed: " + e);
		}
	}

	/** Hands the given messenger to the one this stands for. */
	public void sendRemoteMessenger(RemoteMessenger remoteMessenger) {
		// The bundle holds the messenger key, which is how the other side's onMessage tells a
		// handover from a plain message.
		Message msg = Message.obtain();
		msg.setData(remoteMessenger.toBundle());
		sendMessage(msg);
	}

	/**
	 * Registers for the broadcast of another process's messenger under this action.
	 */
	public static void receiveBroadcastRemoteMessenger(Context context, final String action,
			final RemoteMessageReceiver receiver) {
		// The BroadcastReceiver is not returned, so it stays registered for as long as the context
		// keeps it.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle extras = intent.getExtras();
				// Broadcasts under this action that carry no messenger are ignored.
				if (extras != null && extras.containsKey(EXTRA_MESSENGER)) {
					// The callback gets the registered action; the filter already ensures the
					// intent's action matches it.
					receiver.onReceiveRemoteMessenger(action, new RemoteMessenger(context, extras));
				}
			}
		}, new IntentFilter(action));
	}

	/**
	 * These three keys must match what the private constructor reads on the receiving side.
	 */
	private Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(EXTRA_MESSENGER, mMessenger);
		bundle.putString(EXTRA_ACTION, mAction);
		bundle.putString(EXTRA_ID, mId);
		return bundle;
	}

	private void onMessage(Message msg) {
		// peekData gives null for a message without data, rather than creating an empty bundle.
		Bundle data = msg.peekData();
		if (data != null && data.containsKey(EXTRA_MESSENGER)) {
			RemoteMessenger remote = new RemoteMessenger(mContext, data);
			for (RemoteMessageReceiver receiver : mReceivers) {
				// This passes on the action of the messenger handed over, not this messenger's own
				// action.
				receiver.onReceiveRemoteMessenger(remote.mAction, remote);
			}
		} else {
			for (RemoteMessageReceiver receiver : mReceivers) {
				// Plain messages carry this messenger's own action. The copy-on-write list lets a
				// receiver add receivers while being called.
				receiver.onReceive(mAction, msg);
			}
		}
	}

	/**
	 * Callbacks of a messenger; override the ones needed.
	 */
	public static abstract class RemoteMessageReceiver {
		/** A message sent to the messenger with this action. */
		public void onReceive(String action, Message msg) {
		}

		/** A messenger of another process, under its action. */
		public void onReceiveRemoteMessenger(String action, RemoteMessenger remoteMessenger) {
		}
	}
}
