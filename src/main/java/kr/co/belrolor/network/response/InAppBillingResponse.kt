/*
 * Gson fills an in-app billing reply; OrderNo, Result, ErrMsg and ReturnSuccessUrl are all
 * nullable and stay null when their keys are missing.
 */
package kr.co.belrolor.network.response

import com.google.gson.annotations.SerializedName

data class InAppBillingResponse (

    @SerializedName("OrderNo")
    var OrderNo: String? = null,

    @SerializedName("Result")
    var Result: Int? = null,

    @SerializedName("ErrMsg")
    var ErrMsg: String? = null,

    @SerializedName("ReturnSuccessUrl")
    var ReturnSuccessUrl : String? = null
)
