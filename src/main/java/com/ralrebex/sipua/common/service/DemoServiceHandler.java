/*
 * A demo receiver that registers its own class and the IDemoServcie interface with a
 * ServiceClassManager at construction. Each received Bundle is passed, together with this handler,
 * to the manager's helpInvoke. The interface methods only log: runDemo returns 0 and
 * saveDemoObject returns "ok".
 */
package com.ralrebex.sipua.common.service;

import android.os.Bundle;
import android.util.Log;

import com.ralrebex.sipua.common.core.BundleReceiver;
import com.ralrebex.sipua.common.service.helper.ServiceClassException;
import com.ralrebex.sipua.common.service.helper.ServiceClassManager;

/**
 * Demo <code>BundleReceiver</code> 
 *
 */
public class DemoServiceHandler extends BundleReceiver implements IDemoServcie
{

	ServiceClassManager serviceClassManager = new ServiceClassManager();
	
    public DemoServiceHandler()
    {
    	serviceClassManager.addClass(DemoServiceHandler.class)
    	.addClass(IDemoServcie.class)
    	.load();
    }
    
    @Override
    public Bundle onReceiver(Bundle bundle)
    {
       try {
		// A ServiceClassException is printed and not rethrown, and onReceiver returns null in
		// every case.
		serviceClassManager.helpInvoke(this, bundle);
	} catch (ServiceClassException e) {
		e.printStackTrace();
	}
        
        return null;
    }
    
    @Override
    public int runDemo()
    {
        Log.i("DemoService", "[Bundle Trasanct] execute runDemo");
        return 0;
    }

    @Override
    public String saveDemoObject(String uname, String upwd, int age)
    {
        // The upwd argument is not written to the log.
        Log.i("DemoService", "[Bundle Trasanct] execute saveDemoObject uname = " + uname + " , age = " + age);
        return "ok";                                                                                                
    }

}
