/*
 * Gson model of a social-login reply carrying the customer type, email, a LoginResult, a
 * MatchCustkey and the usual Result and ErrMsg. It implements Serializable, so writing one with
 * Java serialization also needs its LoginResult value to be serializable. Keys absent from the
 * JSON leave null or 0.
 */
package kr.co.belrolor.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kr.co.belrolor.network.model.LoginResult;

public class SnsLoginResultResponse implements Serializable {

    @SerializedName("CustomerType")
    @Expose
    private int customerType;

    @SerializedName("Email")
    @Expose
    private String email;

    @SerializedName("ErrMsg")
    @Expose
    private String errMsg;

    @SerializedName("LoginResult")
    @Expose
    private LoginResult loginResult;

    @SerializedName("MatchCustkey")
    @Expose
    private String matchCustkey;

    @SerializedName("Result")
    @Expose
    private int result;

    public int getCustomerType() {
        return customerType;
    }

    public String getEmail() {
        return email;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public String getMatchCustkey() {
        return matchCustkey;
    }

    public int getResult() {
        return result;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public void setMatchCustkey(String matchCustkey) {
        this.matchCustkey = matchCustkey;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
