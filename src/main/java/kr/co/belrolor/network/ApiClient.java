/*
 * Builds and caches one Retrofit instance for HTTP calls, choosing a base URL from an API type
 * code and an OkHttp client from a timeout. Each client runs a fixed interceptor chain: body
 * logging when Logger is enabled, header rewriting with error-page scraping, and status logging to
 * Crashlytics. The chain also copies login cookies into the WebView cookie store and can redirect
 * the host from a system property. TLS sockets come from a nested factory that limits protocols to
 * TLS versions the platform reports. The cached instance and its timeout live in unsynchronised
 * static fields, so asking for another URL or timeout replaces the instance every caller shares.
 */
package kr.co.belrolor.network;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kr.co.belrolor.activity.AladinShopWebMainActivity;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.auth.HttpUtils;
import app.auth.Logger;

public class ApiClient {
    public static final String BLOG_URL = "https://blog.shop.example/";
    public static final String JOIN_TEST = "http://juliet.shop.example/m/mservice/"; // 회원가입 테스트 서버

    public static final String BASE_URL = "https://www.shop.example";

    public static final String BASE_URL_TEST_AA = "https://aa.shop.example/";

    public static final String BASE_URL_TEST_IF = "https://if.shop.example/";

    /**
     * Timeout in milliseconds used for connect, read and write whenever a timeout of zero or less
     * is requested.
     */
    public static final int BASE_TIMEOUT = 5000;
    public static final int INAPP_BILLING_TIMEOUT = 60000;      // 인앱결제 타임아웃 1분

    /**
     * Shared by all callers and rebuilt whenever the requested base URL or timeout differs from
     * the last build.
     */
    public static Retrofit baseRetrofit;
    /**
     * Starts at -1 so no requested timeout matches before the first build; it is written by
     * getOkHttpClientBuilder, not by getRetrofit.
     */
    public static int mCurTimeout = -1;

    /**
     * Returns the cached Retrofit if it already targets the resolved base URL with the same
     * timeout, otherwise builds a new one. An unknown type falls back to BASE_URL without a
     * trailing slash, and callers that alternate types or timeouts cause a rebuild on every
     * switch.
     */
    public static Retrofit getRetrofit(int nType, int timeout) {
        String baseUrl;
        switch(nType) {
            case RetrofitManager.API_TYPE_BASE:
                baseUrl = BASE_URL + "/";
                break;

            case RetrofitManager.API_TYPE_JOIN_TEST:
                baseUrl = JOIN_TEST;
                break;

            case RetrofitManager.API_TYPE_BLOG:              // 블로그
                baseUrl = BLOG_URL;
                break;

            case RetrofitManager.API_TYPE_M_SERVICE:
                baseUrl = BASE_URL + "/m/mservice/";
                break;

            case RetrofitManager.API_TYPE_TEST_AA:
                baseUrl = BASE_URL_TEST_AA;
                break;

            case RetrofitManager.API_TYPE_TEST_IF:
                baseUrl = BASE_URL_TEST_IF;
                break;

            // Shares the test server URL with the type above, so either type reuses an instance
            // built for the other when timeouts match.
            case RetrofitManager.API_TYPE_INAPP_BILLING_TEST:
                baseUrl = BASE_URL_TEST_IF;
                break;

            case RetrofitManager.API_TYPE_AZURE_SERVER:
                baseUrl = "https://storage.shop.example";
                break;

            case RetrofitManager.API_TYPE_SYSTEM_NOTI_SERVER:     // 점검 서버
                baseUrl = "https://maintenance.shop.example";
                break;

            default:
                baseUrl = BASE_URL;
                break;
        }

        // Comparing parsed HttpUrl values makes equivalent spellings match. For example, BASE_URL
        // and BASE_URL plus a slash both parse to a root path of "/", so the default and base
        // types share one instance. A different path, such as the mservice one, drops the cache.
        if(baseRetrofit != null && (!baseRetrofit.baseUrl().equals(HttpUrl.get(baseUrl)) || mCurTimeout != timeout))
            baseRetrofit = null;

        if (baseRetrofit == null) {
            // Lenient parsing accepts loosely formed JSON, such as unquoted names, instead of
            // failing the conversion.
            Gson gson = new GsonBuilder().setLenient().create();
            baseRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(getOkHttpClientBuilder(timeout).build())
                    .build();
        }

        return baseRetrofit;
    }

