/*
 * Asks the other side to add, update or remove RemoteViews, and to hide the status bar for a
 * window. Each request is an action Bundle sent over an IBundleSender set through
 * asStatusBarService. As in the phone client, one Bundle is cleared and reused for every request.
 */
package com.ralrebex.sipua.common.service.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.ralrebex.sipua.common.core.IBundleSender;
import com.ralrebex.sipua.common.service.IStatusBarService;

import java.util.UUID;

public class StatusBarService implements IStatusBarService {
	static final StatusBarService instance = new StatusBarService();
	private IBundleSender bundleSender;
	private Bundle mPool = new Bundle();

	private StatusBarService() {

	}
	
	public static StatusBarService asStatusBarService(IInterface binder) {
		instance.bundleSender = (IBundleSender) binder;
		return instance;
	}
	
	private Bundle getPool() {
		mPool.clear();
		return mPool;
	}

	@Override
	public IBinder asBinder() {
		return (IBinder)bundleSender;
	}

	@Override
	public void add(RemoteViews v) {
		Bundle b = getPool();
		b.putString("action", "com.ralrebex.action.ADD_REMOTEVIEW"); 
		b.putParcelable("com.ralrebex.extra.REMOTEVIEW", v);
		// The view's toString text serves as its id. Add, update and remove all send it, so calls
		// on one object carry the same id as long as that text does not change.
		b.putString("com.ralrebex.extra.REMOTEVIEW_ID", v.toString());

		bundleSender.send(b);
	}

	@Override
	public void update(RemoteViews v) {
		Bundle b = getPool();
		b.putString("action", "com.ralrebex.action.UPDATE_REMOTEVIEW");
		b.putParcelable("com.ralrebex.extra.REMOTEVIEW", v);
		b.putString("com.ralrebex.extra.REMOTEVIEW_ID", v.toString());

		bundleSender.send(b);

	}

	@Override
	public void remove(RemoteViews v) {
		Bundle b = getPool();
		b.putString("action", "com.ralrebex.action.REMOVE_REMOTEVIEW");
		b.putParcelable("com.ralrebex.extra.REMOTEVIEW", v);
		b.putString("com.ralrebex.extra.REMOTEVIEW_ID", v.toString());

		bundleSender.send(b);

	}

	@Override
	public void requestNoStatusbar(WindowManager.LayoutParams lp) {
		Bundle b = getPool();
		String title = lp.getTitle().toString();
		// A window with no title gets one made of com.ralrebex.sipua. followed by a random UUID.
		// It is written back into lp, so later requests with the same params reuse it.
		if (title.isEmpty()) {
			title = "com.ralrebex.sipua." + UUID.randomUUID().toString();
			lp.setTitle(title); // 设置唯一标题
		}
		b.putString("action", "com.ralrebex.action.REQUEST_NO_STATUSBAR");
		b.putParcelable("com.ralrebex.extra.LAYOUTPARAMS", lp);
		bundleSender.send(b);

	}

}
