/*
 * Entry activity that logs the incoming intent's data string, scheme, URI and extra keys, and then
 * forwards to AladinShopWebMainActivity. If the data string mentions the shop scheme, it is stored
 * in AladinApplication.mShopSceme before the launch and any pending
 * AladinShopWebMainActivity.mReturnURL is cleared. This activity finishes right after starting the
 * next one.
 */
package kr.co.belrolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Set;

import kr.co.belrolor.third_shop.AladinApplication;

import app.auth.Logger;

public class IntroScheme extends Activity{

    String TAG="Intro";
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
         Intent intentReceive = getIntent();
        String dataString = intentReceive.getDataString();

        // Registers this activity in the application before any other work.
        AladinApplication.setCurrentActivity(this);

        Logger.error(TAG,"IntroScheme data1:"+dataString);

        Logger.error(TAG,"IntroScheme intentReceive.getScheme():"+intentReceive.getScheme());


        Uri baseUri = intentReceive.getData();
        if (baseUri != null) {
            Logger.error(TAG,"IntroScheme intentReceive.getData():"+baseUri.toString());
        }

        // getExtras returns null when the intent has no extras, so the caught NullPointerException
        // just skips the key logging.
        try {
            Bundle bundle = intentReceive.getExtras();
            Set<String> keys = bundle.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                Logger.error(TAG,"IntroScheme intentReceive.key():"+key);
            }
        } catch(NullPointerException e)
        {
            e.printStackTrace();
        }

        if(dataString!=null && (dataString.contains("aladinshopping") || dataString.contains("aladinshopandroid") || dataString.contains("aladinshop")) ){

            // Strip the scheme prefix unless it is an app link
            if(dataString.contains("applink") == false  )
            {
                dataString = dataString.substring(dataString.indexOf("://")+3);
            }

            AladinApplication.mShopSceme = dataString;
            Logger.error(TAG,"IntroScheme data2:"+AladinApplication.mShopSceme);

            // A stored return URL is discarded whenever a matching scheme string is saved.
            if(AladinShopWebMainActivity.mReturnURL!=null)
                AladinShopWebMainActivity.mReturnURL = null;
        }

        // Runs whether or not the data matched, and finish removes this activity from the back
        // stack.
        startActivity(new Intent(getApplicationContext(), AladinShopWebMainActivity.class));
        this.finish();
    }

}
