/*
 * Gson fills a purchase check reply of Result, ErrMsg and Pay; with no Pay key, Pay keeps a fresh
 * Pay() instance.
 */
package kr.co.belrolor.network.response

import com.google.gson.annotations.SerializedName

import kr.co.belrolor.network.model.Pay

data class CheckPurchaseInfoResponse (
    @SerializedName("Result")
    var Result: Int? = null,

    @SerializedName("ErrMsg")
    var ErrMsg: String? = null,

    @SerializedName("Pay")
    var Pay: Pay? = Pay()
)
