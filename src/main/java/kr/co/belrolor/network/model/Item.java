/*
 * Gson model for one item record. Each private field is bound to a JSON key by @SerializedName and
 * marked @Expose, so it is kept when Gson is built to include only exposed fields. The keys match
 * those ImgItem.setJson reads, plus barcode and PkId. Every field has a plain getter and setter
 * with no checks.
 */
package kr.co.belrolor.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {
    /**
     * An int field whose key is absent from the JSON stays 0, Java's default, because Gson only
     * assigns keys it finds; a string field in the same case stays null.
     */
    @Expose
    @SerializedName("ItemId")
    private int itemId;

    @Expose
    @SerializedName("Cover")
    private String cover;

    @Expose
    @SerializedName("CoverBest")
    private String coverBest;

    @Expose
    @SerializedName("Title")
    private String title;

    @Expose
    @SerializedName("ISBN")
    private String isbn;

    @Expose
    @SerializedName("Author")
    private String author;

    @Expose
    @SerializedName("BranchType")
    private int branchType;

    @Expose
    @SerializedName("ReaderCount")
    private int readerCount;

    @Expose
    @SerializedName("IngReaderCount")
    private int ingReaderCount;

    /**
     * Cover dimensions are stored as given, so a value of 0 cannot be told apart from a missing
     * key.
     */
    @Expose
    @SerializedName("CoverWidth")
    private int coverWidth;

    @Expose
    @SerializedName("CoverHeight")
    private int coverHeight;

    @Expose
    @SerializedName("WishReaderCount")
    private int wishReaderCount;

    @Expose
    @SerializedName("TotalReviewRank")
    private int totalReviewRank;

    @Expose
    @SerializedName("TotalReviewCount")
    private int totalReviewCount;

    /**
     * This key is lower-case, unlike the others, so the JSON must spell it exactly barcode for
     * Gson to fill the field.
     */
    @Expose
    @SerializedName("barcode")
    private String barcode;

    /**
     * ImgItem.setJson does not fill its nPKId counterpart, so this mapping is the only shown path
     * that reads this value from JSON.
     */
    @Expose
    @SerializedName("PkId")
    private int pkId;

    /**
     * Getters return the stored values directly; a string getter returns null when its key was
     * missing from the JSON.
     */
    public int getItemId() {
        return itemId;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverBest() {
        return coverBest;
    }

    public String getTitle() {
        return title;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getAuthor() {
        return author;
    }

    public int getBranchType() {
        return branchType;
    }

    public int getReaderCount() {
        return readerCount;
    }

    public int getIngReaderCount() {
        return ingReaderCount;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public int getWishReaderCount() {
        return wishReaderCount;
    }

    public int getTotalReviewRank() {
        return totalReviewRank;
    }

    public int getTotalReviewCount() {
        return totalReviewCount;
    }

    public String getBarcode() { return barcode; }

    public int getPkId() { return pkId; }

    /**
     * Setters only assign the value; the JSON key names come from the annotations and are not
     * affected.
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBranchType(int branchType) {
        this.branchType = branchType;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCoverBest(String coverBest) {
        this.coverBest = coverBest;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public void setIngReaderCount(int ingReaderCount) {
        this.ingReaderCount = ingReaderCount;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setPkId(int pkId) { this.pkId = pkId; }

    public void setReaderCount(int readerCount) {
        this.readerCount = readerCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalReviewCount(int totalReviewCount) {
        this.totalReviewCount = totalReviewCount;
    }

    public void setTotalReviewRank(int totalReviewRank) {
        this.totalReviewRank = totalReviewRank;
    }

    public void setWishReaderCount(int wishReaderCount) {
        this.wishReaderCount = wishReaderCount;
    }
}