    /**
     * Creates a client builder for the given timeout and records that timeout in mCurTimeout; any
     * setup exception is rethrown unchecked. Trust managers come from the platform default store,
     * and the first one is cast to X509TrustManager and paired with the custom socket factory.
     */
    public static OkHttpClient.Builder getOkHttpClientBuilder(int timeout) {
        try {
            // Platform default trust managers
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // added for log messages
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Full request and response bodies are printed only when Logger.enabled is set;
            // otherwise the interceptor stays in the chain but logs nothing.
            if (Logger.enabled)
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            else
                logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(logging);

            // Application interceptors wrap one another in the order added. Requests pass through
            // logging first and ServerInterceptor last, so the logger sees the URL before any host
            // change. Responses return through them in reverse order.
            builder.addInterceptor(new ResponseInterceptor());
            builder.addInterceptor(new InternalServerErrorInterceptor());
            builder.addInterceptor(new ReceivedCookiesInterceptor());
            builder.addInterceptor(new ServerInterceptor());

            builder.sslSocketFactory(new SSLSocketFactoryExtended(), (X509TrustManager) trustManagers[0]);

            // A positive timeout bounds connect, read and the whole call. A fresh dispatcher then
            // lets this client run only one request at a time, and the write timeout stays at
            // OkHttp's default.
            if (timeout > 0) {
                Dispatcher dispatcher = new Dispatcher();
                dispatcher.setMaxRequests(1);

                builder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
                        .readTimeout(timeout, TimeUnit.MILLISECONDS)
                        .callTimeout(timeout, TimeUnit.MILLISECONDS)
                        .dispatcher(dispatcher);
            }
            else {
                // Zero or a negative timeout applies the base timeout to connect, read and write,
                // with no overall call limit and the shared default dispatcher.
                builder.connectTimeout(BASE_TIMEOUT, TimeUnit.MILLISECONDS)
                        .readTimeout(BASE_TIMEOUT, TimeUnit.MILLISECONDS)
                        .writeTimeout(BASE_TIMEOUT, TimeUnit.MILLISECONDS);
            }

            // Recorded here so getRetrofit can tell whether a later call asks for a different
            // timeout.
            mCurTimeout = timeout;

            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends the request to the server named by HttpUtils.SERVER_PROPERTY, keeping path and query.
     */
    public static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // With the property unset the request passes through unchanged. Only scheme, host and
            // port are copied from the property URL, so any path in it is ignored. For example, a
            // property naming a host on port 8080 sends a request for /m/x.aspx to that host and
            // port with the same path and query.
            Request request = chain.request();
            String server = System.getProperty(HttpUtils.SERVER_PROPERTY);
            if (server == null) return chain.proceed(request);
            HttpUrl to = HttpUrl.get(server);
            HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    /**
     * Rewrites every outgoing request with a JSON content type and the user agent held in a static
     * field of the main web activity, keeping method and body. It then scans the response body for
     * an error marker and logs the text it finds.
     */
    public static class ResponseInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            Request.Builder builder = request.newBuilder();
            builder.header("Content-Type", "application/json; charset=utf-8");
            builder.header("User-Agent", AladinShopWebMainActivity.mUserAgentInfo);
            builder.method(request.method(), request.body());

            Response response = chain.proceed(builder.build());
            // Buffers the whole body in memory so it can be read here without consuming the stream
            // that the converter reads later.
            ResponseBody orgResponseBody = response.peekBody(Long.MAX_VALUE);

            if (orgResponseBody != null) {
                String errorBody = orgResponseBody.string();

                // For example, if the body holds the marker followed by ">Bad id</span>", the
                // logged text runs from the marker up to but not including the closing tag.
                // Without a closing tag, everything from the marker to the end is logged.
                if (!TextUtils.isEmpty(errorBody) && errorBody.contains("lbErrorInfo")) {
                    int nIndex = errorBody.indexOf("lbErrorInfo");
                    errorBody = errorBody.substring(nIndex);
                    if (errorBody.contains("</span>"))
                        errorBody = errorBody.substring(0, errorBody.indexOf("</span>"));

                    Logger.error("retrofit2", "errorBody = " + errorBody);

                    FirebaseCrashlytics.getInstance().log(response.request().url().toString() + " >> " + errorBody);
                }
            }

            return response;
        }
    }

