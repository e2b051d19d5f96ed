/*
 * Plain mutable holder for six string values, each with one getter and one setter; nothing is
 * validated, and every field stays null until it is set.
 */
package kr.co.belrolor.network.model;

public class EssentialParams {
    private String PartnerCode;
    private String version;
    private String apiVersion;
    private String token;
    private String uid;
    private String lcustkey;

    public String getApiVersion() {
        return apiVersion;
    }

    public String getLCustkey() {
        return lcustkey;
    }

    public String getPartnerCode() {
        return PartnerCode;
    }

    public String getToken() {
        return token;
    }

    /**
     * The getter names getUID and getLCustkey use different casing from their fields uid and
     * lcustkey.
     */
    public String getUID() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setLCustkey(String lcustkey) {
        this.lcustkey = lcustkey;
    }

    /**
     * The field is spelled PartnerCode, so the parameter partnerCode differs only by case and no
     * this qualifier is needed.
     */
    public void setPartnerCode(String partnerCode) {
        PartnerCode = partnerCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
