/*
 * Gson model of a banner-list reply. Each field is filled from the JSON key named in its
 * @SerializedName, and @Expose keeps it when Gson is set to require that annotation. Result and
 * ErrMsg carry the call's status, and TotalRowCount comes alongside the list.
 */
package kr.co.belrolor.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.network.model.Banner;

public class BannerResponse {

    @SerializedName("BannerList")
    @Expose
    private List<Banner> bannerList = null;
    @SerializedName("ErrMsg")
    @Expose
    private String errMsg;
    @SerializedName("Result")
    @Expose
    private int result;

    @SerializedName("TotalRowCount")
    @Expose
    private int totalRowCount;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getResult() {
        return result;
    }

    public int getTotalRowCount() {
        return totalRowCount;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTotalRowCount(int totalRowCount) {
        this.totalRowCount = totalRowCount;
    }
}
