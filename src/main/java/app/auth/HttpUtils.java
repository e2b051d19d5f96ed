/*
 * Performs the app's HTTP calls and network checks. Every request URL passes through serverUrl,
 * which can redirect it to a server named by a system property; https connections in the string
 * requests get hostnameVerifier, which needs the host to contain shop.example and pass the
 * platform's default check. getFullStringWithCookies carries the shared WebView cookie jar for the
 * shop site both ways and, in JSON mode, turns failures into a {"Result":-1,"ErrMsg":...} string
 * that ApiResultParser reads as result code -1. isNetworkAvailable and the checkNetwork wrappers
 * decide whether to try at all, optionally with a toast.
 */
package app.auth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import kr.co.belrolor.activity.AladinShopWebMainActivity;
import kr.co.belrolor.third_shop.AladinApplication;
import kr.co.belrolor.third_shop.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [https 를 사용할 때 통신 유틸]
 */
public class HttpUtils {

    /**
     * Applied to https connections in requestString and getFullStringWithCookies; downloadBitmap
     * keeps the platform default verifier.
     */
    static final HostnameVerifier hostnameVerifier = (hostname, session) -> verifyHost(hostname, session);

    /**
     * System property naming a server (scheme://host:port) that every request goes to instead,
     * keeping path and query. Unset, requests go where their URL says.
     */
    public static final String SERVER_PROPERTY = "shop.server";

