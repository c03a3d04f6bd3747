/*
 * Static entry points that run each phone operation away from the caller's thread. Each call
 * builds a new Worker holding the context, an action string and an optional argument, then posts
 * it to BackgroundHandlerThread. When the worker runs, it lazily creates the one shared
 * PhoneFacadeService, whose constructor waits for the remote messenger, and then maps the action
 * back to the matching service method. Callers never wait for the messenger themselves, but every
 * worker that reaches getService waits on the class lock until the first service has been
 * constructed.
 */
package com.ralrebex.sipua.commom.phone;

import android.content.Context;
import android.util.Log;

import com.ralrebex.sipua.common.event.BackgroundHandlerThread;

public class PhoneFacadeServiceProxy implements PhoneIntent {

	/**
	 * Created by the first worker to run, and only the Context passed with that first request is
	 * used to build it.
	 */
	private static PhoneFacadeService mPhoneFacadeService;

	private static IPhoneFacadeService getService(Context context) {
		// Holding the class lock through construction makes concurrent workers wait here for the
		// messenger instead of each building a second service.
		synchronized (PhoneFacadeServiceProxy.class) {
			if (mPhoneFacadeService == null) {
				mPhoneFacadeService = new PhoneFacadeService(context);
			}
			return mPhoneFacadeService;
		}
	}

	/**
	 * Passes the on/off choice as one of two actions, which run maps back to a boolean.
	 */
	public static void setCallWaiting(Context context, boolean enable) {
		if (enable) {
			Worker.obtain().setContext(context).setAction(ACTION_ENABLE_CALL_WAITING).startWorker();
		} else {
			Worker.obtain().setContext(context).setAction(ACTION_DISABLE_CALL_WAITING).startWorker();
		}
	}

	public static void forceStopPackage(Context context, String packageName) {
		// The package name travels as mArg; run drops the request if it is null.
		Worker.obtain().setContext(context).setAction(ACTION_FORCE_STOP_PACKAGE).setWorkArg(packageName).startWorker();
	}

	public static void goToSleep(Context context) {
		Worker.obtain().setContext(context).setAction(ACTION_GOTO_SLEEP).startWorker();
	}

	public static void wakeUp(Context context) {
		Worker.obtain().setContext(context).setAction(ACTION_WAKE_UP).startWorker();
	}

	public static void closeSystemDialogs(Context context) {
		// Sends no argument, because the service itself supplies the close-system-dialogs
		// broadcast action.
		Worker.obtain().setContext(context).setAction(ACTION_SEND_SYSTEM_BROADCAST).startWorker();
	}

	public static void changeInputMethod(Context context, String inputMethodId) {
		// The input method id travels as mArg; run drops the request if it is null.
		Worker.obtain().setContext(context).setAction(ACTION_CHANG_INPUT_METHOD).setWorkArg(inputMethodId)
				.startWorker();
	}

	public static void showSoftInputUnchecked(Context context) {
		Worker.obtain().setContext(context).setAction(ACTION_SHOW_INPUTMETHOD_UNCHECK).startWorker();
	}

	public static void setDataRoamingEnabled(Context context, boolean enable) {
		if (enable) {
			Worker.obtain().setContext(context).setAction(ACTION_DATA_ROAMING_ENABLED).startWorker();
		} else {
			Worker.obtain().setContext(context).setAction(ACTION_DATA_ROAMING_DISABLED).startWorker();
		}
	}

	public static void shutDown(Context context) {
		Worker.obtain().setContext(context).setAction(ACTION_SHUT_DOWN_PHONE).startWorker();
	}

	public static void setMobileDataEnabled(Context context, boolean enable) {
		if (enable) {
			Worker.obtain().setContext(context).setAction(ACTION_GPRS_OPEN).startWorker();
		} else {
			Worker.obtain().setContext(context).setAction(ACTION_GPRS_CLOSE).startWorker();
		}
	}

