/*
 * Gson model of a reply holding one Item together with the numeric Result and the ErrMsg text.
 * Fields map to the JSON keys in their @SerializedName, and absent keys leave null or 0.
 */
package kr.co.belrolor.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.network.model.Item;

public class ItemResponse {
    @SerializedName("ErrMsg")
    @Expose
    private String errMsg;
    @SerializedName("Item")
    @Expose
    private Item item;
    @SerializedName("Result")
    @Expose
    private int result;

    public String getErrMsg() {
        return errMsg;
    }

    public Item getItem() {
        return item;
    }

    public int getResult() {
        return result;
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
