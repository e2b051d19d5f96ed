/*
 * Builds the shop's web addresses, keeps a return address on the shop's own hosts, and opens deep
 * links with fallbacks. openDeepLink first tries the link's scheme and, only when no activity can
 * handle it, picks a web address or a store page from the query's app id and fallback values.
 */
package app.auth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

import kr.co.belrolor.network.model.BaseData;

public class LinkUrls {
    public static final String homeUrl = "https://www.shop.example/m/main.aspx?partner=" + BaseData.PARTNER;

    /**
     * Plain mutable statics read by getJoinRulesUrl on each call; typeWebAccount has no branch
     * there, so it gets the default mobile provision url.
     */
    public static int typeWebAccount = 1;
    public static int typeProvision = 2;
    public static int typeJoinProvision = 3;
    public static int typeJoinChoice = 4;

    public static String getFindAccountUrl() {
        return "https://www.shop.example/account/find/wMyAccount.aspx";
    }

    public static String getJoinRulesUrl(int type){
        Logger.errorMethodMessage("ShopLink getJoinRules()", "type = " + type);
        String pType = String.valueOf(type);

        // Example: type 2 gives waccount_provision.aspx?pType=2; types 3 and 4 share one page, 4
        // adding the #argChoice fragment; 1 and any unknown value fall to the last return with
        // partner and pType.
        if(type == typeProvision){
            return "https://www.shop.example/account/waccount_provision.aspx?pType=" + pType;
        }else if(type == typeJoinProvision){
            return "https://www.shop.example/account/waccount_join_provision.aspx?partner=" + BaseData.PARTNER;
        }else if(type == typeJoinChoice){
            return "https://www.shop.example/account/waccount_join_provision.aspx?partner=" + BaseData.PARTNER + "#argChoice";
        }

        return  "https://www.shop.example/m/join/mProvision.aspx?partner=" + BaseData.PARTNER + "&pType=" + pType;
    }

    /** True when the url's host is one of the shop's own (ends with .shop.example or .bookshop.example). */
    public static boolean isShopUrl(String url) {
        String host = String.valueOf(Uri.parse(url).getHost()).toLowerCase(Locale.ROOT);
        return host.endsWith(".shop.example") || host.endsWith(".bookshop.example");
    }

    public static String getReturnUrl(Uri parameters){
        String urlReturnUrl = parameters.getQueryParameter("returnurl");
        Logger.error("", "returnsUrl: " + urlReturnUrl);
        if(!TextUtils.isEmpty(urlReturnUrl)) {

            if(!urlReturnUrl.contains("shop.example")) {
                urlReturnUrl = "https://www.shop.example" + urlReturnUrl;
            }
            // Only the shop's own hosts are followed; a url on any other host leads home
            if(!isShopUrl(urlReturnUrl)) {
                urlReturnUrl = homeUrl;
            }

            Logger.error("", "returnsUrl2: " + urlReturnUrl);
            return urlReturnUrl;
        }
        // A missing or empty returnurl gives an empty string, not homeUrl.
        return "";
    }

    public static String getJoinStepUrl(){
        return "https://www.shop.example/m/join/mjoin_step1.aspx";
    }

    public static String getNoticeUrl(){
        return "https://www.shop.example/m/mNotice.aspx?AppType=1&DeviceType=2";
    }

    public static String getScanResultUrl(String isbn){
        // isbn is appended as given, with no URL encoding.
        return "https://www.shop.example/m/mservice/scan/result.aspx?isbn=" + isbn;
    }

    public static String getScanResultUrlWithUuid(String isbn, String uuid){
        return "https://www.shop.example/m/mservice/scan/result.aspx?isbn=" + isbn + "&scantype=1&uuid=" + uuid;
    }

    public static void openDeepLink(Context context, Uri parameters){

        // Every exception, including one from a fallback intent, ends in the empty outer catch, so
        // the method never reports failure.
        try {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String schemeInfo = parameters.getQueryParameter(ApiParams.keyScheme);
                Logger.error("", "scheme: " + schemeInfo);

                // A missing scheme parameter makes Uri.parse throw NullPointerException, which
                // skips the fallback and is swallowed by the outer catch.
                intent.setData(Uri.parse(schemeInfo));
                context.startActivity(intent);

            } catch (ActivityNotFoundException e) {
                // The scheme could not be opened: fall back to a web url or the store page

                Logger.error("", "uri: " + parameters);

                String appid = parameters.getQueryParameter(ApiParams.keyAppId);
                String fallback = parameters.getQueryParameter(ApiParams.keyFallback);
                String scheme = parameters.getQueryParameter(ApiParams.keyScheme);
                String purl = parameters.getQueryParameter(ApiParams.keyUrl);

                // For app id 6 with web or app2web, the url parameter inside the scheme link wins,
                // then the separate url parameter, else nothing opens; with app, a store page
                // opens. Ids 3 and 2 go to store pages, others do nothing. A missing appid or
                // fallback throws on equals.
                if (appid.equals("6")) {
                    if (fallback.equals("web") || fallback.equals("app2web")) {
                        String eventsUrl = Uri.parse(scheme).getQueryParameter("url");
                        if (!TextUtils.isEmpty(eventsUrl)) {
                            Logger.error("", "schema: $schema, url: " + eventsUrl);

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(eventsUrl));
                            context.startActivity(intent);
                        } else if (!TextUtils.isEmpty(purl)) {
                            Logger.error("", "schema: $schema, purl: " + purl);

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(purl));
                            context.startActivity(intent);
                        }
                    } else if (fallback.equals("app")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.tobe"));
                        context.startActivity(intent);
                    }
                } else if (appid.equals("3")) { //eBook 전자책
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.ebook"));
                    context.startActivity(intent);
                } else if (appid.equals("2")) { //bookple
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.bookple"));
                    context.startActivity(intent);
                }
            }

        } catch (Exception e) {}
    }
}
