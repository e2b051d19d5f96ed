/*
 * Minimal Gson reply model carrying only a numeric Result and an ErrMsg. A missing Result stays 0.
 */
package kr.co.belrolor.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultResponse {

    @SerializedName("ErrMsg")
    @Expose
    private String errMsg;
    @SerializedName("Result")
    @Expose
    private int result;

    public String getErrMsg() {
        return errMsg;
    }

    public int getResult() {
        return result;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
