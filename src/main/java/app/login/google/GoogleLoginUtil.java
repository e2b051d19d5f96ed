/*
 * Runs Google sign-in and turns it into a login on the shop backend. startGoogleLogin checks that
 * Play services are available and launches the sign-in intent with request code 65001.
 * handleSignInResult receives the returned Intent, fetches an OAuth access token for the account,
 * fills the public token and profile fields, and invokes the registered LoginCallback. If fetching
 * that token throws, it falls back to a Firebase credential sign-in, which fills the same fields
 * from listeners and worker threads. requestGoogleLogin, requestGoogleJoin and requestCIMatchLogin
 * then send a token to the backend and parse the reply into an ApiResponse.Result. All of this
 * shares a static singleton and a static Activity, so setActivity must run before any method that
 * touches activity, and setLoginCallback must run before sign-in completes.
 */
package app.login.google;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.AdditionalUserInfo;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutionException;

import app.account.AccountManager;
import app.auth.AesCrypto;
import app.auth.ApiResponse;
import app.auth.ApiResultParser;
import app.auth.HttpUtils;
import app.auth.Logger;
import kr.co.belrolor.network.RetrofitManager;
import kr.co.belrolor.network.model.LoginResult;
import kr.co.belrolor.third_shop.R;
import kr.co.belrolor.ui.Alert;
import kr.co.belrolor.ui.WaitDialog;

/**
 * Holds one login session's tokens and profile data as instance fields, reached through the static
 * instance. Sign-in callbacks, dialogs and token threads all write to these same fields.
 */
public class GoogleLoginUtil {

    /**
     * Static and shared by every call, and set only through setActivity. It stays null until then,
     * and most methods dereference it without a check.
     */
    static Activity activity;
    /**
     * Set true by saveLoginInfo, by the direct token path and by the Firebase token thread. The
     * Firebase listeners skip filling fields when it is already true, and signOut resets it to
     * false.
     */
    boolean loggedIn = false;
    /**
     * Read at call time by every login path and by the retry dialog's confirm button.
     * handleSignInResult and showRetryDialog call it without a null check, so it must be set
     * before either runs.
     */
    LoginCallback loginCallback;
    /**
     * Created lazily with no locking; the listeners pass this static object, not an enclosing
     * reference, to LoginCallback.
     */
    static GoogleLoginUtil instance; // singleton pattern

    /**
     * Built on demand by initSignInClient. startGoogleLogin builds it only when it is null, while
     * signOut rebuilds it on every call.
     */
    GoogleSignInClient signInClient;
    /**
     * On the direct path this holds the OAuth token for the "profile email" scope. On the Firebase
     * paths it holds a Firebase token, possibly replaced later by an OAuth token.
     * requestGoogleJoin reads it directly.
     */
    public String accessToken = null;
    /**
     * Holds the Google ID token on the direct path and on the Firebase token thread, but holds the
     * Firebase user's uid on the onSuccess paths.
     */
    public String idToken = null;
    public String userName;
    public String userEmail;
    /**
     * Holds the email on the direct path and in onSuccess, but holds the Google account id on the
     * Firebase token thread.
     */
    public String userId = null;
    /**
     * Static, so the Firebase token thread can read the account from the most recent successful
     * sign-in.
     */
    static GoogleSignInResult signInResult;
    /**
     * Set by startGoogleLogin, and reused or created by handleSignInResult. It is cleared once the
     * task runs, so the next call builds a fresh dialog.
     */
    private WaitDialog waitDialog;

    /**
     * Receives the singleton after its token fields are filled. Several paths invoke it on a plain
     * worker thread, so implementations must not assume the UI thread.
     */
    public interface LoginCallback {
        void login(GoogleLoginUtil loginUtil);
    }

    // Keeps secrets out of the log output.
    private static String maskSecret(Object secret) {
        // Returns "null" for a null value and a fixed mask for anything else, so the logs show
        // only whether a value was present.
        return secret == null ? "null" : "****";
    }

    /**
     * Lazily creates the singleton on first use and never replaces it afterwards.
     */
    public static GoogleLoginUtil getInstance() {
        if(instance == null)
            createInstance();

        return instance;
    }

