/*
 * Gson model of one banner: four JSON keys map onto private fields, and getBannerLink checks the
 * stored link before handing it out, so callers get a URL-shaped string either way. Two int
 * constants hold banner type codes, but no field here stores a type.
 */
package kr.co.belrolor.network.model;

import android.text.TextUtils;
import android.util.Patterns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner {
    @Expose
    @SerializedName("BannerLink")
    private String bannerLink;

    @Expose
    @SerializedName("BannerId")
    private int bannerId;

    @Expose
    @SerializedName("BannerImage")
    private String bannerImage;

    @Expose
    @SerializedName("BgColor")
    private String bgColor;

    public static final int BANNERTYPE_LOGIN = 110;
    public static final int BANNERTYPE_LOADING = 125;

    public int getBannerId() { return bannerId; }

    public String getBannerImage() { return bannerImage; }

    /**
     * Returns the stored link only when it is non-empty and fully matches Patterns.WEB_URL; null,
     * "" or text such as "not a link" all fall through to the fixed fallback address.
     */
    public String getBannerLink() {
        if(!TextUtils.isEmpty(bannerLink) && Patterns.WEB_URL.matcher(bannerLink).matches()) {
            return bannerLink;
        }
        else {
            return "https://www.shop.example/m/mEventBanner.aspx?start=AppTap";
        }
    }


    public String getBgColor() { return bgColor; }
    public void setBannerId(int bannerId) { this.bannerId = bannerId; }
    public void setBannerImage(String bannerImage) { this.bannerImage = bannerImage; }
    public void setBannerLink(String bannerLink) { this.bannerLink = bannerLink; }
    public void setBgColor(String bgColor) { this.bgColor = bgColor; }
}
