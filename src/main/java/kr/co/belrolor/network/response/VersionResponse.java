/*
 * Gson model of a version-check reply with LatestVersion, UsableVersion and PopupType, all as
 * Strings. It has no Result or ErrMsg fields, and any comparison of the two versions is left to
 * the caller.
 */
package kr.co.belrolor.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionResponse {

    @SerializedName("LatestVersion")
    @Expose
    private String latestVersion;
    @SerializedName("PopupType")
    @Expose
    private String popupType;
    @SerializedName("UsableVersion")
    @Expose
    private String usableVersion;

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getPopupType() {
        return popupType;
    }

    public String getUsableVersion() {
        return usableVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public void setUsableVersion(String usableVersion) {
        this.usableVersion = usableVersion;
    }

}
