/*
 * Static values shared by the whole process; the non-final fields and the boolean flag can be
 * reassigned by any caller, and every reader then sees the new value.
 */
package kr.co.belrolor.network.model;

public class BaseData {
    public static String PARTNER ="android";
    public static String PARTNER_CODE ="7637";
    public static String URL_PRODUCT = "mproduct.aspx";
    public static String PARAM_APPVERSION = "app_version";
    public static final String ALADIN_ISBN = "isbn";

    public static boolean bAladinMain;
}
