/*
 * Application subclass that sets up process-wide services at startup. onCreate first stores the
 * instance in a static field, then sets up OAuth and hands the app version name to
 * ApiResultParser. It also starts Firebase messaging and gives a secondary process its own WebView
 * data directory. Slower SDK setup is then pushed onto a background thread. The class also keeps a
 * lazily fetched CookieManager and a static current-Activity slot that callers fill.
 */
package kr.co.belrolor.third_shop;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import com.kakao.sdk.common.KakaoSdk;

import app.account.AccountManager;

import app.auth.AppUtil;
import app.auth.ApiResultParser;
import app.auth.Logger;

import app.login.google.GoogleLoginUtil;

public class AladinApplication extends MultiDexApplication
{
	public static String mShopSceme = null;

	private final static String TAG = "AladinApplication";

	private static AladinApplication mAladinAppliction;
	private static CookieManager mSCookieManager;
	private static Activity currentActivity = null;
	
	/**
	 * Fetches the CookieManager singleton on the first call and returns the cached reference
	 * afterwards.
	 */
	public static CookieManager getCookieManager() 
	{
		if( mSCookieManager == null )
			mSCookieManager = CookieManager.getInstance();
		
		return mSCookieManager;
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Runs off the main thread so onCreate does not wait. It reads mAladinAppliction, which
	 * onCreate sets before calling it.
	 */
	private void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 카카오 이니셜라이저
				KakaoSdk.init( mAladinAppliction, getString( R.string.kakao_app_key ) );

				AccountManager.initAccountAsync( mAladinAppliction, null );

				GoogleLoginUtil.createInstance();
			}
		}).start();
	}

	public static void setCurrentActivity(Activity currentActivity) {
		AladinApplication.currentActivity = currentActivity;
	}

	@Override
	protected void attachBaseContext( Context base ) {
		super.attachBaseContext( base );
		//멀티덱스
		MultiDex.install( this );
	}

	/**
	 * Falls back when input is null or only whitespace; for example "  " returns defaultValue.
	 */
	public String getString(final String input, String defaultValue)
	{
		return isEmpty( input ) ? defaultValue : input;
	}


	public boolean isEmpty( final String str ) {
		return str == null || str.trim().length() == 0;
	}

	@Override
	public void onCreate() {
		Logger.debug( TAG, "onCreate : " );
		super.onCreate();

		mAladinAppliction = this;
		AccountManager.initOAuth( this);

		// An exception anywhere in this block skips the remaining steps in it, but init() still
		// runs.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo( getPackageName(), 0 );
			Logger.debug( TAG, "onCreate packageInfo.versionName : " + packageInfo.versionName );
			ApiResultParser.setPartnerVersion( packageInfo.versionName );

			//  FCM 설정
			FirebaseApp.initializeApp( this );
			FirebaseMessaging.getInstance().setAutoInitEnabled( true );

			// 두개 이상의 프로세스일 때 WebView 디렉토리 설정
			if( AppUtil.isStorageSupported()){
				String processName = AppUtil.getCurrentProcessName( this );
				if( !TextUtils.equals( getPackageName(), processName ) ){
					// A process other than the main package process gets a WebView directory
					// suffix of its own name, or "aladin" if that name is blank; the suffix must
					// be set before that process uses any WebView.
					WebView.setDataDirectorySuffix( getString( processName, "aladin" ) );
				}
			}

		} catch( Exception e ){
			e.printStackTrace();
		}

		init();
	}
}
