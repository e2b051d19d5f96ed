/*
 * Holds one payment record as read by Gson, with each JSON key mapped by its SerializedName. Every
 * field is nullable and defaults to null, so keys absent from the response stay null rather than
 * failing.
 */
package kr.co.belrolor.network.model

import com.google.gson.annotations.SerializedName

data class Pay(
    @SerializedName("PayId") var PayId: Int? = null,
    @SerializedName("ProductId") var ProductId: Int? = null,
    @SerializedName("PurchaseStateDesc") var PurchaseStateDesc: String? = null,
    @SerializedName("PurchaseState") var PurchaseState: Int? = null,
    @SerializedName("TokenId") var TokenId: Int? = null,
    @SerializedName("CardLogPKID") var CardLogPKID: Int? = null,
    @SerializedName("OID") var OID: Int? = null,
    @SerializedName("GoogleOrderId") var GoogleOrderId: String? = null,
    @SerializedName("RefundState") var RefundState: Int? = null,
    @SerializedName("PayAmount") var PayAmount: Int? = null
)
