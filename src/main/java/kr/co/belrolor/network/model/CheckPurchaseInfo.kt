/*
 * Gson fills this mutable model from a purchase-check response's Result, ErrMsg and Pay JSON
 * fields.
 */
package kr.co.belrolor.network.model

import com.google.gson.annotations.SerializedName

data class CheckPurchaseInfo (
    @SerializedName("Result")
    var Result  : Int? = null,
    @SerializedName("ErrMsg")
    var ErrMsg  : String? = null,
    @SerializedName("Pay")
    var Pay     : Pay? = Pay()
)
