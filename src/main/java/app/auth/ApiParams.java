/*
 * Holds shared string and number constants for the auth layer, chiefly the JSON field names that
 * ApiResultParser reads from a login reply, both at the top level and inside the LoginResult
 * object. Lookups with these keys are case-sensitive, so a server field spelled differently is not
 * found and its result field keeps its default.
 */
package app.auth;

/**
 * [API 파라미터 관련]
 */
public class ApiParams {

    public static int logoutModeUser = 1;
    public static int logoutModeApp = 2;

    public static String passwordChangeValue = "PasswordChange";
    public static String qsAddValue = "qsadd";

    /**
     * Custkey, Token, UID, IsLibrarian, ReturnURL and AlertMessage are read inside the LoginResult
     * object; Email is tried at the top level first and then there.
     */
    public static String keyCustkey = "Custkey";
    public static String keyToken = "Token";
    public static String keyUid = "UID";
    public static String keyEmail = "Email";
    public static String keyUserName = "UserName";
    public static String keyIsLibrarian = "IsLibrarian";
    public static String keyReturnUrl = "ReturnURL";
    public static String keyAlertMessage = "AlertMessage";
    public static String keyMatchCustkey = "MatchCustkey";
    public static String keyCustomerType = "CustomerType";
    public static String keyLoginResult = "LoginResult";
    public static String commonHookingPage = "common_hooking.aspx";

    /**
     * ptype and pType are separate keys because their case differs.
     */
    public static String keyPTypeLower = "ptype";
    public static String keyPType = "pType";
    public static String keyFallback = "fallback";
    public static String keyScheme = "scheme";
    public static String keyUrl = "url";
    public static String keyAppId = "appid";
    public static String keySchemeLink = "schemelink";
    public static String keySecessionComplete = "secession_complete";
    public static String keyScript = "script";
    public static String keyC2cCategory = "c2c_category";

    public static String loginModeUser = "1";
    public static String loginModeAuto = "2";
    public static String valueFour = "4";
    public static String valueFive = "5";

    /**
     * Query key and value (lower case) of the customer-center page that hides the bottom bar.
     */
    public static String CS_PARAM_KEY = "bottombar";
    public static String CS_PARAM_VALUE = "n";

}
