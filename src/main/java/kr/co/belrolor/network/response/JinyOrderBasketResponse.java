/*
 * Gson model of the JinyOrderBasket reply. It has the same Result, ErrMsg and Item shape as
 * ItemResponse plus a ConfirmUrl string. Any key missing from the JSON leaves its field null, or 0
 * for Result.
 */
package kr.co.belrolor.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.network.model.Item;

public class JinyOrderBasketResponse {

    @SerializedName("ConfirmUrl")
    @Expose
    private String confirmUrl;

    @SerializedName("ErrMsg")
    @Expose
    private String errMsg;

    @SerializedName("Item")
    @Expose
    private Item item;

    @SerializedName("Result")
    @Expose
    private int result;

    public String getConfirmUrl() {
        return confirmUrl;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public Item getItem() {
        return item;
    }

    public int getResult() {
        return result;
    }

    public void setConfirmUrl(String confirmUrl) {
        this.confirmUrl = confirmUrl;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
