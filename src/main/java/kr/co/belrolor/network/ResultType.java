/*
 * Integer result codes for network calls: 1 means success and 0 success with no data. Negative
 * values cover no response, failures, bad user token, login, app version and timeout. 99 and 3333
 * cover device disconnection and failure to connect.
 */
package kr.co.belrolor.network;

public final class ResultType {
    public static final ResultType INSTANCE = new ResultType();

    public static final int SERVER_RESULT_SUCCESS = 1;                      // api 이벤트 처리 성공
    public static final int SERVER_RESULT_NO_DATA = 0;                      // 이벤트는 성공이나, 데이터는 없는 경우
    public static final int SERVER_RESULT_NORESPONSE = -1;                  // 서버 도달/통신 실패
    public static final int SERVER_RESULT_NORESULTDATA = -2;
    public static final int SERVER_RESULT_FAIL = -9;
    public static final int SERVER_RESULT_ERRORUSERTOKEN = -99;
    public static final int SERVER_CANNOT_CONNECT = 3333;
    public static final int SERVER_NETWORK_DISCONNECTED = 99;                   // 단말 내 네트워크 접속 끊김
    public static final int SERVER_RESULT_NEED_LOGIN = -101;
    public static final int SERVER_RESULT_NOSUPPORT_APPVERSION = -104;
    public static final int SERVER_RESULT_TIMEOUT = -105;                   // 요청한 API 응답 타임아웃

    /**
     * The private constructor limits the class to its single INSTANCE.
     */
    private ResultType() {}
}
