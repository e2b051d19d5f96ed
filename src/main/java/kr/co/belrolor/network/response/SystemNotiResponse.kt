/*
 * Gson fills a system notice reply with a status, message, details, maintenance start and end, and
 * documentation.
 */
package kr.co.belrolor.network.response

import com.google.gson.annotations.SerializedName

/**
 * Since status has no default, there is no no-argument constructor, so missing keys end up null,
 * not the empty-string defaults.
 */
data class SystemNotiResponse (
    @JvmField
    @SerializedName("status")
    var status: Int,

    @JvmField
    @SerializedName("message")
    var message: String? ="",

    @JvmField
    @SerializedName("details")
    var details: String? ="",

    @JvmField
    @SerializedName("maintenance_start")
    var maintenance_start: String? ="",

    @JvmField
    @SerializedName("maintenance_end")
    var maintenance_end: String? ="",

    @JvmField
    @SerializedName("documentation")
    var documentation: String? = ""
)
