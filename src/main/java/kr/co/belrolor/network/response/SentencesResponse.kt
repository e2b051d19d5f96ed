/*
 * Gson fills a phrase list reply in which a Result code and an ErrMsg come beside the list.
 */
package kr.co.belrolor.network.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import kr.co.belrolor.network.model.PhraseList

class SentencesResponse {

    /**
     * Reading phraseList before Gson has set it throws UninitializedPropertyAccessException.
     */
    @SerializedName("PhraseList")
    @Expose
    lateinit var phraseList: ArrayList<PhraseList>

    @SerializedName("Result")
    @Expose
    var result: Int = 0

    @SerializedName("ErrMsg")
    @Expose
    var errMsg: String = ""
}