	public static void setAirplaneMode(Context context, boolean enable) {
		if (enable) {
			Worker.obtain().setContext(context).setAction(ACTION_AIR_PLANE_OPEN).startWorker();
		} else {
			Worker.obtain().setContext(context).setAction(ACTION_AIR_PLANE_CLOSE).startWorker();
		}
	}

	/**
	 * One-shot runnable: the setters return this for chaining, startWorker posts it, and run
	 * clears every field when it finishes, so a second run would match no action.
	 */
	private static class Worker implements Runnable {
		private String mAction;
		private Object mArg;
		private Context mContext;

		/**
		 * Allocates a fresh instance on every call, so concurrent requests never share a worker.
		 */
		public static Worker obtain() {
			Worker worker = new Worker();
			return worker;
		}

		@Override
		public void run() {
			Log.i("PhoneFacadeServiceProxy", "ThreadID:" + Thread.currentThread().getId() + "," + "mAction:" + mAction
					+ "," + "mArg:" + mArg + "," + "mContext:" + mContext);
			// May block here on the first call until PhoneFacadeService's constructor receives the
			// messenger.
			IPhoneFacadeService service = getService(mContext);
			// The constant is on the left, so a null action fails every comparison; an action with
			// no branch dispatches nothing.
			if (ACTION_WAKE_UP.equals(mAction)) {
				service.wakeUp();
			} else if (ACTION_GOTO_SLEEP.equals(mAction)) {
				service.goToSleep();
			} else if (ACTION_SEND_SYSTEM_BROADCAST.equals(mAction)) {
				service.closeSystemDialogs();
			} else if (ACTION_CHANG_INPUT_METHOD.equals(mAction)) {
				// Drops the request when no argument was set, rather than sending a null id.
				if (mArg != null) {
					String method = mArg.toString();
					service.changeInputMethod(method);
				}
			} else if (ACTION_SHOW_INPUTMETHOD_UNCHECK.equals(mAction)) {
				service.showSoftInputUnchecked();
			} else if (ACTION_FORCE_STOP_PACKAGE.equals(mAction)) {
				if (mArg != null) {
					String packageName = mArg.toString();
					service.forceStopPackage(packageName);
				}
			} else if (ACTION_AIR_PLANE_OPEN.equals(mAction)) {
				service.setAirplaneMode(true);
			} else if (ACTION_AIR_PLANE_CLOSE.equals(mAction)) {
				service.setAirplaneMode(false);
			} else if (ACTION_GPRS_OPEN.equals(mAction)) {
				service.setMobileDataEnabled(true);
			} else if (ACTION_GPRS_CLOSE.equals(mAction)) {
				service.setMobileDataEnabled(false);
			} else if (ACTION_DATA_ROAMING_ENABLED.equals(mAction)) {
				service.setDataRoamingEnabled(true);
			} else if (ACTION_DATA_ROAMING_DISABLED.equals(mAction)) {
				service.setDataRoamingEnabled(false);
			} else if (ACTION_ENABLE_CALL_WAITING.equals(mAction)) {
				service.setCallWaiting(true);
			} else if (ACTION_DISABLE_CALL_WAITING.equals(mAction)) {
				service.setCallWaiting(false);
			} else if (ACTION_SHUT_DOWN_PHONE.equals(mAction)) {
				service.shutDown();
			}
			// Releases the action, argument and Context once the request has been handed to the
			// service.
			this.recycle();
		}

		public Worker setAction(String action) {
			mAction = action;
			return this;
		}

		public Worker setWorkArg(Object object) {
			mArg = object;
			return this;
		}

		public Worker setContext(Context context) {
			mContext = context;
			return this;
		}

		public void startWorker() {
			Log.i("PhoneFacadeServiceProxy", "post runnable");
			// Queues this worker on the background handler and returns at once.
			BackgroundHandlerThread.post(this);
		}

		public void recycle() {
			mAction = null;
			mArg = null;
			mContext = null;
		}

	}

}
