package com.ralrebex.sipua.common.bindertemplate;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.ralrebex.sipua.z106w.fw.binder.SBinderCodes;

/**
 * Bound service that answers transaction codes SEND_MESSAGE (data) and SET_CALLBACK (client binder
 * handover); any other code is still reported as handled.
 */
public abstract class ServerBinderTemplate extends Service implements SBinderCodes{
	TransactService mClientService;
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i("serverTrace", "onBind");
		// Every bind gets a fresh binder; none is shared between clients.
		ServerBinder mBinder=new ServerBinder();
		return mBinder;
	}
	
	private final class ServerBinder extends Binder{
		private static final String ACTION_TRANSACTION_BINDER = "TransactService.IBinder";

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// Data transaction: reads action then JSON string in that order, matching the writes
			// in sendData, and replies with status SUCCESS. A parcelable payload starts with its
			// class name, and data follows it.
			case SEND_MESSAGE:
				String action = data.readString();
				int payloadPosition = data.dataPosition();
				String jsonData = data.readString();
				if (data.dataAvail() > 0) {
					data.setDataPosition(payloadPosition);
					jsonData = String.valueOf(data.readParcelable(getClassLoader()));
				}
				Log.i("serverTrace", "action = " + action + " , json data = " + jsonData);
				reply.writeInt(SUCCESS);
				break;
			case SET_CALLBACK:
				// the client hands over its own binder for calls in the other direction
				IBinder clientCallbalk = data.readStrongBinder();
				// A later SET_CALLBACK replaces the stored client channel, so only the most recent
				// client can be called back.
				mClientService = new TransactService(clientCallbalk);
			}
			// Returning true for every code means unknown codes are never passed to the
			// superclass.
			return true;
		}

	}
	
	/**
	 * 
	 * 
	 * @ClassName: TransactService
	 * @Description: 含有双向通信的IBinder对象，其中的IBinder对象对不同的进程则是代理对象
	 */
	public static final class TransactService {
		/**
		 * 公共TAG对象
		 */
		private static final String TAG = TransactService.class
				.getSimpleName();
		/**
		 * 标准IBinder对象
		 */
		IBinder mService;

		/**
		 * Wraps the peer's binder; when held in another process this is a proxy, and calls on it
		 * cross processes.
		 */
		public TransactService(IBinder callback) {
			mService = callback;
		}

		/**
		 * 
		 * 这里模板方法提供双方的数据传输，但有时候需要在其他类中传输，可以成为值传递，任意动作
		 * 
		 * @Description: 发送JSON格式的数据，String类型的数据
		 * @param action 任意的动作或约定
		 * @param jsonData JSON格式的字符串
		 * @return int
		 */
		public int sendData(String action, String jsonData) {
			Parcel mParcel = Parcel.obtain();
			mParcel.writeString(action);
			mParcel.writeString(jsonData);
			Log.i(TAG, "send action = " + action + " , json data = " + jsonData);
			int status;
			Parcel reply = Parcel.obtain();
			try {
				// Synchronous call (flags 0): blocks until the peer's onTransact returns and fills
				// the reply.
				mService.transact(SEND_MESSAGE, mParcel, reply, 0);
				status = reply.readInt();
				Log.i(TAG, "send data result = "+status);
			} catch (RemoteException e) {
				// ERROR stands for a failed transaction, kept apart from the SUCCESS the server
				// replies with.
				status = ERROR;
				e.printStackTrace();
			} finally {
				mParcel.recycle();
				reply.recycle();
			}
			return status;
		}

		public int sendData(String action, Parcelable mParcelable) {
			Parcel mParcel = Parcel.obtain();
			mParcel.writeString(action);
			mParcel.writeParcelable(mParcelable, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			Log.i(TAG, "send action = " + action);
			int status;
			Parcel reply = Parcel.obtain();
			try {
				mService.transact(SEND_MESSAGE, mParcel, reply, 0);
				status = reply.readInt();
				Log.i(TAG, "send data result = "+status);
			} catch (RemoteException e) {
				status = ERROR;
				e.printStackTrace();
			} finally {
				mParcel.recycle();
				reply.recycle();
			}
			return status;
		}
	}

}
