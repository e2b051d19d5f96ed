/*
 * Handles push messages from the GCM library and turns each one into a status-bar notification
 * that opens the web main activity. onMessage reads the title, alert, notice id, image URL and
 * badge count from the intent extras, and fills a missing message from the title. It then builds a
 * plain, big-text or big-picture notification under the fixed id 0, so each new push replaces the
 * previous one. onRegistered refreshes the stored push count through LoginApi when stored login
 * data exists; errors and unregistration are only logged.
 */
package kr.co.belrolor.third_shop;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;

import kr.co.belrolor.activity.AladinShopWebMainActivity;
import kr.co.belrolor.util.AppLog;
import kr.co.belrolor.util.BitmapLoader;
import kr.co.belrolor.util.PrefUtil;
import kr.co.belrolor.util.SecCipher;
import kr.co.belrolor.model.LoginApi;
import kr.co.belrolor.model.ServerUrls;
import kr.co.belrolor.ui.DisplayUtil;

public class GCMIntentService extends GCMBaseIntentService {
	
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
		AppLog.debug("AladinShopGCMIntentService", "[AladinShopGCMIntentService] start");
	}
	
	@Override
	protected void onError(Context context, String errorId) {
		AppLog.debug("AladinShopGCMIntentService", "on_error. errorId : " + errorId);
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
		AppLog.debug("AladinShopGCMIntentService", "onMessage. " + context + " : " + intent);
		Bundle extras = intent.getExtras();
		
		// The value -1 means no badge was received. Only values above 0 are later shown as the
		// notification number.
		int badgeCount = -1;

		String title = null;
		String msg = null;
		String link = null;
		String imageUrl = null;
		for( String key : extras.keySet() ) {
			String val = extras.get(key).toString();
			
			AppLog.debug("AladinShopGCMIntentService", "onMessage. " + key + " : " + val);
			
			if(key.equals("data")) {
				
			}
			
			// A non-numeric Badge is printed and ignored, leaving both the stored count and
			// badgeCount unchanged.
			if(key.equals("Badge")) {
				try{
					badgeCount = Integer.parseInt(val);
					PrefUtil.putInt(context, "gcm_push_count", badgeCount);
				} catch(NumberFormatException e) {
					e.printStackTrace();
				}
			}

			if(key.equals("title")) {
				// title 정보 획득
				title = val;
			}

			if(key.equals("alert")) {
				// msg 정보 획득
				msg = val;
			}

			// The notice id is appended to the notice URL with a start=push marker. The link is
			// put into the intent only when this key was present.
			if(key.equals("NotiId")) {
				// link 정보 획득
				link = ServerUrls.PUSH_NOTICE_URL + val + "&start=push";
			}

			if(key.equals("imageUrl")) {
				// img 정보 획득
				imageUrl = val;
			}
		}
		
		// msg(alert)와 title 내용이 모두 없으면 알림을 띄우지 않는다.
		if( (msg == null || msg.length() == 0) && (title == null || title.length() == 0) ) {
			return ;
		}
		
		// alert(msg) 값이 없다면 title 값에서 가져와서 채운다.
		if(msg == null || (msg != null && msg.length() == 0)) {
			if(title != null && title.length() >= 0) {	// if title exist
				// title의 ']' 뒤 문자열을 msg(alert) 값에 대입하고 title에는 ']'까지만 남긴다.
				if( title.contains("[") && title.contains("]") ) {
					// Example: the title "[Event]Sale today" with no alert becomes the title
					// "[Event]" and the msg "Sale today". Without brackets, a title of 10 or more
					// characters is copied into msg, and a shorter one leaves msg empty.
					try {
						int posTitle = title.indexOf("]")+1;
						msg = title.substring(posTitle);
						title = title.substring(0,posTitle);
					} catch(Exception e){}
				} else {
					if(title.length() >= 10)
						msg = title;
				}
			}
		}

		long when = System.currentTimeMillis(); //알림 발생 시간
		NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// WEBactivity 실행
		Intent intentWebview = new Intent(context, AladinShopWebMainActivity.class);

		AppLog.debug("AladinShopGCMIntentService", "onMessage. AladinLogin.SHARED_ACCOUNT_AUTO = " + PrefUtil.getBoolean(context, "aladin_auto_account"));

		// 자동로그인을 지원할 때에만 사용
		if(PrefUtil.getBoolean(context, "aladin_auto_account") == true) {
			intentWebview.putExtra("ISLOGIN", true);
			intentWebview.putExtra("ISBADGEMINUS", true);
		}

		// SINGLE_TOP together with CLEAR_TOP reuses an instance of the activity that is already in
		// the task, bringing it to the top instead of stacking a new one.
		int FLAG_WEBVIEW = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;

		intentWebview.setFlags(FLAG_WEBVIEW); //현재 액티비티를 최상으로 올린다.
		if(link != null) {
			intentWebview.putExtra("GET_URL", link);
		}

		// Request code 0 with FLAG_UPDATE_CURRENT means one pending intent is shared by all
		// pushes. Its extras are replaced with the latest message's link and login flags.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentWebview, PendingIntent.FLAG_UPDATE_CURRENT);

		// aladin 아이콘
		Bitmap launcher = BitmapFactory.decodeResource(context.getResources(), R.drawable.al_3_ic);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// Notification 로 처리하는 부분 (API 11 미만)
			@SuppressWarnings("deprecation")
			Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.al_3_ic).setTicker(msg).setWhen(when)
					.setContentTitle(title).setContentText(msg).setContentIntent(pendingIntent).build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notificationmanager.notify(0, notification);
			
		} else {
			// Notification.Builder 을 사용하여 처리하는 부분 (API 11 이상)
			android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context)
					.setContentIntent(pendingIntent)
					.setContentTitle(title)
					.setContentText(msg).setTicker(msg)
					.setWhen(when)
					.setColor(Color.rgb(0x44, 0x69, 0xB2))
					.setSmallIcon(R.drawable.al_notibar_sub_img)
					.setLargeIcon(launcher);

			// Only a positive badge is shown; the -1 default and a 0 are left off the
			// notification.
			if(badgeCount > 0) {
				builder.setNumber(badgeCount);
			}

			Bitmap pictureBitmap = null;
			// Big-text style is used when there is no image URL, or when the download throws or
			// returns null, so the full message still shows when expanded.
			if(imageUrl == null) {
				NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
				bigText.bigText(msg);
				builder.setStyle(bigText);

			} else {
				try {
					pictureBitmap = BitmapLoader.loadBitmap(imageUrl);
				}
				catch(Exception e){
					e.printStackTrace();
					pictureBitmap = null;
				}

				if(pictureBitmap == null) {
					NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
					bigText.bigText(msg);
					builder.setStyle(bigText);
				} else {
					AppLog.debug("AladinShopGCMIntentService", "testpush pictureBitmap.getRowBytes() = " + pictureBitmap.getRowBytes());
					int orgW;
					int orgH;
					// A bitmap whose row stride is over 7000 bytes is scaled to a width of 320
					// times the DisplayUtil density, keeping its aspect ratio with integer
					// division. Example: at density 2, a 1000x500 image becomes 640 wide and
					// 500*640/1000 = 320 high.
					if(pictureBitmap.getRowBytes() > 7000){
						orgW = pictureBitmap.getWidth();
						orgH = pictureBitmap.getHeight();
						int convertWidth = (int) (320*DisplayUtil.getDensity(context));
						int convertHeight = orgH*convertWidth/orgW;
						pictureBitmap = Bitmap.createScaledBitmap(pictureBitmap, convertWidth, convertHeight , true);
						AppLog.debug("AladinShopGCMIntentService", "testpush orgW = " + orgW + " orgH = " + orgH);
						AppLog.debug("AladinShopGCMIntentService", "testpush convertWidth = " + convertWidth + " convertHeight = " + convertHeight);
						AppLog.debug("AladinShopGCMIntentService", "testpush overscale pictureBitmap.getRowBytes() = " + pictureBitmap.getRowBytes());
					}
					NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle();
					bigPicture.setBigContentTitle(title);
					bigPicture.setSummaryText(msg);
					bigPicture.bigPicture(pictureBitmap);
					builder.setStyle(bigPicture);
				}
			}

			// The auto-cancel and vibrate bits are added to the built notification before it is
			// posted, in both branches.
			Notification notification = builder.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL; // 상태창에서 클릭시 바로 취소
			notification.defaults |= Notification.DEFAULT_VIBRATE; // 진동 발생
			notificationmanager.notify(0, notification);
			if(pictureBitmap != null) {
				pictureBitmap.recycle();
			}
		}
	}
	
	@Override
	protected void onRegistered(Context context, String regId) {
		AppLog.debug("AladinShopGCMIntentService", "onRegistered. regId : " + regId);
		
		// Runs only when a stored auth value exists. A stored encrypted value is decrypted with
		// SecCipher and passed with the auth value to LoginApi.fetchPushCount, and the result is
		// saved as the push count. Any exception skips the update silently.
		String aladinAuth = PrefUtil.getString(context, "aladin_in_3");
		
		if(aladinAuth != null) {
			try {
				String aladinPw = SecCipher.decrypt(context, PrefUtil.getString(context, "aladin_in_0"));
				PrefUtil.putInt(context, "gcm_push_count", LoginApi.fetchPushCount(context, aladinAuth, aladinPw));
				
				int regIdCount = 0;
				if(regId !=null)
					regIdCount = regId.length();
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	protected void onUnregistered(Context context, String regId) {
		AppLog.debug("AladinShopGCMIntentService", "onUnregistered. regId : " + regId);
	}

}
