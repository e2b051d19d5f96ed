/*
 * Gson model of an order-count reply. Unlike the sibling responses, Result and OrderCount are
 * Strings, so callers compare or parse text rather than ints.
 */
package kr.co.belrolor.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyOrderResponse {
    @SerializedName("ErrMsg")
    @Expose
    private String errMsg;
    @SerializedName("OrderCount")
    @Expose
    private String orderCount;
    @SerializedName("Result")
    @Expose
    private String result;

    public String getErrMsg() {
        return errMsg;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getResult() {
        return result;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