    public static void createInstance() {
        if(instance == null) {
            instance = new GoogleLoginUtil();
        }
    }

    /**
     * True only when the singleton exists and setActivity has been given a non-null activity.
     */
    public static boolean isInitialized() {
        return instance != null && activity != null;
    }


    /**
     * Static. It sends a fixed method name and a Bearer token type, with the CI-match flag turned
     * to text (for example 1 becomes "1"), and parses the reply. Any exception inside the try is
     * printed, and the caller then gets the empty Result created on the next line.
     */
    public static ApiResponse.Result requestCIMatchLogin(String accessToken, int argCIMatcherLogin, String matchCustkey, String loginMode) {
        ApiResponse.Result result = new ApiResponse().new Result();

        // Properties is a Hashtable, so a null accessToken, matchCustkey or loginMode throws
        // NullPointerException here. That happens outside the try block, so it reaches the caller.
        Properties prop = new Properties();
        prop.setProperty("method", "GoogleLogin");
        prop.setProperty("GoogleToken.Access_Token", accessToken);
        prop.setProperty("GoogleToken.Token_type", "Bearer");
        prop.setProperty("ArgCIMatchLogin", argCIMatcherLogin + "");
        prop.setProperty("MatchCustkey", matchCustkey);
        prop.setProperty("LoginMode", loginMode);

        try {
            // The encoded form is both the value that is logged (masked) and the body that is
            // posted.
            String encodedString = ApiResultParser.buildQueryString(prop, false);
            Logger.verbose("GoogleLoginUtil", "googleLoginCIMatcherRequest encodedString :" + maskSecret(encodedString));


            String szReturnJSON = HttpUtils.getFullString("https://www.shop.example/m/mservice/applogin.aspx", encodedString, false);
            Logger.verbose("GoogleLoginUtil", "googleLoginCIMatcherRequest szReturnJSON :" + szReturnJSON);

            // Replaces the empty default. If parsing throws, the empty Result is returned
            // unchanged.
            result = ApiResultParser.parseResultString(szReturnJSON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    public static void setActivity(Activity activity) {
        GoogleLoginUtil.activity = activity;
    }


    /**
     * Confirm reruns loginCallback with the singleton, and cancel only dismisses the dialog. The
     * builder is created on the calling thread, but create and show are posted to the UI thread.
     */
    public void showRetryDialog(final ApiResponse.Result result) {
        Logger.error("GoogleLoginUtil", "######### 19 ###########");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if(result.errorMessage == null) {
            // Writes the default message back into the caller's Result object, so the dialog never
            // shows a null message.
            result.errorMessage = "알 수 없는 오류";
        }
        builder.setTitle("다시 시도 하시겠습니까?")
                .setMessage(result.errorMessage)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        loginCallback.login(instance);
                    }

                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // Called from the login worker thread: the dialog is built and shown on the UI thread.
        activity.runOnUiThread(() -> builder.create().show());
    }

    /**
     * Requests an ID token, a server auth code and the email, with both tokens keyed by the same
     * client-id string resource. It needs activity to be set.
     */
    void initSignInClient() {

        String clientToken = activity.getResources().getString(R.string.al_google_client_id);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientToken)
                .requestServerAuthCode(clientToken)
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(activity, gso);

        // The cached account is only logged here and not used for anything else.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        Logger.debug("GoogleLoginUtil", "getGoogleApiClient account = " + account);
        if (account != null) {
            Logger.debug("GoogleLoginUtil", "getGoogleApiClient account.getIdToken() = " + maskSecret(account.getIdToken()));
        }
    }

    /**
     * Takes the stored email, or userEmail when the stored one is empty, and fetches an OAuth
     * token for the "profile email" scope, which is a blocking call not meant for the main thread.
     * It saves that token only when it differs from the stored session secret. Any exception, such
     * as an auth failure or a null stored secret, returns false and leaves loggedIn unchanged.
     */
    public boolean saveLoginInfo(Context context) {
        try {
            String email = TextUtils.isEmpty(AccountManager.getEmail(context)) ? userEmail : AccountManager.getEmail(context);
            String token = GoogleAuthUtil.getToken(context, email, "oauth2:profile email");
            Logger.error("GoogleLoginUtil", "<  token : " + maskSecret(token));

            // Reads through the static activity, not the context parameter.
            String sessionToken = AccountManager.getSessionSecret(activity);
            Logger.error("GoogleLoginUtil", "<  accessToken : " + maskSecret(sessionToken));
            Logger.error("GoogleLoginUtil", "<  accessToken.equals(token) : " + sessionToken.equals(token));

            // If the tokens are equal, nothing is written, but the method still sets loggedIn and
            // returns true.
            if (!sessionToken.equals(token)) {
                Logger.verbose("GoogleLoginUtil", "< saveGoogleLoginInfo google OK secChange: " + maskSecret(token));
                AccountManager.saveLoginSecret(context, token);
            }
            loggedIn = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the instance accessToken and sends a fixed SiteType of 3 and agrAll of 1. Each
     * optional agreement value is copied only when its key is present; for example
     * {"NewsLetter.Mail": 1} adds NewsLetter.Mail=1 and the other keys are left out. agrData must
     * be non-null.
     */
    public ApiResponse.Result requestGoogleJoin(String cellPhone, String email, String nick, Map<String, Integer> agrData) {
        ApiResponse.Result result = new ApiResponse().new Result();

        Properties prop = new Properties();
        prop.setProperty("method", "GoogleCustomerJoin");
        prop.setProperty("GoogleToken.Access_Token", accessToken);
        prop.setProperty("GoogleToken.Token_type", "Bearer");
        prop.setProperty("SiteType", "3");
        prop.setProperty("cellPhoneNo", cellPhone);
        prop.setProperty("Email", email);
        prop.setProperty("UserName", nick);

        prop.setProperty("agrAll", "1");
        // A key that is present with a null value is sent as the text "null", because of the
        // string concatenation.
        if (agrData.containsKey("SleepExtendYears")) {
            prop.setProperty("SleepExtendYears", agrData.get("SleepExtendYears") + "");
        }

        if (agrData.containsKey("NewsLetter.agrInfoChoice")) {
            prop.setProperty("NewsLetter.agrInfoChoice", agrData.get("NewsLetter.agrInfoChoice") + "");
        }

        if (agrData.containsKey("NewsLetter.AppPushOnEvent")) {
            prop.setProperty("NewsLetter.AppPushOnEvent", agrData.get("NewsLetter.AppPushOnEvent") + "");
        }

        if (agrData.containsKey("NewsLetter.NewsSMS")) {
            prop.setProperty("NewsLetter.NewsSMS", agrData.get("NewsLetter.NewsSMS") + "");
        }
        if (agrData.containsKey("NewsLetter.Mail")) {
            prop.setProperty("NewsLetter.Mail", agrData.get("NewsLetter.Mail") + "");
        }
        if (agrData.containsKey("NewsLetter.NewsLetterOption")) {
            prop.setProperty("NewsLetter.NewsLetterOption", agrData.get("NewsLetter.NewsLetterOption") + "");
        }

        Logger.verbose("GoogleLoginUtil", "googleJoinRequest prop :" + maskSecret(prop.toString()));

        try {
            String szReturnJSON = null;

            String server_url = "https://www.shop.example/m/mservice/applogin.aspx";
            server_url.replace("https://www", "https://aa");

            // The unchanged server_url is posted, and any exception leaves the empty Result from
            // the top of the method.
            String encodedString = ApiResultParser.buildQueryString(prop, false);
            szReturnJSON = HttpUtils.getFullString(server_url, encodedString, false);

            Logger.verbose("GoogleLoginUtil", "googleJoinRequest szReturnJSON :" + szReturnJSON);

            result = ApiResultParser.parseResultString(szReturnJSON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Creates a new WaitDialog on every call. When Play services are available, it runs a wait
     * task that builds the client if needed and starts sign-in with request code 65001. The Intent
     * from that activity result is what handleSignInResult expects.
     */
    public void startGoogleLogin() {
        waitDialog = new WaitDialog(activity);

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        Logger.debug("GoogleLoginUtil", "구글 로그인 호출 result = " + result);
        if (result == ConnectionResult.SUCCESS) {
            Logger.debug("GoogleLoginUtil", "구글 로그인 호출 mGoogleSignInClient = " + signInClient);
            // A destroyed activity makes the method return silently after the availability check,
            // with no dialog shown.
            if(activity.isDestroyed())
                return;
            waitDialog.wait(activity.getResources().getString(R.string.al_login_now_logining), new Runnable() {
                @Override
                public void run() {
                    if (signInClient == null) {
                        initSignInClient();
                    }
                    Intent signInIntent = signInClient.getSignInIntent();
                    activity.startActivityForResult(signInIntent, 65001);
                    // Cleared so that handleSignInResult creates its own wait dialog.
                    waitDialog = null;
                }
            });

        } else {
            Logger.debug("GoogleLoginUtil", "구글 로그인 호출 googleAPI.getErrorString(result) = " + googleAPI.getErrorString(result));
            String errMsg = "기기에 Google Play 서비스가 설치되어 있어야  구글 로그인이 실행됩니다.(" + googleAPI.getErrorString(result) + ")";
            // For the update-required status, the generic message (which embeds the library's
            // error string) is replaced with one asking for a newer Play services.
            if (result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                errMsg = "기기에 Google Play 서비스가 최신 버젼이 설치되어 있어야  구글 로그인이 사용 가능 합니다.";
            }
            Alert.OK(activity, errMsg);
        }
    }

    /**
     * Sends the given token, a Bearer type and loginMode through RetrofitManager as a Google SNS
     * login. HashMap accepts null values, so unlike the Properties-based requests a null token
     * does not throw here. Any exception returns the empty Result.
     */
    public ApiResponse.Result requestGoogleLogin(String tokenIn, String loginMode) {
        ApiResponse.Result result = new ApiResponse().new Result();

        try {
            Map<String, String> apiParam = new HashMap<>();
            apiParam.put("GoogleToken.Access_Token", tokenIn);
            apiParam.put("GoogleToken.Token_type", "Bearer");
            apiParam.put("LoginMode", loginMode);

            final RetrofitManager retrofitManager = new RetrofitManager(activity);
            final String szReturnJSON = retrofitManager.getSnsLoginResponse(LoginResult.LOGIN_TYPE_GOOGLE, apiParam);
            Logger.verbose("GoogleLoginUtil", "googleLoginRequest szReturnJSON :" + szReturnJSON);

            result = ApiResultParser.parseResultString(szReturnJSON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reuses the dialog left by startGoogleLogin or creates one. Inside the wait task, a failed or
     * missing result shows an alert posted to the UI thread. A success stores signInResult, makes
     * a blocking getToken call, fills the fields and calls back. An IOException or
     * GoogleAuthException sends control to the Firebase fallback instead.
     */
    public void handleSignInResult(Intent data) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        Logger.debug("GoogleLoginUtil", "googleLoginResult mWaitDialog : " + waitDialog);
        if (waitDialog == null) {
            waitDialog = new WaitDialog(activity);
        }
        waitDialog.wait(activity.getResources().getString(R.string.al_login_now_logining), new Runnable() {
            @Override
            public void run() {

                // result is null when the Intent carries no sign-in data, so each access below is
                // guarded.
                GoogleSignInAccount acct = result != null ? result.getSignInAccount() : null;

                Logger.debug("GoogleLoginUtil", "result code : " + (result != null ? result.getStatus().getStatusCode() : null));

                if (result == null || !result.isSuccess()) {
                    Logger.debug("GoogleLoginUtil", "false");
                    if (result != null) {
                        Status status = result.getStatus();
                        Logger.debug("GoogleLoginUtil", "status.getStatus().toString()" + status.getStatus().toString());
                        Logger.debug("GoogleLoginUtil", "status.getStatus().getStatusMessage()" + status.getStatusMessage());
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Alert.OK(activity, "로그인되지 않았습니다. ");
                        }
                    });
                } else {
                    // Stored statically before the token fetch so that the Firebase token thread
                    // can later read this account.
                    signInResult = result;
                    String newAccountName = acct.getEmail();

                    try {
                        // The "com.google" account type selects the Google account with this email
                        // on the device.
                        String token = GoogleAuthUtil.getToken(activity, new Account(newAccountName, "com.google"), "oauth2:profile email");
                        Logger.debug("GoogleLoginUtil", "GoogleSignInAccount:token:" + maskSecret(token));
                        accessToken = token;
                        idToken = acct.getIdToken();
                        userName = acct.getDisplayName();
                        userEmail = userId = newAccountName;
                        // The callback runs before loggedIn is set, so the callback code still
                        // sees false. The early return skips the reset at the end, so waitDialog
                        // keeps this dialog.
                        loginCallback.login(instance);
                        loggedIn = true;
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (GoogleAuthException e) {
                        e.printStackTrace();
                    }


                    // Reached only when getToken threw. The fields are then filled asynchronously
                    // by Firebase listeners, after this task has already finished.
                    firebaseAuthWithGoogle(acct);

                }
                // Reached after the failure alert is posted or after the Firebase fallback has
                // been started.
                waitDialog = null;
            }
        });
    }

    /**
     * Created on the first Firebase fallback and reused afterwards. It stays null when
     * initialization fails and no app is registered.
     */
    FirebaseAuth firebaseAuth;

    /**
     * Builds a Firebase credential from the Google ID token only, passing null as the access
     * token. It sets up a FirebaseAuth once, signs in with the credential, and attaches two
     * independent listeners that can each fill the fields and call back.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount account) {
        Logger.debug("GoogleLoginUtil", "firebaseAuthWithGoogle:" + account.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);

        if(firebaseAuth==null) {

            // The project id comes from resources and the API key from AesCrypto. initializeApp
            // with no name registers the default app, so a second registration throws and falls
            // into the catch below.
            FirebaseOptions.Builder optionsBuilder = new FirebaseOptions.Builder()
                    .setProjectId(activity.getResources().getString(R.string.al_google_project_id))
                    .setApplicationId("YOUR_FIREBASE_APPLICATION_ID")
                    .setApiKey(AesCrypto.getGoogleLoginToken(activity));

            try {
                FirebaseApp fInstance = FirebaseApp.initializeApp(activity, optionsBuilder.build());
                Logger.debug("GoogleLoginUtil", "firebaseAuthWithGoogle :fInstance:" + fInstance);
                if (fInstance != null) {
                    firebaseAuth = FirebaseAuth.getInstance(fInstance);
                    Logger.debug("GoogleLoginUtil", "firebaseAuthWithGoogle :mAuth:" + firebaseAuth);
                }
            } catch (Exception e) {
                e.printStackTrace();

                List<FirebaseApp> fInstances = FirebaseApp.getApps(activity);
                Logger.debug("GoogleLoginUtil", "firebaseAuthWithGoogle :fInstances:" + fInstances + " size : " + fInstances.size());

                // When several apps are registered, the last non-null one in the list is the one
                // whose FirebaseAuth is kept.
                for (FirebaseApp fInstance1 : fInstances) {
                    Logger.debug("GoogleLoginUtil", "firebaseAuthWithGoogle :fInstance1:" + fInstance1);
                    if (fInstance1 != null) {
                        firebaseAuth = FirebaseAuth.getInstance(fInstance1);
                        Logger.debug("GoogleLoginUtil", "firebaseAuthWithGoogle :mAuth:" + firebaseAuth);
                    }
                }

            }
        }

        try {
            // Forces a token refresh and reads the result immediately. Any exception here is
            // printed, and sign-in still proceeds.
            Task<GetTokenResult> tokenTask = firebaseAuth.getAccessToken(true);

            String token = tokenTask.getResult().getToken();
            Logger.debug("GoogleLoginUtil", "firebaseAuthWithGoogle :mAuth.getAccessToken:" + maskSecret(token));

            FirebaseApp.getInstance();
            Logger.debug("GoogleLoginUtil", "firebaseAuthWithGoogle FirebaseApp :fInstance.getToken:" + maskSecret(token));


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Listeners registered with an Activity are removed automatically when that activity
        // stops, so a result that arrives after onStop is dropped.
        Task<AuthResult> task = firebaseAuth.signInWithCredential(credential);
        task.addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                Logger.debug("GoogleLoginUtil", "onComplete:onComplete:" + task.isSuccessful());

                // On success, two threads are started. The first fetches an OAuth token only to
                // log it, and the second waits for a fresh Firebase token and fills the fields.
                if (task.isSuccessful()) {

                    Logger.debug("GoogleLoginUtil", "onComplete:onComplete task.isComplete = :" + task.isComplete());
                    FirebaseUser user = task.getResult().getUser();
                    Logger.debug("GoogleLoginUtil", "onComplete:onComplete user.getEmail = :" + user.getEmail());
                    Logger.debug("GoogleLoginUtil", "onComplete:onComplete user.getUid = :" + user.getUid());
                    Logger.debug("GoogleLoginUtil", "onComplete:onComplete user.getDisplayName = :" + user.getDisplayName());
                    Logger.debug("GoogleLoginUtil", "onComplete:onComplete user.getIdToken = :" + user.getIdToken(true));
                    Logger.debug("GoogleLoginUtil", "onComplete:onComplete user.getPhotoUrl = :" + user.getPhotoUrl());
                    Logger.debug("GoogleLoginUtil", "onComplete:onComplete user.getProviderId = :" + user.getProviderId());
                    List<? extends UserInfo> providers = user.getProviderData();
                    for (int i = 0; i < providers.size(); i++) {
                        Logger.debug("GoogleLoginUtil", "onComplete:onComplete providers getUid = :" + providers.get(i).getUid());
                    }

                    // The token fetched here is only logged; no field changes.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            String email = user.getEmail();
                            try {
                                String token = GoogleAuthUtil.getToken(activity,
                                        email,
                                        "oauth2:profile email");
                                Logger.debug("GoogleLoginUtil", "onComplete:onComplete:token:" + maskSecret(token));
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (GoogleAuthException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    // Request a fresh Firebase access token, wait a moment, then read it
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Task<GetTokenResult> acctoken = firebaseAuth.getAccessToken(true);
                            try {
                                // The 3000 ms pause gives the forced refresh time to finish, and
                                // the task is then awaited, because getResult throws on an
                                // unfinished or failed task. A failed refresh ends the thread.
                                Thread.sleep(3000);
                                Tasks.await(acctoken);
                            } catch (ExecutionException | InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }
                            Logger.debug("GoogleLoginUtil", "onComplete:acctoken.isSuccessful():" + acctoken.isSuccessful());
                            Logger.debug("GoogleLoginUtil", "onComplete:acctoken.isComplete():" + acctoken.isComplete());
                            GetTokenResult tokenResult = acctoken.getResult();
                            String token = tokenResult.getToken();
                            Logger.debug("GoogleLoginUtil", "onComplete:token:" + maskSecret(token));

                            // Fills the fields only when no other path has logged in yet, and sets
                            // loggedIn before calling back. It reads the static signInResult set
                            // in handleSignInResult, and here userId becomes the Google account id
                            // rather than the email.
                            if (!loggedIn && token != null) {
                                // Save Login Info
                                accessToken = token;
                                GoogleSignInAccount acct = signInResult.getSignInAccount();
                                idToken = acct.getIdToken();
                                userName = acct.getDisplayName();
                                userId = acct.getId();
                                userEmail = acct.getEmail();
                                loggedIn = true;
                                if (loginCallback != null) {
                                    loginCallback.login(instance);
                                }
                            }
                        }
                    }).start();
                } else {
                    Logger.warn("GoogleLoginUtil", "onComplete signInWithCredential " + task.getException());
                }
            }
        });

        // Fires on the same successful task as onComplete. It logs the user and profile, then
        // fills the fields from a forced ID-token refresh; neither of its branches sets loggedIn.
        task.addOnSuccessListener(activity, new OnSuccessListener<AuthResult>() {
            @Override
            public void onSuccess(AuthResult authResult) {
                Logger.debug("GoogleLoginUtil", "onSuccess:" + authResult);
                Logger.debug("GoogleLoginUtil", "onSuccess authResult.toString = :" + authResult.toString());
                FirebaseUser user = authResult.getUser();

                Logger.debug("GoogleLoginUtil", "onSuccess user.getEmail = :" + user.getEmail());
                Logger.debug("GoogleLoginUtil", "onSuccess user.getUid = :" + user.getUid());
                Logger.debug("GoogleLoginUtil", "onSuccess user.getDisplayName = :" + user.getDisplayName());
                Logger.debug("GoogleLoginUtil", "onSuccess user.getIdToken = :" + user.getIdToken(true));
                Logger.debug("GoogleLoginUtil", "onSuccess user.getPhotoUrl = :" + user.getPhotoUrl());
                Logger.debug("GoogleLoginUtil", "onSuccess user.getProviderId = :" + user.getProviderId());
                List<? extends UserInfo> providers = user.getProviderData();
                for (int i = 0; i < providers.size(); i++) {
                    Logger.debug("GoogleLoginUtil", "onComplete:onComplete providers getUid = :" + providers.get(i).getUid());
                }

                AdditionalUserInfo addInfo = authResult.getAdditionalUserInfo();

                Logger.debug("GoogleLoginUtil", "onSuccess addInfo.getUsername = :" + addInfo.getUsername());
                Logger.debug("GoogleLoginUtil", "onSuccess getProviderId = :" + addInfo.getProviderId());
                Logger.debug("GoogleLoginUtil", "onSuccess isNewUser = :" + addInfo.isNewUser());

                int cnt = 0;
                for (Map.Entry<String, Object> entry : addInfo.getProfile().entrySet()) {
                    Logger.debug("GoogleLoginUtil", "onSuccess " + cnt + " entry.getKey() = :" + entry.getKey() + " getValue = " + entry.getValue());
                    cnt++;
                }

                // The refresh is checked straight away. If it is already done, it is used at once;
                // otherwise the else branch waits through a success listener.
                Task<GetTokenResult> idToken = user.getIdToken(true);
                Logger.debug("GoogleLoginUtil", "onSuccess:idtoken.isSuccessful():" + idToken.isSuccessful());
                Logger.debug("GoogleLoginUtil", "onSuccess:idtoken.isComplete():" + idToken.isComplete());

                if (idToken.isComplete() && idToken.isSuccessful()) {
                    if (!loggedIn) {
//                               *****************************  uid 값 취득  *********************************************
                        accessToken = idToken.getResult().getToken();
                        Logger.debug("GoogleLoginUtil", "onSuccess:tokenJoinBack :" + maskSecret(accessToken));

                        // The qualified this is needed because the local Task named idToken
                        // shadows the field.
                        GoogleLoginUtil.this.idToken = user.getUid();
                        userName = user.getDisplayName();
                        userId = user.getEmail();
                        userEmail = user.getEmail();
                        // The callback runs on a new thread, matching the other Firebase paths.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (loginCallback != null) {
                                    loginCallback.login(instance);
                                }
                            }
                        }).start();
                    }
                } else {
                    // add listener
                    idToken.addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                        @Override
                        public void onSuccess(GetTokenResult getTokenResult) {
                            if (getTokenResult != null) {
                                if (!loggedIn) {
                                    accessToken = getTokenResult.getToken();
                                    Logger.debug("GoogleLoginUtil", "onSuccess:getTokenResult():" + maskSecret(accessToken));
                                    // Save Login Info.

                                    GoogleLoginUtil.this.idToken = user.getUid();

                                    userName = user.getDisplayName();
                                    userId = user.getEmail();
                                    userEmail = user.getEmail();

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (loginCallback != null) {
                                                try {

                                                    // [!] 액세스 토큰 별도 취득
                                                    String token = GoogleAuthUtil.getToken(activity,
                                                            userEmail,
                                                            "oauth2:profile email");
                                                    Logger.debug("GoogleLoginUtil", "onSuccess:token:" + maskSecret(token));
                                                    // Replaces the Firebase token with the OAuth token
                                                    // only when the two differ. If getToken throws,
                                                    // accessToken keeps the Firebase token and the
                                                    // callback still runs.
                                                    if (!token.equals(accessToken)) {
                                                        accessToken = token;
                                                    }
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                } catch (GoogleAuthException e) {
                                                    e.printStackTrace();
                                                }

                                                loginCallback.login(instance);
                                            }
                                        }
                                    }).start();

                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces any previous callback; every login path and the retry dialog read this field at
     * call time.
     */
    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * Clears loggedIn first, then rebuilds the sign-in client and signs out, only printing any
     * failures. Tokens, profile fields, signInResult and the Firebase session are left as they
     * are.
     */
    public void signOut() {
        loggedIn = false;

        try {
            // google logout
            initSignInClient();
            signInClient.signOut();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
