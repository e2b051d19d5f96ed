/*
 * Serializable item record that starts with a barcode and default values, then takes its other
 * data from a JSON string through setJson. setJson never writes barcode or nPKId, so those keep
 * whatever the constructor or callers set.
 */
package kr.co.belrolor.network.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImgItem implements Serializable {
    public String barcode;
    public int nItemId = -1;
    public String ISBN = "";
    public String szCover = "";
    public String szCoverBest = null;
    public String szTitle = "";
    public String szAuthor = "";
    public int nBranchType = 1;
    public int nReaderCount = 0;
    public int nIngReaderCount = 0;
    public int nCoverWidth = 0;
    public int nCoverHeight = 0;
    public int nWishReaderCount = 0;
    public int nTotalReviewRank = 0;
    public int nTotalReviewCount = 0;
    public int nPKId = 0;

    public ImgItem(String barcode) {
        this.barcode = barcode;
    }

    /**
     * Each get or getInt throws JSONException for a missing key and stops there: fields assigned
     * before that key keep their new values, and later ones keep their old ones. Malformed text
     * fails in the JSONObject constructor, before any field changes.
     */
    public void setJson(String json) throws JSONException {
        JSONObject jObj = new JSONObject(json);
        nItemId = jObj.getInt("ItemId");
        szCover = (String) jObj.get("Cover");
        szCoverBest = (String) jObj.get("CoverBest");
        szTitle = (String) jObj.get("Title");
        ISBN = (String) jObj.get("ISBN");
        szAuthor = (String) jObj.get("Author");
        nBranchType = jObj.getInt("BranchType");
        nCoverWidth = jObj.getInt("CoverWidth");
        nCoverHeight = jObj.getInt("CoverHeight");
        nReaderCount = jObj.getInt("ReaderCount");
        nIngReaderCount = jObj.getInt("IngReaderCount");
        nWishReaderCount = jObj.getInt("WishReaderCount");
        nTotalReviewRank = jObj.getInt("TotalReviewRank");
        nTotalReviewCount = jObj.getInt("TotalReviewCount");
    }
}
