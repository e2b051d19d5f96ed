/*
 * Holds one phrase entry parsed by Gson. item is lateinit, so reading it throws if the JSON lacked
 * Item, while missing strings keep their defaults.
 */
package kr.co.belrolor.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PhraseList {
    @Expose
    @SerializedName("Item")
    lateinit var item: Item

    @Expose
    @SerializedName("PageNo")
    var pageNo: String? = null

    @Expose
    @SerializedName("PhraseId")
    var phraseId: Int=0

    @Expose
    @SerializedName("Phrase")
    var phrase: String=""

    @Expose
    @SerializedName("PhraseShort")
    var phraseShort: String=""

    @Expose
    @SerializedName("PhraseCharCount")
    var phraseCharCount: String=""

}
