/*
 * Gson fills the six fields from their JSON keys through @SerializedName, and @Expose marks each
 * field for a Gson instance set to require that mark. The fields have only getters, so values stay
 * exactly as parsed. A key missing from the body leaves its getter returning null.
 */
package kr.co.belrolor.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson body of the start notice (AppLog.aspx). Type is "noti", "play" or "link"; Version is
 * stored once the notice was shown, so the same notice is not shown again.
 */
public class StartNotiResponse {

    @SerializedName("MessageText")
    @Expose
    private String messageText;
    @SerializedName("Version")
    @Expose
    private String version;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("BtnName")
    @Expose
    private String btnName;
    @SerializedName("Url")
    @Expose
    private String url;

    public String getMessageText() {
        return messageText;
    }

    public String getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getBtnName() {
        return btnName;
    }

    public String getUrl() {
        return url;
    }
}
