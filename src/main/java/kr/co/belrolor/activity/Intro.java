/*
 * Runs the splash screen: it restores or refreshes a saved login, shows a loading animation and an
 * optional promotion image, then routes into the main web activity or a barcode scanner. onCreate
 * creates the shared handler, starts the background checks, loads the promotion image and calls
 * initialize. initialize moves the saved password into its encrypted key and logs in again over
 * the network. Both paths meet in the handler message 0, sent when login or promotion work ends.
 * The isLoginCheckEnded and promotionPending flags make sure endPromotion sends that message only
 * once. routeIntent picks the target URL from a notification extra, a scheme link or the main
 * page, then finishes this activity.
 */
package kr.co.belrolor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.a.a.b_2;
import com.a.a.f_2;
import com.crashlytics.android.Crashlytics;
import com.facebook.Request;
import com.facebook.Session;
import com.google.android.gcm.GCMRegistrar;

import io.fabric.sdk.android.Fabric;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.belrolor.model.LoginApi;
import kr.co.belrolor.model.LoginKeys;
import kr.co.belrolor.model.ServerUrls;
import kr.co.belrolor.third_shop.AladinApplication;
import kr.co.belrolor.third_shop.R;
import kr.co.belrolor.util.AppLog;
import kr.co.belrolor.util.BarcodeUrls;
import kr.co.belrolor.util.PrefUtil;
import kr.co.belrolor.util.SecCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class Intro extends Activity {
	String TAG = "Intro";
	/**
	 * Wait before message 0 is sent; initialize sets it to 1 ms when a scheme link is pending and
	 * 2000 ms otherwise, and checkFacebookSession sets it to 1000 ms.
	 */
	int delayMillis = 1000;
	boolean loginChecked;
	Intro activity;
	/**
	 * Set by showScanner or showC2cScanner and run by onActivityResult when the scanner returns.
	 */
	ScanResultCallback callback;
	Context context;
	Handler handler;
	Intent intent;
	Toast toast;
	public Bitmap promotionBitmap;
	/**
	 * Set only after a successful login whose token was encrypted and stored; routeIntent passes
	 * it on as the ISLOGIN extra.
	 */
	boolean loggedIn;
	/**
	 * Starts true so the first endPromotion call can send message 0; it is then cleared so later
	 * calls send nothing.
	 */
	boolean promotionPending;
	boolean isLoginCheckEnded; 
	boolean promotionEnabled;
	boolean networkState; 

	ImageView promotionImage;
	AnimationDrawable animationDrawable;
	public static Runnable sharedRunnable = null;
	
	public Intro() {
		super();
		context = null;
		handler = null;
		intent = null;
		loggedIn = false;
		promotionPending = true;
		isLoginCheckEnded = false;
		promotionEnabled = true;
		networkState = true;
		toast = null;
		callback = null;
	}

	/**
	 * Must run after onCreate has assigned context and handler, since every branch reads
	 * preferences through context and sends message 0 through handler.
	 */
	private void initialize() {
		try {
			// GCM setup errors are swallowed so a device without push support still goes on with
			// the login steps below.
			registerGcm();
		} catch (Exception e) {
		}

		if (AladinApplication.scheme != null && AladinApplication.scheme.trim().length() != 0)
			delayMillis = 1;
		else
			delayMillis = 2000;

		// 셋팅 자동로그인사용
		AppLog.debug(TAG, "< Initialize Login OK SHARED_ACCOUNT_AUTO: " + PrefUtil.getBoolean(context, "aladin_auto_account"));
		// 셋팅 자동로그인사용을 off 했을시 로그인 정보 삭제
		if (!PrefUtil.getBoolean(context, "aladin_auto_account")) {
			clearLoginData();
			handler.sendEmptyMessageDelayed(0, delayMillis);
		} else {
			String oldPwd = PrefUtil.getString(context, "aladin_in_2");

			String userId = PrefUtil.getString(context, "aladin_in_1");
			AppLog.debug(TAG, "< Initialize Login OK oldPwd: " + (oldPwd != null) + " userId = " + userId);
			// 비밀번호가 없을 때: 아이디가 없으면 로그아웃, 토큰이 있으면 재로그인 없이 진행
			if ((oldPwd == null) && (userId == null || PrefUtil.getString(context, "aladin_in_0") != null)) {
				if (userId == null) {
					clearLoginData();
					handler.sendEmptyMessageDelayed(0, delayMillis);
					return;
				}
			} else {

				// Moves the password from the plain legacy key aladin_in_2 to the encrypted key
				// aladin_in_2_1; if the encrypted copy already exists, only the legacy key is
				// deleted.
				if (oldPwd != null) {
					// 2|1 예비저장
					if (PrefUtil.getString(context, "aladin_in_2_1") != null) {
						// 2 삭제(기존 2에 2|1 이 있을 경우)
						PrefUtil.remove(context, "aladin_in_2");
					} else {
						// 기존값이 패스워드 일경우 에만 암호화
						if (PrefUtil.getInt(context, "aladin_in_login_type") == 0) {

							if (AppLog.enabled) {
								String actualPassword = AladinLogin.getSavedPassword(context);
								AppLog.debug(TAG, "< Initialize Login OK oldPwd: " + (actualPassword != null));
								// 기존값 패스워드 암호화
								String secdata;
								try {
									secdata = SecCipher.encrypt(context, actualPassword);
									AppLog.debug(TAG, "< Initialize sec Sec.encrypt: " + (secdata != null));
									PrefUtil.putString(context, "aladin_in_2_1", secdata);
									PrefUtil.remove(context, "aladin_in_2");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							} else {
								String actualPassword = AladinLogin.getSavedPassword(context);
								if (actualPassword != null) {
									try {
										PrefUtil.putString(context, "aladin_in_2_1", SecCipher.encrypt(context, actualPassword));
										PrefUtil.remove(context, "aladin_in_2");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}else{
									// The login type is password but no saved password can be
									// read, so the account is cleared rather than used for a login
									// that cannot succeed.
									clearLoginData();
									handler.sendEmptyMessageDelayed(0, delayMillis);
									return;
								}
							}
						} else {
							// 기존값이 패스워드가 아닐경우 에는 로그인 정보 삭제
							clearLoginData();
							handler.sendEmptyMessageDelayed(0, delayMillis);
							return;
						}
					}
				}
				
				//test
				if (AppLog.enabled) {
					String newPwd = PrefUtil.getString(context, "aladin_in_2_1");
					AppLog.debug(TAG, "< Initialize sec newPwd: " + (newPwd != null));
				} else {
					AladinLogin.getSavedPassword(context);
				}
				
				try {

					// Network login with the stored id and decrypted password, run inside
					// onCreate; any failure below ends in message 0 with the stored data kept,
					// except a non -104 failure result.
					String jsonLoginResultData = LoginApi.login(context, PrefUtil.getString(context, "aladin_in_1"), AladinLogin.getSavedPassword(context));
					AppLog.debug(TAG, "< setAccountLoginThread jsonLoginResultData : " + (jsonLoginResultData != null));
					JSONObject joLogin = null;

					try {
						joLogin = new JSONObject(jsonLoginResultData);
						// Result 1 means success: the customer key, uid and encrypted token from
						// LoginResult are stored under aladin_in_3, aladin_in_4_uid and
						// aladin_in_0.
						if (joLogin.getInt("Result") == 1) {
							AppLog.debug(TAG, "< setAccountLoginThread Login OK");
							// 현재 자동로그인 true
							if (joLogin.has("LoginResult")) {
								JSONObject joLoginResult = joLogin.getJSONObject("LoginResult");
								if (joLoginResult.has(LoginKeys.CUST_KEY)) {
									String custKey = joLoginResult.getString(LoginKeys.CUST_KEY);
									AppLog.debug(TAG, "< setAccountLoginThread Login OK Custkey: " + custKey);
									PrefUtil.putString(context, "aladin_in_3", custKey);
								}
								if (joLoginResult.has(LoginKeys.UID)) {
									String uid = joLoginResult.getString(LoginKeys.UID);
									AppLog.debug(TAG, "< setAccountLoginThread Login OK uid: " + uid);
									PrefUtil.putString(context, "aladin_in_4_uid", uid);
								}
								if (joLoginResult.has(LoginKeys.TOKEN)) {
									// 계정 토큰저장!
									String token = joLoginResult.getString(LoginKeys.TOKEN);
									AppLog.debug(TAG, "< setAccountLoginThread Login OK Token");
									try {
										
										String secToken = SecCipher.encrypt(context, token); 
										AppLog.debug(TAG, "< setAccountLoginThread secToken: " + (secToken != null));
										
										PrefUtil.putString(context, "aladin_in_0", secToken);

										// Set only when encryption succeeded, so a token that
										// could not be stored still counts as not logged in.
										loggedIn = true;
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									
									AladinLogin.refreshLoginData(context);
									// Message 0 is sent only when the response carried a token;
									// without one, only the LoginCheckTask below runs.
									handler.sendEmptyMessageDelayed(0, delayMillis);
								}
								
								new Thread(new LoginCheckTask(this)).start();
							}
						} else {
							AppLog.debug(TAG, "< setAccountLoginThread Login NO");
							// Result -104 keeps the stored credentials and just goes on; any other
							// failure wipes them first.
							if (joLogin.getInt("Result") == -104)
							{
								handler.sendEmptyMessageDelayed(0, delayMillis);
								return;
							} else {
								clearLoginData();
								handler.sendEmptyMessageDelayed(0, delayMillis);
								return;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessageDelayed(0, delayMillis);
						return;
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					handler.sendEmptyMessageDelayed(0, delayMillis);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessageDelayed(0, delayMillis);
					return;
				}
			}

			// Marks the first run so the push setting is created only once; later runs find the
			// key and skip this.
			if (!PreferenceManager.getDefaultSharedPreferences(this).contains("aladin_push_setting_created")) {
				// 최초 실행 시 푸시 설정 생성 표시
				PrefUtil.putBoolean(this, "aladin_push_setting_created", true);
			}
			checkLoginAuthentication();
		}

		// 엑티비티종료시 처리 조건확인
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) // 4.0 이상: 활동 보관 안함 설정 확인
			{
				// Reads the developer option that destroys each activity once it leaves the
				// screen; when it is on, a long toast asks the user to turn it off, and any error
				// while reading it is ignored.
				boolean alwaysFinishActivities = Settings.System.getInt(getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES) != 0;
				
				AppLog.info(TAG, "Set ALWAYS_FINISH_ACTIVITIES : "+alwaysFinishActivities);
				
				if (alwaysFinishActivities) {
					Toast.makeText(
										context,
										"[액티비티 유지(활동 보관)안함 ] \n체크 되어있습니다. \n해제하여 사용 부탁드립니다.",
										Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {

		}
	}

	
	///////////////////////////////////////
	//gcm 등록
	///////////////////////////////////////
	private void registerGcm() {
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);
		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(this);
		// A new registration is requested only when no registration id is stored locally for this
		// app.
		final String regId = GCMRegistrar.getRegistrationId(this);
		
		AppLog.info(TAG, "registerToken regId : " + regId);
		if ("".equals(regId)) {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		}
	}

	final void clearLoginData() {
		// The previous login type is read before it is reset to 0 below, because the Facebook
		// session is closed only when that earlier type was 1.
		int lastLoginType = PrefUtil.getInt(context, "aladin_in_login_type");
		PrefUtil.putString(context, "aladin_in_1", null);
		PrefUtil.putString(context, "aladin_in_2", null);
		PrefUtil.putString(context, "aladin_in_2_1", null);
		PrefUtil.putString(context, "aladin_in_3", null);
		PrefUtil.putString(context, "aladin_in_0", null);
		PrefUtil.putString(context, "aladin_in_facebook_token", null);
		PrefUtil.putInt(context, "aladin_in_login_type", 0);
		PrefUtil.putString(context, "aladin_auto_account", null);

		if (lastLoginType == 1) {// 1=페이스북
			Session activeSession = Session.getActiveSession();
			if (activeSession != null) {
				activeSession.closeAndClearTokenInformation();
			}
		}
	}

	void postToHandler() {
		// Queues an IntroPostTask for this activity on the shared handler.
		handler.post(new IntroPostTask(this));
	}
	
	
	void postRunnable(Runnable runnable) {
		// Wraps the caller's runnable in a WrappedRunnableTask tied to this activity before
		// posting it.
		handler.post(new WrappedRunnableTask(this, runnable));
	}


	// viewActivity 에서 앱호출
	public void showScanner(ScanResultCallback scanCallback) {

		// The callback is kept in a field because the scan result only comes back later in
		// onActivityResult under request code 99.
		this.callback = scanCallback;

		Intent scannerIntent = new Intent(Intent.ACTION_VIEW);
		scannerIntent.setClassName(this, ScannerActivity.class.getName());
		scannerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		scannerIntent.putExtra("intro_barcode", true);
		startActivityForResult(scannerIntent, 99);
	}
	
	
	// viewActivity 에서 앱호출
	public void showC2cScanner(ScanResultCallback scanCallback) {

		this.callback = scanCallback;

		Intent scannerIntent = new Intent(Intent.ACTION_VIEW);
		scannerIntent.setClassName(this, ScannerActivity.class.getName());
		scannerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		scannerIntent.putExtra("intro_barcode", true);
	    // Same as showScanner, but the GET_URL extra points the scanner at the C2C search page on
	    // the current subdomain.
	    scannerIntent.putExtra("GET_URL", "http://" + ServerUrls.subdomain + ".shop.example/m/c2c/search.aspx");
		startActivityForResult(scannerIntent, 99);
	}


	void endPromotion() {
		//로딩소요시간 체크 테스트
		AppLog.info("introtime", "endPromotion - time = " + System.currentTimeMillis());
		
        // The promotion bitmap is freed as soon as the promotion ends; the isRecycled check keeps
        // an already freed bitmap from being recycled twice.
        if (promotionBitmap != null && !promotionBitmap.isRecycled()) {
            try {
            	promotionBitmap.recycle();
            	promotionBitmap = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (promotionEnabled){
        	new Thread(new PromotionEndTask(this)).start();
        }
        
        if (promotionPending) {
            promotionPending = false;
            
            //로딩소요시간 체크 테스트
            AppLog.info("introtime", "endPromotion - isLoginCheckEnded = " + isLoginCheckEnded );
            
            // Message 0 is sent here only if the login check has already ended; otherwise nothing
            // is sent from this call.
            if (isLoginCheckEnded) {
            	handler.sendEmptyMessageDelayed(0, 1);
            }
        }
    }
	
	

	// 점(.) 기준으로 문자열 분리
	String[] splitDot(String str) {
		// Example: "a.b.c" adds "a" and leaves "b.c", adds "b" and leaves "c", then adds "c"
		// because no dot remains, giving ["a","b","c"]; "a." gives ["a",""]. The input must hold
		// at least one dot.
		ArrayList resList = new ArrayList();
		do {
			AppLog.debug(TAG, " splitDotToStrArr str = " + str);

			resList.add(str.substring(0, str.indexOf(".")));
			str = str.substring(str.indexOf(".") + 1);
			if (str.indexOf(".") == -1) {
				resList.add(str);
				break;
			}
		} while (true);
		String resArr[] = new String[resList.size()];
		for (int i = 0; i < resList.size(); i++) {
			AppLog.debug(TAG, " splitDotToStrArr resList = " + resList.get(i));
			resArr[i] = (String) resList.get(i);
		}
		return resArr;
	}

	public void checkLoginAuthentication() {

		AppLog.verbose(TAG, "onCreate LoginTrueAuthenticationCheck !!! ");
		// The authentication check runs on its own thread so the caller is not blocked.
		new LoginAuthenticationCheckThread(this).start();
	}

	public void routeIntent() {
		Intent intentMain = new Intent(getApplicationContext(),
				AladinShopWebMainActivity.class);
		intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		String getLinkForViewer = null;
		String user_id = null;
		String user_email = null;
		String url = null;

		// 1.인탠트 스키마 체크
		getLinkForViewer = intent
				.getStringExtra("viewer_start_noti_link");
		// The notification link extra wins; the scheme saved in AladinApplication is looked at
		// only when that extra is missing or empty.
		if (getLinkForViewer == null || getLinkForViewer.equals("")) {

			// Receive Scheme url
			AppLog.debug(TAG, "< ---- onResume() ---- IntroScheme1: "
					+ AladinApplication.scheme);
			if (AladinApplication.scheme != null
					&& !AladinApplication.scheme.equals("")) {
				if (AladinApplication.scheme.startsWith("http")) {
					AppLog.debug(TAG, "< ---- onResume() ---- IntroScheme2: "
									+ AladinApplication.scheme);

					if (AladinApplication.scheme.contains("http//")) {
						AladinApplication.scheme = AladinApplication.scheme.replace("http//", "http://");
					}
					if (AladinApplication.scheme.contains("https//")) {
						AladinApplication.scheme = AladinApplication.scheme.replace("https//", "https://");
					}
					getLinkForViewer = AladinApplication.scheme;
				} else {
					// 전달받은 앱링크 쿼리값
					if (AladinApplication.scheme.contains("applink")) {
						// App links carry the target page in the url query parameter and may name
						// the account in user_id or user_email, which the routing below checks
						// against the logged-in account.
						Uri appLinkUri = Uri.parse(AladinApplication.scheme);
						AppLog.debug(TAG, "< ---- onResume() ---- IntroScheme3-1 appLinkUri : " + appLinkUri.getQueryParameter("url") + ", user_id: " + appLinkUri.getQueryParameter("user_id"));
						
						url = appLinkUri.getQueryParameter("url");	//하이브리드 URL받기
						user_id = appLinkUri.getQueryParameter("user_id");
						user_email = appLinkUri.getQueryParameter("user_email");
						
						getLinkForViewer = url;	//받은 URL하이브리드 레이아웃에 적용
						
						AppLog.debug(TAG, "< ---- onResume() ---- IntroScheme3: "+ url + ", user_id: " + user_id);
					// 2.위 체크시 아무것도 링크 없을 경우 체크해서 바코드 처리
					} else {

						// A move link opens the scanner instead of the main screen; the scheme is
						// cleared so it is not handled again, and this activity stays open until
						// the scan callback runs.
						if (AladinApplication.scheme.contains("move")) {
							final String barcodeDefaultUrl = BarcodeUrls
									.getBarcodeDefaultUrl(AladinApplication.scheme);

							AppLog.debug(
									TAG,
									"< ---- onResume() ---- IntroScheme: barcodeDefaultUrl: "
											+ barcodeDefaultUrl);

							if (loggedIn)
								intentMain.putExtra("ISLOGIN", loggedIn);

							ScanResultCallback barcodeCallback = new BarcodeScanCallback(this, this, barcodeDefaultUrl, intentMain);
							
							// The URL returned by BarcodeUrls is checked without regard to case;
							// if it contains "c2c" the C2C scanner is opened.
							if (barcodeDefaultUrl.toLowerCase().contains("c2c")) {
								showC2cScanner(barcodeCallback);
							} else {
								showScanner(barcodeCallback);
							}
							AladinApplication.scheme = null;
							return;
						}
					}
				}
			}
		}

		AppLog.debug(TAG, "< ---- onResume() ---- getLinkForViewer: "+ getLinkForViewer);

		// 계정정보가 있는 앱링크는 아래에서 로그인 계정을 확인한다.
		if (getLinkForViewer != null && getLinkForViewer.contains("http") && user_id == null && user_email == null) {
			intentMain.removeExtra("viewer_start_noti_link");
			intentMain.putExtra("GET_URL", getLinkForViewer);
		// 앱링크 동작 설정
		} else if(url != null && !url.equals("")){
			AppLog.debug(TAG, "Intro - aladinhandler_AndLoginCheck: appid: " + AladinLogin.loginId);

			//001.앱링크에 계정정보가 있을 경우
			if(user_id != null || user_email != null){
				
				//001-1.유저가 이미 로그인 하였을 경우
				if(AladinLogin.loginId != null && !AladinLogin.loginId.equals("")){
					if(AladinLogin.loginId.equals(user_id)){
						intentMain.putExtra("GET_URL", getLinkForViewer);
					}else if(AladinLogin.loginId.equals(user_email)){
						//현재 이메일 로그인 확인용구문
						intentMain.putExtra("GET_URL", getLinkForViewer);
					}
					//001-3.로그인 계정이 다를 경우
					else{
						Toast.makeText(context, "브라우저 로그인 계정과 다릅니다.\n계정 확인하시기 바랍니다.", Toast.LENGTH_SHORT).show();
					}
				}
				//001-2.유저가 앱 로그인 안했을 경우
				else{
					// When no one is logged in, the user is warned but the link is still opened.
					Toast.makeText(context, "앱 로그인 상태가 아닙니다.", Toast.LENGTH_SHORT).show();
					intentMain.putExtra("GET_URL", getLinkForViewer);
				}
			}
		} else {
			// With no usable link, the main page URL is loaded.
			intentMain.putExtra("GET_URL", ServerUrls.mainUrl);
		}

		if (loggedIn)
			intentMain.putExtra("ISLOGIN", loggedIn);
		intentMain.putExtra("NETWORK_STATE", networkState);
		startActivity(intentMain);
		overridePendingTransition(R.anim.hold,R.anim.al_fade_and_zoom);
		// Orientation is released before finish so the next activity is not held to this screen's
		// orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		finish();
	}

	
	void checkFacebookSession() {

		// Reopens the Facebook session from its cached token; null means no cached session, which
		// is treated as a logout.
		Session session = Session.openActiveSessionFromCache(this);
		delayMillis = 1000;

		if (session != null) {
			Session.setActiveSession(session);

			Session.OpenRequest request = new Session.OpenRequest(this);

			AppLog.info(TAG, "Session.getActiveSession 1-2 request = " + request);
			// executeAndWait blocks the calling thread until the request for the user's own
			// profile returns, and FacebookMeCallback gets the response.
			Request
					.newMeRequest(session, new FacebookMeCallback(this))
					.executeAndWait();

		} else {
			// Every trace of the login is cleared, both in preferences and in the AladinLogin
			// static flags, before message 0 moves on.
			clearLoginData();
			AladinLogin.setLoginState(context, false, null);
			AladinLogin.isLoggedIn = false;
			loggedIn = false;
			handler.sendEmptyMessageDelayed(0, delayMillis);
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.verbose(TAG, "onActivityResult requestCode: " + requestCode
				+ " resultCode: " + resultCode);

		super.onActivityResult(requestCode, resultCode, data);
		// Only request 99 with result code 200 carries a scanned value; any other result runs the
		// callback with its result field left as it was.
		if (requestCode != 99 || resultCode != 200) {
			callback.run();
		} else {
			AppLog.verbose(TAG, "onActivityResult resultdata: "
					+ data.getStringExtra("result"));
			AppLog.verbose(TAG, "onActivityResult getExtras: "
					+ data.getExtras().getString("result"));
			callback.result = data.getStringExtra("result");
			callback.run();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppLog.debug(TAG, "Intro - onCreate: ");
		
		//크레시 로그분석 - Fabric (crashlytics)연동
		AladinLogin.crashlytics = new Crashlytics();
        // Crash reporting is set up first so errors in the rest of startup are recorded.
        Fabric.with(this, AladinLogin.crashlytics);
      
	    AladinApplication.initialize(this);

	    // The handler and context must be assigned before the background tasks start and before
	    // initialize, since both use them.
	    handler = new IntroHandler(this);
	    context = this;
	    activity = this;
	    intent = getIntent();

		// 로그인 유형별 상태 확인
		int loginType = PrefUtil.getInt(context, "aladin_in_login_type");
		// Login types 2, 3 and 4 each start their own background check; types 0 and 1 start
		// nothing here.
		if(loginType == 2){
			new Thread(new LoginType2Check(this)).start();
		}else if (loginType == 3 ) {
			new Thread(new LoginType3Check(this)).start();
		} else if (loginType == 4) {
		    new Thread(new LoginType4Check(this)).start();
		}

		new Thread(new IntroStartupTask(this)).start();



		// requestWindowFeature must come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.al_intro);


		ImageView imageView = (ImageView)findViewById(R.id.al_intro_loading);
		imageView.setVisibility(View.VISIBLE);
		imageView.setBackgroundResource(R.anim.progress_indeterminate_horizontal_holo);

		promotionImage = (ImageView) findViewById(R.id.al_intro_promotion_img);
		animationDrawable = (AnimationDrawable) imageView.getBackground();
		// The frame animation is started from a post to the view, so it begins only after the view
		// is attached.
		imageView.post(new LoadingAnimationStarter(this));

		
		long startTime = System.currentTimeMillis();
		AppLog.info("introtime", "getIntroLoadingImg - time1 = " + startTime);
		
		AppLog.debug(TAG, "< ---- onCreate() ---- mShopSceme: " + AladinApplication.scheme);

		if (promotionEnabled) {
			// A pending, non-blank scheme link ends the promotion right away so the link opens
			// without waiting for the image.
			if (AladinApplication.scheme != null
					&& (AladinApplication.scheme == null || AladinApplication.scheme.trim().length() != 0))
				endPromotion();
			else {
		        PromotionImageListener hhThumb = new PromotionImageListener(this, startTime);
		          
		        // Loads the promotion image with the image library straight into promotionImage;
		        // PromotionImageListener gets the load result together with the start time.
		        b_2 oride = f_2.b(context).a("http://image.shop.example/img/m/loadingimg.jpg");

		        oride.a(hhThumb);
		        oride.a(com.a.a.d.b.e.NONE);
		        oride.a(true);
		        oride.a(promotionImage);
			}
		} else {
			new Thread(new PromotionSkipTask(this, startTime)).start();
		}

		// The timeout task runs 4000 ms after onCreate, so the intro can move on even if the
		// promotion image never finishes loading.
		handler.postDelayed(new PromotionTimeoutTask(this), 4000);
		
		initialize();
		AppLog.debug(TAG, "onCreate END");

	}

}
