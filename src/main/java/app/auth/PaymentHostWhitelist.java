/*
 * Keeps one shared static list of payment-page url prefixes, empty until initPaymentHosts fills
 * it.
 */
package app.auth;

import java.util.ArrayList;

public class PaymentHostWhitelist {
    /**
     * getPaymentHosts hands out this list itself, not a copy, so a caller's changes are seen by
     * every other caller.
     */
    private static ArrayList<String> paymentHosts = new ArrayList<String>();
    
    public static ArrayList<String> getPaymentHosts() {
        return paymentHosts;
    }
    
    /**
     * Appends on every call with no duplicate check, so calling it twice stores each entry twice.
     */
    public static void initPaymentHosts() {
        // Entries carry the scheme and sometimes a path, query or trailing slash, so they are not
        // bare host names; one host appears both alone and with a longer path.
        paymentHosts.add("https://m.pay.naver.com/");
        paymentHosts.add("https://nid.naver.com");
        paymentHosts.add("https://pay.toss.im");
        paymentHosts.add("https://ul.toss.im");
        paymentHosts.add("https://rsmpay.kcp.co.kr");
        paymentHosts.add("https://mobile.inicis.com");
        paymentHosts.add("https://fcmobile.inicis.com");
        paymentHosts.add("https://ksmobile.inicis.com");
    
        paymentHosts.add("https://mobile.vpay.co.kr");
        paymentHosts.add("https://ui.vpay.co.kr");
    
        paymentHosts.add("https://vbv.shinhancard.com");
        paymentHosts.add("https://nfan.shinhancard.com");
        paymentHosts.add("https://vbv.samsungcard.co.kr");
        paymentHosts.add("https://ansimclick.hyundaicard.com");
        paymentHosts.add("https://sps.lottecard.co.kr");
        paymentHosts.add("https://acs.hanacard.co.kr");
        paymentHosts.add("https://customer.kbcard.com/");
        paymentHosts.add("https://vbv.nonghyup.com");
    
        paymentHosts.add("https://accesscontrol.citibank.co.kr");
        paymentHosts.add("https://pg-web.kakao.com/");
    
        paymentHosts.add("https://bill.payco.com/m/apppayment/loaderBridge/");
        paymentHosts.add("https://id.payco.com/login.nhn?serviceProviderCode=PAY");
    
        paymentHosts.add("https://www.mysmilepay.com/");
        paymentHosts.add("https://www.shop.example/order/smilepay/worder_smilepay_result.aspx?");
    
        paymentHosts.add("https://kr.mpay.samsung.com/onlinepay/");
        paymentHosts.add("https://rsmpay.kcp.co.kr/pay/");
    
        paymentHosts.add("https://mup.mobilians.co.kr/");

        paymentHosts.add("https://www.shop.example/order/");
    }
}