    public static URL serverUrl(String strUrl) throws MalformedURLException {
        URL url = new URL(strUrl);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) return url;
        URL to = new URL(server);
        return new URL(to.getProtocol(), to.getHost(), to.getPort(), url.getFile());
    }
    public static Handler handler;


    /**
     * Returns null when connecting, reading or decoding fails, since BitmapFactory gives null for
     * bytes it cannot decode; the connect wait is bounded at 3 seconds.
     */
    public static Bitmap downloadBitmap(String strUrl) {
        HttpURLConnection urlConnection = null;
        Bitmap bitImg = null;

        try {
            URL url = serverUrl(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setConnectTimeout(3000);
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            bitImg = BitmapFactory.decodeStream(inputStream);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnect runs on success and failure alike, releasing the connection once the
            // bitmap is decoded.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return bitImg;
    }


    /**
     * [ https 로 보낼때 사용 ]
     * @param strUrl
     * @param param
     * @param requestMethod
     * @param TIMEOUT
     * @return
     */
    public static String requestString(String strUrl, String param, String requestMethod, int TIMEOUT) {//
        StringBuilder data = new StringBuilder();

        try {
            URL url = serverUrl(strUrl);
            HttpURLConnection conn = null;
            // The scheme test runs on the URL after serverUrl, so pointing the server property at
            // an http address skips the hostname verifier.
            if (url.getProtocol().toLowerCase().equals("https")) {

                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                conn = https;
                // TIMEOUT is in milliseconds and bounds each read; connecting is bounded
                // separately at 5 seconds below.
                conn.setReadTimeout(TIMEOUT);
                conn.setRequestMethod(requestMethod);
                https.setHostnameVerifier(hostnameVerifier);
                Logger.info("", "getFullStringDataHttps - https: " + conn);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            conn.setDoOutput(true);
            conn.setConnectTimeout(5000);

            // Opening the output stream sends the request; param is written as the body, so a null
            // param throws and the call returns null, and the reply is read only after the flush.
            OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream());
            osw.write(param);
            osw.flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            // Line endings are normalised to \n, including one after the last line; any exception
            // below returns null after being reported to Crashlytics.
            while ((line = reader.readLine()) != null) {
                data.append(line + "\n");
            }
            osw.close();
            reader.close();
            return data.toString();

        } catch (ConnectException e) {
            FirebaseCrashlytics.getInstance().log("sendResultARespBaseS ConnectException");
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            FirebaseCrashlytics.getInstance().log("sendResultARespBaseS SocketTimeoutException");
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().log("sendResultARespBaseS IOException");
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("sendResultARespBaseS Exception");
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same as getFullStringWithCookies with cookies turned on.
     */
    public static String getFullString(String strUrl, String _param, boolean isJson) {
        return getFullStringWithCookies(strUrl, _param, isJson, true);
    }

    public static String getFullStringWithCookies(final String strUrl, final String _param, final boolean isJson, final boolean bCookie) {//

        StringBuilder data = new StringBuilder();
        String errString = null;
        try {
            URL url = serverUrl(strUrl);
            HttpURLConnection conn = null;

            if (url.getProtocol().toLowerCase().equals("https")) {

                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                conn = https;
                https.setHostnameVerifier(hostnameVerifier);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            // Cookies come from the app's shared CookieManager for the fixed shop origin, whatever
            // host the URL names, so the request carries whatever the WebView holds for that site.
            if (bCookie) {
                CookieManager cookieManager = AladinApplication.getCookieManager();

                String cookieString = cookieManager.getCookie("https://www.shop.example");

                if (cookieString != null) conn.addRequestProperty("Cookie", cookieString);
            }

            conn.setDoOutput(true);
            conn.setConnectTimeout(5000);

            conn.setRequestProperty( "User-Agent", AladinShopWebMainActivity.mUserAgentInfo );

            OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream());
            // A null _param sends an empty body rather than failing.
            if (_param != null) {
                osw.write(_param);
            }
            osw.flush();

            // JSON mode turns a non-200 status into an error JSON string, so the caller gets text
            // it can parse instead of a null.
            if (isJson) {
                Logger.info("", "getFullStringDataHttps - conn.getResponseCode(): " + conn.getResponseCode());
                // This check runs before the body is read, because getInputStream throws on an
                // error status.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    int resCode = conn.getResponseCode();
                    String resMessage = "err";
                    JSONObject errJsonObj = new JSONObject();
                    // Above 500 except 504 gives Server Err; 408 or 504 gives Time out; 401 to 499
                    // except 408 gives Request Err; any other code, such as 400, 500 or 302, keeps
                    // err. A 404 therefore returns {"Result":-1,"ErrMsg":"resCode = 404 Request
                    // Err"}.
                    if (resCode > 500 && resCode != HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        resMessage = "Server Err";
                    } else if (resCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || resCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        resMessage = "Time out";
                    } else if (resCode > 400 && resCode < 500 && resCode != HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                        resMessage = "Request Err";
                    }

                    try {
                        errJsonObj.put("Result", -1);
                        errJsonObj.put("ErrMsg", "resCode = " + resCode + " " + resMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Logger.verbose("", "getFullStringDataHttps - errJsonObj:" + errJsonObj.toString());
                    return errJsonObj.toString();
                }
            }

            // Without JSON mode a non-200 status makes getInputStream throw, which ends in a null
            // return.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                data.append(line + "\n");
            }
            osw.close();
            reader.close();

            // Cookies are stored back only after a body was read; error replies and exceptions
            // leave the jar unchanged.
            if (bCookie) {

                Map<String, List<String>> headerFields = conn.getHeaderFields();
                List<String> cookiesHeader = null;
                // Header names are case-insensitive; the platform's map may keep the server's case.
                for (Map.Entry<String, List<String>> field : headerFields.entrySet()) {
                    if ("set-cookie".equalsIgnoreCase(field.getKey())) cookiesHeader = field.getValue();
                }

                CookieManager cookieManager = AladinApplication.getCookieManager();
                // Set-Cookie values are saved under the fixed shop origin and flushed to storage
                // so the WebView and later requests see them.
                cookieManager.setAcceptCookie(true);
                if (cookiesHeader != null) {
                    for (String cookie : cookiesHeader) {
                        cookieManager.setCookie("https://www.shop.example", cookie);
                    }
                    cookieManager.flush();
                }

                // The 200 ms sleep blocks the calling thread after the cookie write, so this
                // method must run off the main thread, where Android already forbids network
                // calls.
                long cookieSleepTime = 200;
                try {
                    Thread.sleep(cookieSleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.verbose("", "getFullStringDataHttps getCookie: " + (cookieManager.getCookie("https://www.shop.example") != null));

            }

            return (data.toString());

        } catch (ConnectException e) {
            FirebaseCrashlytics.getInstance().log("sendResultARespBaseS ConnectException");
            FirebaseCrashlytics.getInstance().recordException(e);
            errString = e.getMessage();
        } catch (SocketTimeoutException e) {
            FirebaseCrashlytics.getInstance().log("sendResultARespBaseS SocketTimeoutException");
            FirebaseCrashlytics.getInstance().recordException(e);
            errString = e.getMessage();
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().log("sendResultARespBaseS IOException");
            FirebaseCrashlytics.getInstance().recordException(e);
            errString = e.getMessage();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("sendResultARespBaseS Exception");
            FirebaseCrashlytics.getInstance().recordException(e);
            errString = e.getMessage();
        }

        // Caught failures become {"Result":-1,"ErrMsg":message} in JSON mode and null otherwise;
        // if the exception has no message, JSONObject drops the ErrMsg key.
        if (isJson) {
            JSONObject errJsonObj = new JSONObject();
            try {
                errJsonObj.put("Result", -1);
                errJsonObj.put("ErrMsg", errString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.verbose("", "getFullStringDataHttps - errJsonObj:" + errJsonObj.toString());
            return errJsonObj.toString();
        } else {
            return null;
        }
    }

    /**
     * [네트워크 상태 체크하는 메소드]
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // On the capabilities path the active network needs both internet access and validation,
        // so a joined Wi-Fi that has not passed the system's connectivity check counts as offline.
        if (AppUtil.isFeatureEnabled()) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return true;
            }
        } else {
            NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
            // On the older path the active network only has to be available and connected; no
            // active network gives null and so false.
            if (ni != null && ni.isAvailable() && ni.isConnected()) return true;

        }

        return false;
    }

    /**
     * [ 네트워크 상태 체크 (토스트 메세지 없음) ]
     *
     * @param context
     * @return
     */
    public static boolean checkNetwork(Context context) {
        return checkNetworkWithToast(context, false);
    }

    /**
     * checkNetwork passes no toast and this passes a null message, so any toast shown uses the
     * default text.
     */
    public static boolean checkNetworkWithToast(Context context, boolean isToastMsg) {
        return checkNetworkWithMessage(context, isToastMsg, null);
    }

    public static boolean checkNetworkWithMessage(Context context, boolean isToastMsg, String messageString) {
        if (isNetworkAvailable(context)) {  // NETWORK 가 가능한 상태라면.
            return true;
        }

        // A toast appears only when offline and isToastMsg is set; a null messageString falls back
        // to the offline-retry string resource.
        if (isToastMsg) {
            if (messageString == null) {
                Toast.makeText(context, context.getResources().getString(R.string.al_msg_network_offline_retry), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, messageString, Toast.LENGTH_SHORT).show();
            }
        }

        return false;
    }

    private static boolean verifyHost(String host, SSLSession session) {
        // Both tests must pass: the host must contain shop.example anywhere in its name, and the
        // certificate must match it under the platform's default verifier.
        if (host.contains("shop.example") && HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)) {
            return true;
        } else {
            return false;
        }
    }
}
