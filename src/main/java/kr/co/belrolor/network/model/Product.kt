/*
 * Maps a product's Status and SKU from JSON, both nullable.
 */
package kr.co.belrolor.network.model

import com.google.gson.annotations.SerializedName

data class Product(
    @SerializedName("Status") var Status: String? = null,
    @SerializedName("SKU") var SKU: Int? = null
)
