/*
 * Gson fills a notice reply from the IsShow, Message and ExpireDate keys; a missing key keeps its
 * false or empty-string default.
 */
package kr.co.belrolor.network.response

import com.google.gson.annotations.SerializedName

data class AzureNotiResponse (
    @JvmField
    @SerializedName("IsShow")
    var IsShow: Boolean = false,

    @JvmField
    @SerializedName("Message")
    var Message: String? ="",

    @JvmField
    @SerializedName("ExpireDate")
    var ExpireDate: String? = ""
)
