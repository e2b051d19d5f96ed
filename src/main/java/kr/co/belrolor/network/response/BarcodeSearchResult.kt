/*
 * Gson fills a barcode search reply in which the Result code and ErrMsg sit beside an optional
 * Item, its Count, a ReturnUrl and a PkId.
 */
package kr.co.belrolor.network.response

import com.google.gson.annotations.SerializedName

import kr.co.belrolor.network.model.Item

data class BarcodeSearchResult (
    @SerializedName("Item")
    val item: Item?,

    @SerializedName("Count")
    val count: Int,

    @SerializedName("ReturnUrl")
    val returnUrl: String?,

    @SerializedName("PkId")
    val pkId: Int,

    @SerializedName("Result")
    val result: Int,

    @SerializedName("ErrMsg")
    val errMsg: String?
)
