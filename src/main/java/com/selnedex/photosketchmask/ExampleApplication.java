/*
 * At startup, replaces the VM StrictMode policy with one built with no detections, then runs a
 * builder chain obtained from Lb.d. Each block catches and prints its own exceptions, so a failure
 * in either does not stop application start.
 */
package com.selnedex.photosketchmask;

import android.app.Application;
import android.os.StrictMode;

import com.onesignal.Lb;

public class ExampleApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		
		try{
			final StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder()
					.build();
			StrictMode.setVmPolicy(policy);
		}catch(Exception exp){
			exp.printStackTrace();
		}
		
		
		
		try{
		Lb.b_2 builder = Lb.d(this);
	        builder.a(Lb.n.Notification);
	        builder.a(true);
	        builder.a();
		}catch (Exception ep){
	    	 ep.printStackTrace();
	     }
		
	}
}
