/*
 * Gson fills a barcode scan reply from the Result, ErrMsg, Item and Count keys; errMsg and item
 * may come back null.
 */
package kr.co.belrolor.network.response

import com.google.gson.annotations.SerializedName

import kr.co.belrolor.network.model.Item

data class BarcodeScanResult (
    @SerializedName("Result")
    val result: Int,

    @SerializedName("ErrMsg")
    val errMsg: String?,

    @SerializedName("Item")
    val item: Item?,

    @SerializedName("Count")
    val count: Int
)