    /**
     * Adds only the numeric status of every response to the Crashlytics log, for example 500,
     * without the URL; the response is returned untouched.
     */
    public static class InternalServerErrorInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());

            FirebaseCrashlytics.getInstance().log(String.valueOf(response.code()));

            return response;
        }
    }

    // 로그인 응답의 쿠키를 웹뷰 CookieManager에 저장
    public static class ReceivedCookiesInterceptor implements Interceptor {
        public ReceivedCookiesInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Every response summary is logged at error level, whatever its status.
            Response originalResponse = chain.proceed(chain.request());

            Logger.error("retrofit2", "ReceivedCookiesInterceptor chain = " + originalResponse);

            String url = originalResponse.request().url().toString();

            // Copies cookies only when the request URL contains applogin.aspx and at least one
            // Set-Cookie header is present. The URL is taken from the response's request, which
            // ServerInterceptor may have re-hosted, but the path is kept so the match still works.
            if(!TextUtils.isEmpty(url) && url.contains("applogin.aspx") && !TextUtils.isEmpty(originalResponse.header("set-cookie"))) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);

                List<String> cookies = originalResponse.headers("set-cookie");

                for(String c: cookies){
                    if(Logger.enabled)
                        Logger.debug("retrofit2", "setCookieSync cookies add = " + c.split("=", 2)[0]);
                    // Each cookie is stored under BASE_URL whatever host answered, so the WebView
                    // sends it to the main site. Only the name before the first "=" is logged.
                    cookieManager.setCookie(ApiClient.BASE_URL, c);
                }


                // Writes the cookies to persistent storage now rather than waiting for the cookie
                // manager's periodic save.
                cookieManager.flush();

                if(Logger.enabled) {
                    // Debug only: counts the cookies now held for BASE_URL and logs the names of
                    // those containing a fixed marker.
                    String[] arCookie = cookieManager.getCookie(ApiClient.BASE_URL).split(";");
                    Logger.verbose("retrofit2", "setCookieSync getCookie: " + arCookie.length + " cookies");

                    for (String c : arCookie) {
                        if (c.contains("Aladdin"))
                            Logger.verbose("retrofit2", "setCookieSync c: " + c.split("=", 2)[0]);
                    }
                }
            }

            return originalResponse;
        }
    }

    /**
     * Wraps a TLS context built with default key and trust managers. Every socket from all five
     * createSocket forms gets one fixed protocol list and the context's default cipher suites.
     */
    static class SSLSocketFactoryExtended extends SSLSocketFactory {
        private SSLContext mSSLContext;

        private String[] mProtocols;
        private String[] mCiphers;

        public SSLSocketFactoryExtended() throws KeyManagementException, NoSuchAlgorithmException
        {
            initSSLSocketFactoryEx(null, null, null);
        }

        /**
         * The context must be initialised before the protocol and cipher lists are read from its
         * socket factory.
         */
        private void initSSLSocketFactoryEx(KeyManager[] km, TrustManager[] tm, SecureRandom random) throws KeyManagementException, NoSuchAlgorithmException
        {
            mSSLContext = SSLContext.getInstance("TLS");
            mSSLContext.init(km, tm, random);

            mProtocols = GetProtocolList();
            mCiphers = GetCipherList();
        }

        /**
         * Copies the context's default cipher suites; getDefaultCipherSuites and
         * getSupportedCipherSuites both report this same array.
         */
        protected String[] GetCipherList(){
            List<String> list = new ArrayList<String>();

            String[] allCiphers = mSSLContext.getSocketFactory().getDefaultCipherSuites();
            for(String c : allCiphers)
                list.add(c);

            return list.toArray(new String[list.size()]);
        }

        /**
         * Keeps, in ascending version order, the preferred protocols that a probe socket reports
         * as supported. If the probe socket cannot be created, the list falls back to TLSv1 alone,
         * and the finally block closes the probe even on that path.
         */
        protected String[] GetProtocolList(){
            String preferredProtocols[] = {"TLSv1", "TLSv1.1", "TLSv1.2", "TLSv1.3" };
            String availableProtocols[] = null;
            SSLSocket socket = null;

            try {
                try { socket = (SSLSocket)mSSLContext.getSocketFactory().createSocket();
                    availableProtocols = socket.getSupportedProtocols();
                } catch(Exception e) {
                    return (new String[] {"TLSv1"});
                }
            } finally {
                if (socket != null) {
                    try { socket.close(); } catch (IOException e) {}
                }
            }

            List<String> protocols = new ArrayList<String>();
            for (int I = 0; I < preferredProtocols.length; I++) {
                if (Arrays.binarySearch(availableProtocols, preferredProtocols[I]) >= 0) {
                    protocols.add(preferredProtocols[I]);
                }
            }

            return protocols.toArray(new String[0]);
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return mCiphers;
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return mCiphers;
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            // OkHttp uses this layered form to start TLS over an already connected plain socket.
            // Protocols and ciphers are set before returning so the handshake uses them.
            SSLSocket ss = (SSLSocket)mSSLContext.getSocketFactory().createSocket(s, host, port, autoClose);
            ss.setEnabledProtocols(mProtocols);
            ss.setEnabledCipherSuites(mCiphers);

            return ss;
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            SSLSocket ss = (SSLSocket)mSSLContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
            ss.setEnabledProtocols(mProtocols);
            ss.setEnabledCipherSuites(mCiphers);

            return ss;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            SSLSocket ss = (SSLSocket)mSSLContext.getSocketFactory().createSocket(host, port, localHost, localPort);
            ss.setEnabledProtocols(mProtocols);
            ss.setEnabledCipherSuites(mCiphers);

            return ss;
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            SSLSocket ss = (SSLSocket)mSSLContext.getSocketFactory().createSocket(host, port);
            ss.setEnabledProtocols(mProtocols);
            ss.setEnabledCipherSuites(mCiphers);

            return ss;
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            SSLSocket ss = (SSLSocket)mSSLContext.getSocketFactory().createSocket(host, port);
            ss.setEnabledProtocols(mProtocols);
            ss.setEnabledCipherSuites(mCiphers);

            return ss;
        }
    }

}
