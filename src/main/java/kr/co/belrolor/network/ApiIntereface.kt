/*
 * Declares the Retrofit endpoints the app calls, each a form-encoded POST or a plain GET whose
 * path is resolved against the Retrofit base URL. Many methods share one server script, such as
 * orders.aspx or applogin.aspx, and are told apart only by the method string the caller passes.
 * Most return a Call that the caller must enqueue or execute. The two barcode calls are suspend
 * functions returning Response, so HTTP error codes arrive as a result rather than as an
 * exception. Parsed responses use the response classes, while several login calls hand back the
 * raw ResponseBody.
 */
package kr.co.belrolor.network

import kr.co.belrolor.network.response.AzureNotiResponse
import kr.co.belrolor.network.response.BannerResponse
import kr.co.belrolor.network.response.BarcodeScanResult
import kr.co.belrolor.network.response.BarcodeSearchResult
import kr.co.belrolor.network.response.CheckPurchaseInfoResponse
import kr.co.belrolor.network.response.InAppBillingResponse
import kr.co.belrolor.network.response.ItemResponse
import kr.co.belrolor.network.response.MyOrderResponse
import kr.co.belrolor.network.response.ResultResponse
import kr.co.belrolor.network.response.SentencesResponse
import kr.co.belrolor.network.response.SnsLoginResultResponse
import kr.co.belrolor.network.response.StartNotiResponse
import kr.co.belrolor.network.response.SystemNotiResponse
import kr.co.belrolor.network.response.VersionResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiIntereface {


    @FormUrlEncoded
    @POST("/m/mservice/iap/orders.aspx")
    fun getCancelPurchase(
        @Query("method") method: String,
        @Field("lcustkey") ttbKey: String?,
        @Field("token") token: String?,
        @Field("partnerCode") pCode: String,
        @Field("productId") productId: Int,
        @Field("purchaseToken") purchaseToken: String
    ): Call<ResultResponse>

    @FormUrlEncoded
    @POST("/m/mservice/iap/orders.aspx")
    fun getCheckPurchaseInfo(
        @Query("method") method: String,
        @Field("lcustkey") ttbKey: String?,
        @Field("token") token: String?,
        @Field("partnerCode") pCode: String,
        @Field("purchaseToken") purchaseToken: String
    ): Call<CheckPurchaseInfoResponse>

    @FormUrlEncoded
    @POST("/m/mservice/iap/orders.aspx")
    fun getInAppPurchaseAPIResult(
        @Query("method") method: String,
        @Field("lcustkey") ttbKey: String?,
        @Field("token") token: String?,
        @Field("partnerCode") pCode: String,
        @Field("productId") productId: Int,
        @Field("purchaseToken") purchaseToken: String,
        @Field("returnUrl") returnUrl: String
    ): Call<InAppBillingResponse>

    /**
     * RequestParam and ResponseParam are sent only when non-null, so either may be left out of the
     * posted form.
     */
    @FormUrlEncoded
    @POST("/m/mservice/iap/orders.aspx")
    fun getInAppPurchaseLogInfo(
        @Query("method") method: String,
        @Field("lcustkey") ttbKey: String?,
        @Field("token") token: String?,
        @Field("partnerCode") pCode: String,
        @Field("Operation") operation: String,
        @Field("RequestParam") requestParam: String?,
        @Field("ResponseParam") responseParam: String?
    ): Call<ResultResponse>

    /**
     * Both notice endpoints are plain GETs of static JSON files with no parameters, so these
     * requests carry no user data.
     */
    @GET("/shopping/status.json")
    fun getSystemNoti(): Call<SystemNotiResponse>

    @GET("/monitor/AppNoti.json")
    fun getAladinServerError(): Call<AzureNotiResponse>

    @FormUrlEncoded
    @POST("/m/mservice/applogin.aspx")
    fun getLogout(
        @Header("Cookie") Cookie: String?,
        @Query("method") method: String,
        @FieldMap Params: Map<String, String>?,
        @FieldMap Extras: Map<String, String>
    ): Call<ResponseBody>

    /**
     * logtype is an Int sent as its decimal text, and the map entries follow userid in the form
     * body.
     */
    @FormUrlEncoded
    @POST("/m/mservice/AppLog.aspx")
    fun getStartNoti(
        @Field("logtype") logtype: Int,
        @Field("userid") userid: String,
        @FieldMap map: Map<String, String>
    ): Call<StartNotiResponse>

    @FormUrlEncoded
    @POST("/m/mservice/apppush.aspx")
    fun getTokenUpdate(
        @Query("method") method: String,
        @FieldMap Params: Map<String, String>?
    ): Call<ResultResponse>

    /**
     * Unlike getLogout, which posts to the same script, this sends method as a form field rather
     * than a URL query parameter, so the two must not be swapped without checking what the server
     * reads.
     */
    @FormUrlEncoded
    @POST("/m/mservice/applogin.aspx")
    fun getWLoginResult(
        @Header("Cookie") Cookie: String?,
        @Field("method") method: String,
        @FieldMap Params: Map<String, String>?,
        @FieldMap Extras: Map<String, String>
    ): Call<ResponseBody>

    /**
     * Same as getWLoginResult plus snsExtra, a field map sent between Params and Extras.
     */
    @FormUrlEncoded
    @POST("/m/mservice/applogin.aspx")
    fun getWLoginSNSResult(
        @Header("Cookie") Cookie: String?,
        @Field("method") method: String,
        @FieldMap Params: Map<String, String>?,
        @FieldMap snsExtra: Map<String, String>,
        @FieldMap Extras: Map<String, String>
    ): Call<ResponseBody>

    /**
     * Returns the parsed login result, whereas getSnsLoginResultResponse sends the same request
     * and leaves the raw body for the caller to read.
     */
    @FormUrlEncoded
    @POST("/m/mservice/applogin.aspx")
    fun getSnsLoginResult(
        @Header("Cookie") Cookie: String?,
        @Query("method") method: String,
        @FieldMap Params: Map<String, String>?,
        @FieldMap Extras: Map<String, String>,
    ): Call<SnsLoginResultResponse>

    @FormUrlEncoded
    @POST("/m/mservice/applogin.aspx")
    fun getSnsLoginResultResponse(
        @Header("Cookie") Cookie: String?,
        @Query("method") method: String,
        @FieldMap Params: Map<String, String>?,
        @FieldMap Extras: Map<String, String>,
    ): Call<ResponseBody>

    /**
     * Posts without a Cookie header, unlike the other applogin.aspx calls.
     */
    @FormUrlEncoded
    @POST("/m/mservice/applogin.aspx")
    fun getTokenValid(
        @Query("method") method: String,
        @FieldMap Params: Map<String, String>?,
        @FieldMap Extras: Map<String, String>
    ): Call<ResultResponse>

    /**
     * Callers may omit params, in which case no fields are sent beyond barcode and uuid.
     */
    @FormUrlEncoded
    @POST("/m/mservice/utility.aspx")
    suspend fun getSearchBarcode(
            @Query("method") method: String,
            @Field("barcode") barcode: String,
            @Field("uuid") uuid: String,
            @FieldMap params: Map<String, String> = emptyMap()
    ): Response<BarcodeSearchResult>

    @FormUrlEncoded
    @POST("/m/mservice/books.aspx")
    fun getSentence(
        @Query("method") method: String,
        @Field("token") token: String,
        @Field("version") version: String
    ): Call<SentencesResponse>

    /**
     * These two paths have no leading slash, so they resolve against the base URL's path instead
     * of the host root that the /m/ paths use.
     */
    @FormUrlEncoded
    @POST("api/my.aspx")
    fun getMyOrder(
        @Query("method") method: String,
        @Field("custkey") custkey: String,
        @Field("partnerCode") pCode: String
    ): Call<MyOrderResponse>

    @FormUrlEncoded
    @POST("api/product.aspx")
    fun getProductItem(
        @Query("method") method: String,
        @Field("ItemId") itemid: String
    ): Call<ItemResponse>


    @FormUrlEncoded
    @POST("/m/mservice/utility.aspx")
    fun getRecentViewItem(
        @Query("method") method: String,
        @Field("token") token: String,
        @Field("lcustkey") custkey: String,
        @Field("version") version: String,
        @Field("uuid") uuid: String,
        @Field("partnerCode") pCode: String
    ): Call<ItemResponse>

    /**
     * The caller's device uuid is sent under the form name uuid.
     */
    @FormUrlEncoded
    @POST("/m/mservice/utility.aspx")
    suspend fun getScanBarcode(
            @Query("method") method: String,
            @Field("barcode") barcode: String,
            @Field("camera") camera: String,
            @Field("uuid") uuid: String,
            @Field("version") version: String,
            @Field("partnerCode") pCode: String
    ): Response<BarcodeScanResult>

    @FormUrlEncoded
    @POST("/m/mservice/applogin.aspx")
    fun getBanner(
        @Query("method") method: String,
        @Field("BannerType") bannerType: Int,
        @Field("partnerCode") partnerCode: String
    ): Call<BannerResponse>


    /**
     * AppId and OSType are Int values and are sent as their decimal text.
     */
    @FormUrlEncoded
    @POST("/m/mservice/appmng.aspx")
    fun getServerAppVersion(
        @Query("method") method: String,
        @Field("AppId") appId: Int,
        @Field("OSType") osType: Int
    ): Call<VersionResponse>


}
