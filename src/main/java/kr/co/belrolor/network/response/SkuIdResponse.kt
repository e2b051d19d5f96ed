/*
 * Gson fills a product list reply; Product starts as an empty list, so a missing Product key gives
 * no products rather than null.
 */
package kr.co.belrolor.network.response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import kr.co.belrolor.network.model.Product

data class SkuIdResponse(
    @SerializedName("Product")
    var Product: ArrayList<Product> = arrayListOf(),

    @SerializedName("Result")
    var Result: Int? = null,

    @SerializedName("ErrMsg")
    var ErrMsg: String? = null
)
