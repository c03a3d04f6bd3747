/*
 * A started service hands each binding client a Binder that accepts two codes. SEND_MESSAGE reads
 * an action string and a JSON string, then replies SUCCESS. SET_CALLBACK stores the client's own
 * binder so the service can push data back later. sendData wraps that stored binder in
 * TransactService and sends an action/JSON pair with SEND_MESSAGE, reading an int result.
 * onStartCommand records the running instance in a static, so getTemplate returns null until the
 * service has been started. sendData sends nothing until some client has registered a callback.
 */
package com.ralrebex.sipua.z106w.fw.binder;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.ralrebex.sipua.z106w.launcher.LauncherApp;

/**
 * 服务端Service模板
 * 
 *
 */
public class ServerBinderTemplate extends Service implements SBinderCodes {

	private static ServerBinderTemplate sTemplate ;

	private TransactService mClientService;
	
	@Override
	public IBinder onBind(Intent intent) {
		//首先把自定义的sBinder对象返回,给客户端进行交互操作
		Log.i("ServerBinderTemplate", "onBind enter");
		ServerBinder sBinder = new ServerBinder();
		return sBinder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Set only on start, not on bind, so a service that is only bound is never returned by
		// getTemplate.
		sTemplate = this;
		return super.onStartCommand(intent, flags, startId);
	}
	
	public static ServerBinderTemplate getTemplate(){
		return sTemplate;
	}
	
	/**
	 * Synchronized so outgoing transactions run one at a time. Exceptions not caught inside
	 * TransactService are caught and swallowed here, and the elapsed time is logged either way.
	 */
	public synchronized void sendData(TransactData data){
		//服务端发送数据给客户端
		long startTime = System.currentTimeMillis();
		try {
			if(mClientService!=null){
				mClientService.sendData(data.mAction, data.mJsonData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		long endTime = System.currentTimeMillis();
		Log.i("ServerBinderTemplate", "sendData use time = "+(endTime-startTime));
	}
	
	
	public static void startService(){
		Intent intent = new Intent(LauncherApp.getAppContext(),ServerBinderTemplate.class);
		LauncherApp.getAppContext().startService(intent);
	}
	
	public static void stopService(){
		Intent intent = new Intent(LauncherApp.getAppContext(),ServerBinderTemplate.class);
		LauncherApp.getAppContext().stopService(intent);
	}

	public static class TransactData{
		
		public String mAction;
		public String mJsonData;
		
		public static TransactData obtain(String action,String jsonData){
			TransactData data = new TransactData();
			data.mAction = action;
			data.mJsonData = jsonData;
			return data;
		}
	}
	
	public static final class TransactService{
		IBinder mService;

		public TransactService(IBinder service){
			mService = service;
		}
		
		public int sendData(String action,String jsonData){
			Parcel data = Parcel.obtain();

			data.writeString(action);
			data.writeString(jsonData);
			Log.i("imeServiceProvider", "server send action = "+action+" , json data = "+jsonData);
			
			Parcel reply = Parcel.obtain();
			
			try {
				// Flags 0 makes this a blocking call; the reply's first int is whatever the client
				// wrote back.
				mService.transact(SEND_MESSAGE, data, reply, 0);
				int result = reply.readInt();
				Log.i("imeServiceProvider", "server send data result = "+result);
				return result;
			} catch (RemoteException e) {
				e.printStackTrace();
			} finally {
				data.recycle();
				reply.recycle();
			}
			
			
			// Reached only when transact threw RemoteException; the finally block has already
			// recycled both parcels.
			return ERROR;
		}
	}
	
	private final class ServerBinder extends Binder{

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {

			if(code == SEND_MESSAGE){
					// Strings must be read in the order the client wrote them: action first, then
					// JSON. The received data is only logged.
					String action = data.readString();
					String jsonData = data.readString();
					Log.i("imeServiceProvider", "server receive action = "+action+" , json data = "+jsonData);
					reply.writeInt(SUCCESS);
			}else if(code == SET_CALLBACK){
					// Replaces any earlier callback, so only the most recently registered client
					// receives sendData. No reply value is written for this code.
					IBinder clientCallbalk = data.readStrongBinder();
					mClientService = new TransactService(clientCallbalk);
					Log.i("imeServiceProvider", "server receive SET_CALLBACK");
			}
			// Returns true for every code, including unrecognised ones, which get an empty reply.
			return true;
		}
		
	}
}
