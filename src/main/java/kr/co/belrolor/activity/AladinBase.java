/*
 * Base activity that stores itself and its concrete class in onCreate, logs the orientation on
 * configuration changes, and offers onStartLogin to open the login screen. onStartLogin needs
 * onCreate to have run first, because it uses mContext as the launch context and reads
 * mCurrentClass.
 */
package kr.co.belrolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import kr.co.belrolor.third_shop.R;
import app.auth.Logger;

public abstract class AladinBase extends Activity
{

	Activity mContext;
	public final int DLG_ACCOUNTDEL = 0x000a;

	/**
	 * Set to getClass() in onCreate, so it holds the running subclass; onStartLogin compares it by
	 * exact equality, so subclasses of the activities it checks do not match.
	 */
	Class mCurrentClass;

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		Logger.debug("AladinBase", "this.getResources().getConfiguration().orientation: " + this.getResources().getConfiguration().orientation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mContext = this;

		mCurrentClass = getClass();
	}

	public void onStartLogin()
	{
		Intent intent = new Intent(mContext, AladinLogin.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (mCurrentClass.equals(AladinShopWebMainActivity.class)) intent.putExtra("return_activity_cancel", "return_aladin_main");
		startActivity(intent);
		if (mCurrentClass.equals(AladinSetting.class)) overridePendingTransition(R.anim.al_fade, R.anim.al_fade_out);
		else
			overridePendingTransition(R.anim.al_push_bottom_up, R.anim.hold);

	}
}
