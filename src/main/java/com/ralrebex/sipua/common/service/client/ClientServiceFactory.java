/*
 * Creates one shared factory lazily, on the first getFactory call, using that call's Context;
 * later calls return the same factory whatever context they pass.
 */
package com.ralrebex.sipua.common.service.client;

import android.content.Context;

import com.ralrebex.sipua.common.core.ServiceFactoryTemplate;

public class ClientServiceFactory extends ServiceFactoryTemplate {

	private static ClientServiceFactory sFactory;

	private ClientServiceFactory(Context context) {
		super(context);
	}

	public static ClientServiceFactory getFactory(Context context) {
		if (sFactory == null) {
			sFactory = new ClientServiceFactory(context);
		}
		return sFactory;
	}


}
