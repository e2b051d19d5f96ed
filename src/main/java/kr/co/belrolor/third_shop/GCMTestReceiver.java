/*
 * Logs the gcmtesttext string extra of each received broadcast through Logger. It first cancels
 * the toast field if it is set, and prints any exception thrown while logging.
 */
package kr.co.belrolor.third_shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.auth.Logger;

public class GCMTestReceiver extends BroadcastReceiver
{
	Toast toast = null;
	
    @Override
    public void onReceive(Context context, Intent intent)
    {
    		if(toast != null)
    			toast.cancel();
          
         try {
        	 Logger.debug("GCMTestReceiver", intent.getStringExtra("gcmtesttext"));
         	  } catch(Exception e) { e.printStackTrace(); }
    }
}
