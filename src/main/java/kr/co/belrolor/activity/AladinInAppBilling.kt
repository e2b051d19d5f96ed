/*
 * Runs one in-app purchase from start to result. startPurchase checks the SKU block set and
 * readiness, then hands the SkuDetails to mInAppBillingUtil. After Google reports a purchase, the
 * server is asked to create an order before mInAppBillingUtil.e is called, and each outcome
 * becomes a code for Listener.onResultInAppBillingPurchase. Purchases passed in through
 * addCheckConsumptionList wait in a queue and are checked one at a time through
 * startCheckConsumptionForServer and getCheckPurchaseInfo, and each server result calls the drain
 * again through onShowResultFromAladinServer until the queue is empty. mCurState, mPurchase,
 * mPurchaseSku and mReturnUrl are shared by these steps and written from Handler callbacks and
 * main-dispatcher coroutines without any locking. Almost every step also sends a log entry to the
 * server through getInAppPurchaseLogInfo.
 */
package kr.co.belrolor.activity

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

import java.util.HashSet
import java.util.LinkedList
import java.util.Queue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kr.co.belrolor.network.RetrofitManager
import kr.co.belrolor.network.model.CheckPurchaseInfo
import kr.co.belrolor.network.response.InAppBillingResponse
import kr.co.belrolor.network.response.ResultResponse
import kr.co.belrolor.util.r.c_2
import kr.co.belrolor.util.s

/**
 * The Activity is the context for network calls, toasts and mInAppBillingUtil, and the Lifecycle's
 * coroutineScope is handed to mInAppBillingUtil. Construction only builds mInAppBillingUtil, so
 * startPurchase works only after onBillingModulesIsReady has set mIsReady.
 */
class AladinInAppBilling(
    context: Activity,
    lifecycleScope: Lifecycle,
    listener: Listener
) {
    /**
     * The caller sees the codes after sendInAppBillingResult has mapped them, not the raw error
     * codes: 0 success, 1 general failure or timeout, 2 cancel, 4 Google failure, 5 network, and
     * 107 for a blocked SKU or an item already owned.
     */
    interface Listener {
        // 결제 및 소비처리가 완료된후 호출된다
        // code : 결과 코드
        // returnUrl : 결과 URL
        // 알라딘웹서버와 처리후 정상처리됐을경우에는
        //    code : 0
        //    returnUrl : 알라딘서버에서 보내준 리턴URL
        // 을 반환한다
        fun onResultInAppBillingPurchase(code: Int, returnUrl: String)

        // 초기화 및 사전준비가 되었으니 결제해도 좋다는 signal.
        fun onReadyForInAppProcess()

        // 서버와 통신할때 로딩화면을 출력하라는 signal.
        fun onShowProgressbar(layoutId: Int)

        // 저장된 주문번호를 처리하는 서버 통신이 모두 끝났을때 호출된다. 즉 이때는 로딩화면을 감춰도 된다는 signal이다
        fun onFinishedCheckPurchases()
    }

    val listener: Listener

    private var mAlertDialog: AlertDialog? = null
    /**
     * These four strings go into the from field of each log entry and show whether it records a
     * request to, or a response from, the app server or Google.
     */
    val REQ_ALADIN = "request aladin server"
    val RES_ALADIN = "response from aladin server"
    val REQ_GOOGLE = "request google server"
    private val RES_GOOGLE = "response from google server"
    private val mContext: Activity
    private val mLifecycle: Lifecycle
    var mIsReady = false
    var mReturnUrl = ""
    var mPurchaseSku = ""
    /**
     * 10001 is set by startPurchase and 10002 while a queued purchase is checked, and most
     * delivered results put it back to 10000. The 60-second timeout reports a failure only if the
     * state is still 10001.
     */
    var mCurState = 10000
    /**
     * addCheckConsumptionList fills the queue, and each startCheckConsumptionForServer call
     * removes one element. It is a plain LinkedList with no synchronization.
     */
    var mNeedConsumptionPurchaseQueue: Queue<Purchase> = LinkedList<Purchase>()
    /**
     * startPurchase refuses any SKU in this set with code 107. SKUs are added after a timeout, a
     * failed order creation or a server check result other than 0 or 7. A SKU is removed only when
     * a later check of it returns 0.
     */
    private var mBlockPurchaseSkus: HashSet<String> = HashSet<String>()
    /**
     * Stays empty until the INAPP query in onBillingModulesIsReady returns, so a SKU missing from
     * this list makes startPurchase fail with code 1.
     */
    private var mSkuDetails: List<SkuDetails> = emptyList()
    lateinit var mInAppBillingUtil: c_2
    /**
     * Holds the purchase being processed, either a fresh Google purchase or one taken from the
     * queue. The handlers in getCheckPurchaseInfo and getInAppPurchaseAPI read this field, not a
     * parameter.
     */
    var mPurchase: Purchase? = null

    /**
     * Holds the timer of the current purchase so that the next purchase can cancel a pending
     * timeout.
     */
    private var handler: Handler? = null

    init {
        this.mContext = context
        this.listener = listener
        this.mLifecycle = lifecycleScope

        // These callbacks are how mInAppBillingUtil reports back. Each one stores state in this
        // class or starts the next step.
        mInAppBillingUtil = c_2(context, lifecycleScope.coroutineScope, object: c_2.a {
            // 소비처리가 필요한 구매정보를 큐에 추가
            override fun addCheckConsumptionList(purchase: Purchase) {
                mNeedConsumptionPurchaseQueue.add(purchase)
            }

            // google play 결제체계 접속 완료시 호출. 상품정보를 조회한 뒤 결제 준비 완료를 알린다
            override fun onBillingModulesIsReady() {
                // mIsReady is set, and the listener is told it may purchase, only when the
                // SkuDetails list has arrived.
                mInAppBillingUtil.l(BillingClient.SkuType.INAPP) { listSkuDetails ->
                    mSkuDetails = listSkuDetails
                    mIsReady = true
                    listener.onReadyForInAppProcess()
                }
            }

            // 구글 결제 성공후 알라딘 서버에 주문 생성을 요청한다
            override fun onRequestServerAPI(purchase: Purchase) {
                getInAppPurchaseLogInfo(RES_GOOGLE, "purchase", "success")
                s.a("InAppBillingTest ㅇㅇ", "서버 통신 요청.")
                listener.onShowProgressbar(0)

                // getInAppPurchaseAPI reads mPurchase from its coroutine, so this must be set
                // before that call.
                mPurchase = purchase
                s.a("InAppBillingTest ㅇㅇ", "60초 카운트 시작.")
                // Removing the earlier callbacks means only the latest purchase's timeout can
                // fire.
                if (handler != null)
                    handler?.removeCallbacksAndMessages(null)

                // 60초 타이머
                handler = Handler(Looper.myLooper()!!)
                // Looper.myLooper() returns a looper only on a looper thread, so on any other
                // thread the !! throws. After 60000 ms, if no result has put mCurState back to
                // 10000, the SKU is added to the block set. Error code 10 then reaches the
                // listener as onResultInAppBillingPurchase(1, mReturnUrl).
                handler!!.postDelayed({
                    s.a("InAppBillingTest ㅇㅇ", "60초 지남. timeout 처리?")
                    // 결제 진행 중 timeout시 sku를 블럭하고 timeout 결과를 전달
                    if (mCurState == 10001) {
                        getMBlockPurchaseSkus().add(purchase.skus[0])

                        sendInAppBillingResult(10);
                    }
                }, 60000)

                // The server's answer decides whether mInAppBillingUtil.e(mPurchase, false) runs
                // or a failure is delivered.
                getInAppPurchaseAPI()
            }

            // Result 0 unblocks the SKU, 7 leaves the set as it is, and any other value blocks the
            // SKU. Every path then calls startCheckConsumptionForServer, which moves on to the
            // next queued purchase.
            override fun onShowResultFromAladinServer(purchase: Purchase, result: Int) {
                s.a("InAppBillingTest ㅇㅇ", "getCheckPurchaseInfo 결과 : " + getErrorCodeString(result) + " // token : " + purchase.purchaseToken)
                getInAppPurchaseLogInfo(RES_GOOGLE, "confirmPurchase-fromAladinServer", "result : " + getErrorCodeString(result) + " // token : " + purchase.purchaseToken)

                // 성공시 블럭리스트에서 제외시킴
                if (result == 0 || result == 7) {
                    if (result == 0 && getMBlockPurchaseSkus().size > 0 && getMBlockPurchaseSkus().contains(purchase.skus[0])) {
                        getMBlockPurchaseSkus().remove(purchase.skus[0])
                    }
                } else {
                    s.a("InAppBillingTest ㅇㅇ", "mBlockPurchaseSkus 에 추가됐 : " + purchase.skus[0])
                    getMBlockPurchaseSkus().add(purchase.skus[0])
                }

                // 쌓여있는 미처리상태 구매정보를 마저 처리하도록.
                startCheckConsumptionForServer()
            }

            // Both branches deliver code 0, and the SKU comparison changes only the log text. It
            // compares mPurchase, not the purchase argument, with mPurchaseSku, so mPurchase must
            // be non-null.
            override fun onSuccess(method: String, purchase: Purchase) {
                // 결제 요청한 sku와 소비처리된 구매정보의 sku가 일치하는지 확인. 달라도 성공으로 처리한다
                if (mPurchase!!.skus[0] == mPurchaseSku) {
                    getInAppPurchaseLogInfo(RES_GOOGLE, method, "success")
                    sendInAppBillingResult(0)
                } else {
                    getInAppPurchaseLogInfo(RES_GOOGLE, method, "fail : sku가 다름(" + mPurchase!!.skus[0] + " // " + mPurchaseSku + "} / 하지만 소비처리 함.")
                    sendInAppBillingResult(0)
                }
            }

            // Lets mInAppBillingUtil start draining the queue directly.
            override fun startCheckConsumption() {
                startCheckConsumptionForServer()
            }

            // Each Google code maps twice. For example, USER_CANCELED becomes 2 and then listener
            // 2, ITEM_ALREADY_OWNED becomes 7 and then listener 107, -3 becomes 10 and then
            // listener 1, and any unlisted code becomes 4 and then listener 4.
            override fun onFailure(method: String, errorCode: Int) {
                s.a("InAppBillingTest ㅇㅇ", "구글 서버 실패 error : $errorCode")
                getInAppPurchaseLogInfo(RES_GOOGLE, method, "fail // error code(google) : " + getErrorCodeString(errorCode))
                when (errorCode) {
                    -3 -> sendInAppBillingResult(10) // timeout
                    -1 -> sendInAppBillingResult(5) // network error
                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> sendInAppBillingResult(5) // no network connection
                    BillingClient.BillingResponseCode.USER_CANCELED -> sendInAppBillingResult(2) // cancel
                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> sendInAppBillingResult(7) // 이미 보유한 아이템
                    else -> {
                        if (s.b) Toast.makeText(mContext, "error: $errorCode", Toast.LENGTH_LONG).show()
                        s.a("InAppBillingTest ㅇㅇ", "error ::  BillingClient.BillingResponseCode : " + getErrorCodeString(errorCode))
                        sendInAppBillingResult(4)
                    }
                }
            }
        })
    }

    /**
     * Used only for log text. Any code without a case returns "ERROR", the same string as
     * BillingResponseCode.ERROR, so the logs cannot tell the two apart.
     */
    private fun getErrorCodeString(responseCode: Int): String {
        return when (responseCode) {
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
            BillingClient.BillingResponseCode.ERROR -> return "ERROR"
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> return "FEATURE_NOT_SUPPORTED"
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> return "ITEM_ALREADY_OWNED"
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> return "ITEM_NOT_OWNED"
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> return "ITEM_UNAVAILABLE"
            BillingClient.BillingResponseCode.OK -> return "OK"
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> return "SERVICE_DISCONNECTED"
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> return "SERVICE_TIMEOUT"
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> return "SERVICE_UNAVAILABLE"
            BillingClient.BillingResponseCode.USER_CANCELED -> return "USER_CANCELED"
            else -> return "ERROR"
        }
    }

    /**
     * Asks the server to confirm the order of a queued purchase. The token comes from the
     * argument, but every branch calls mInAppBillingUtil.e(mPurchase!!, true) whatever the server
     * says, including on a null reply. When obj is non-null but msg.what is not 1, this handler
     * makes no call.
     */
    fun getCheckPurchaseInfo(purchase: Purchase) {
        s.a("InAppBillingTest ㅇㅇ", "getCheckPurchaseInfo(주문 확인 API) 시작 ")
        val retrofitManager = RetrofitManager(mContext, 23, 60000)
        // A Handler built with no arguments binds to the looper of the calling thread. Here that
        // is the main thread, because startCheckConsumptionForServer calls this method from
        // Dispatchers.Main.
        val handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                if (msg.obj != null) {
                    // The cast is not checked, so an obj of any other type throws
                    // ClassCastException.
                    val purchaseInfo = msg.obj as CheckPurchaseInfo
                    s.a("InAppBillingTest ㅇㅇ", "getCheckPurchaseInfo(주문 확인 API) 결과 : " + purchaseInfo.result)

                    if (msg.what == 1) { // 정상
                        when (purchaseInfo.result) {
                            1 -> {
                                // 서버 작업 실패 시에도 소비 처리 시키도록 결과 확인 안함.
                                getInAppPurchaseLogInfo(RES_ALADIN, "getCheckPurchaseInfo", "result : " + purchaseInfo.result + " // 주문 번호 : " + purchaseInfo.pay?.googleOrderId)
                                mInAppBillingUtil.e(mPurchase!!, true)
                            }
                            0 -> {
                                getInAppPurchaseLogInfo(RES_ALADIN, "getCheckPurchaseInfo", "result : " + purchaseInfo.result + " // 주문 번호 : " + purchaseInfo.pay?.googleOrderId)
                                s.a("InAppBillingTest ㅇㅇ", "result is 0 // errorMsg " + purchaseInfo.errMsg)
                                mInAppBillingUtil.e(mPurchase!!, true)
                            }
                            else -> {
                                getInAppPurchaseLogInfo(RES_ALADIN, "getCheckPurchaseInfo", "fail // result : " + purchaseInfo.result)
                                mInAppBillingUtil.e(mPurchase!!, true)
                            }
                        }
                    }
                } else {
                    // 알라딘 서버 요청 실패여도 소비처리 시킴
                    getInAppPurchaseLogInfo(RES_ALADIN, "getCheckPurchaseInfo", "fail // errorMsg : msg.obj is null")
                    s.a("InAppBillingTest ㅇㅇ", "check request error : msg.obj is null")
                    mInAppBillingUtil.e(mPurchase!!, true)
                }
            }
        }

        retrofitManager.getCheckPurchaseInfo(purchase.purchaseToken, handler)
    }

    // 서버에 결제 로그 전송
    fun getInAppPurchaseLogInfo(from: String, whichApi: String, info: String) {
        val retrofitManager = RetrofitManager(mContext, 23, 60000)
        val handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                if (msg.obj != null) {
                    val bar = msg.obj as ResultResponse
                } else {
                    s.a("InAppBillingTest ㅇㅇ", "Log request error : msg.obj is null")
                }
            }
        }

        retrofitManager.getInAppPurchaseLogInfo(from, whichApi, info, handler)
    }

    /**
     * Returns the field itself, so an add or remove by the caller changes the block set directly.
     */
    fun getMBlockPurchaseSkus(): HashSet<String> {
        s.a("InAppBillingTest ㅇㅇ", "curState get curState : " + mBlockPurchaseSkus)
        return mBlockPurchaseSkus
    }

    private fun setMBlockPurchaseSkus(blockPurchaseSkus: HashSet<String>) {
        mBlockPurchaseSkus = blockPurchaseSkus
        s.a("InAppBillingTest ㅇㅇ", "curState set curState : " + blockPurchaseSkus)
    }

    // 결제(소비)처리 결과를 listener에 전달한다.
    // 결제성공 errorCode : 0
    // 사용자 결제 취소 errorCode : 2
    // 구글결제체계 결제시 오류로 인한 결제실패 errorCode : 4
    fun sendInAppBillingResult(errorCode: Int) {
        if (mAlertDialog != null)
            mAlertDialog?.dismiss()
        mPurchaseSku = "" // 결제 진행 중인 sku 초기화

        when (errorCode) {
            10 -> {
                s.a("InAppBillingTest ㅇㅇ", "consume 처리 실패 : timeout")
                listener?.onResultInAppBillingPurchase(1, mReturnUrl)
            }
            // An empty mReturnUrl turns code 0 into listener code 1. The field is written only
            // when order creation returns 1, and this method does not clear it.
            0 -> if (mReturnUrl != "") {
                s.a("InAppBillingTest ㅇㅇ", "consume 처리 성공")
                s.a("InAppBillingTest ㅇㅇ", "mReturnUrl : $mReturnUrl")

                listener?.onResultInAppBillingPurchase(0, mReturnUrl)
            } else {
                s.a("InAppBillingTest ㅇㅇ", "구글 이외 사유로 결제 실패")
                listener?.onResultInAppBillingPurchase(1, mReturnUrl)
            }
            2 -> {
                s.a("InAppBillingTest ㅇㅇ", "consume 처리 실패 : 사용자 결제 취소")
                listener?.onResultInAppBillingPurchase(2, mReturnUrl)
            }
            3 -> {
                s.a("InAppBillingTest ㅇㅇ", "consume 처리 실패 : network error")
                listener?.onResultInAppBillingPurchase(1, mReturnUrl)
            }
            5 -> {
                s.a("InAppBillingTest ㅇㅇ", "consume 처리 실패 : network error")
                listener?.onResultInAppBillingPurchase(5, mReturnUrl)
            }
            4 -> {
                s.a("InAppBillingTest ㅇㅇ", "구글 결제 실패")
                listener?.onResultInAppBillingPurchase(4, mReturnUrl)
            }
            106 -> {
                s.a("InAppBillingTest ㅇㅇ", "보류 중인 결제 정보")
                // 보류 중인 결제는 상태를 유지한다
                return
            }
            7 -> {
                s.a("InAppBillingTest ㅇㅇ", "이미 가지고 있는 아이템(소비처리 안되었는데 같은 sku id로 결제 시도)")
                listener?.onResultInAppBillingPurchase(107, mReturnUrl)
                return
            }
            103 -> {
                s.a("InAppBillingTest ㅇㅇ", "이미 처리된 토큰 정보")
                listener?.onResultInAppBillingPurchase(0, mReturnUrl)
                mCurState = 10000
            }
            else -> {
                s.a("InAppBillingTest ㅇㅇ", "구글 이외 사유로 결제 실패")
                listener?.onResultInAppBillingPurchase(1, mReturnUrl)
            }
        }

        mCurState = 10000
    }

    // 결제를 시작하고자 할때 호출.
    fun startPurchase(sku: String) {
        if (mAlertDialog != null)
            mAlertDialog?.dismiss()

        if (getMBlockPurchaseSkus().contains(sku)) {
            listener?.onResultInAppBillingPurchase(107, mReturnUrl)
            return
        }

        if (!mIsReady) {
            s.a("InAppBillingTest ㅇㅇ", "error ::  mIsReady is false")
            sendInAppBillingResult(1)
            return
        }

        mCurState = 10001
        if (mPurchaseSku != "" && mPurchaseSku == sku) return

        // 조회된 skuDetails 목록에서 현재 결제하고자 하는 sku를 찾는다
        mPurchaseSku = sku
        // If the SKU is not in the queried list, the result is 1, and sendInAppBillingResult
        // clears mPurchaseSku again.
        val skuDetails = mSkuDetails.firstOrNull(){ it.sku == mPurchaseSku }

        if (skuDetails != null) {
            getInAppPurchaseLogInfo(REQ_GOOGLE, "startPurchase // sku id : $mPurchaseSku", "")
            // The flow continues in the callbacks above, such as onRequestServerAPI or onFailure.
            mInAppBillingUtil.k(skuDetails)
        } else {
            s.a("InAppBillingTest ㅇㅇ", "error ::  mSkuDetails is null")
            sendInAppBillingResult(1)
        }
    }

    /**
     * Each call handles one queued purchase and sets state 10002. The next call comes from
     * onShowResultFromAladinServer or startCheckConsumption. onFinishedCheckPurchases fires only
     * when the queue is found empty.
     */
    fun startCheckConsumptionForServer() {
        // 소비처리 대기 중인 구매정보가 있으면 하나씩 꺼내 서버에 주문 확인을 요청한다
        if (mNeedConsumptionPurchaseQueue.size > 0) {
            mCurState = 10002
            // The work runs on the main dispatcher, so the listener calls and the Handler in
            // getCheckPurchaseInfo run on the main thread.
            GlobalScope.launch {
                launch(Dispatchers.Main) {
                    listener?.onShowProgressbar(0)

                    s.a("InAppBillingTest ㅇㅇ", "***** 주문 체크 시작 / token : " + mNeedConsumptionPurchaseQueue.element().purchaseToken)
                    try {
                        // If poll yields null, the !! throws and the catch takes peek() instead.
                        // On an empty queue that is also null, so the null check below skips the
                        // server call.
                        mPurchase = mNeedConsumptionPurchaseQueue.poll()!!
                    } catch (e: Exception) {
                        mPurchase = mNeedConsumptionPurchaseQueue.peek()
                        if (mNeedConsumptionPurchaseQueue.size > 0)
                            mNeedConsumptionPurchaseQueue.remove()
                    }
                    if (mPurchase != null) {
                        getCheckPurchaseInfo(mPurchase!!)
                    }
                }
            }
        } else {
            listener?.onFinishedCheckPurchases()
        }
    }

    /**
     * Passes the INAPP type to mInAppBillingUtil.c. This class does nothing more until one of the
     * callbacks above fires.
     */
    fun checkConsumed() {
        mInAppBillingUtil.c(BillingClient.SkuType.INAPP)
    }

    // 주문번호 생성 API 호출
    fun getInAppPurchaseAPI() {
        val retrofitManager = RetrofitManager(mContext, 23, 60 * 1000)
        s.a("InAppBillingTest ㅇㅇ", "getInAppPurchaseAPI(주문 생성 API) 시작")
        GlobalScope.launch {
            launch(Dispatchers.Main) {
                if (mPurchase == null) {
                    s.a("InAppBillingTest ㅇㅇ", "error :: purchase is null")
                    sendInAppBillingResult(1)
                } else {
                    getInAppPurchaseLogInfo(REQ_ALADIN, "getInAppPurchaseAPI", "")
                    val handler = object : Handler() {
                        override fun handleMessage(msg: Message) {
                            try {
                                // Any exception in this block lands in the catch, such as a failed
                                // cast, a null result or a null returnSuccessUrl. The catch then
                                // picks the result from msg.what: 99 gives 3 and then listener 1,
                                // -105 gives 10 and then listener 1, and anything else gives 1.
                                val purchaseInfo = msg.obj as InAppBillingResponse
                                s.a("InAppBillingTest ㅇㅇ", "getInAppPurchaseAPI(주문 생성 API) 결과 : " + purchaseInfo.result)
                                if (msg.what == 1) {
                                    when (purchaseInfo.result) {
                                        1 -> { // 주문 생성 성공시 소비처리 시작
                                            // sendInAppBillingResult later needs this URL to
                                            // report code 0 as success.
                                            mReturnUrl = purchaseInfo.returnSuccessUrl!!
                                            getInAppPurchaseLogInfo(RES_ALADIN, "getInAppPurchaseAPI", "success // order ID : " + purchaseInfo.orderNo)
                                            getInAppPurchaseLogInfo(REQ_GOOGLE, "confirmPurchase", "")
                                            // This call passes false, where getCheckPurchaseInfo
                                            // passes true for queued purchases.
                                            mInAppBillingUtil.e(mPurchase!!, false)
                                        }
                                        else -> {
                                            getInAppPurchaseLogInfo(RES_ALADIN, "getInAppPurchaseAPI", "fail // error msg : " + purchaseInfo.result)
                                            sendInAppBillingResult(purchaseInfo.result!!)
                                            // 재시도 하면 안되기 때문에 블럭 처리
                                            getMBlockPurchaseSkus().add(mPurchaseSku)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                getMBlockPurchaseSkus().add(mPurchaseSku)
                                getInAppPurchaseLogInfo(RES_ALADIN, "getInAppPurchaseAPI", "fail // error msg : " + msg.what)
                                when (msg.what) {
                                    99 -> { // aladin server connection error code
                                        sendInAppBillingResult(3)
                                    }
                                    -105 -> {
                                        sendInAppBillingResult(10)
                                    }
                                    else -> {
                                        s.a("InAppBillingTest ㅇㅇ", "error :: handle message error // msg : " + msg.what)
                                        sendInAppBillingResult(1)
                                    }
                                }
                            }
                        }
                    }

                    // skus[0].toInt() needs a numeric SKU id. Any other id throws
                    // NumberFormatException inside this coroutine.
                    retrofitManager.getInAppPurchaseAPIResult(mPurchase!!.skus[0].toInt(), mPurchase!!.purchaseToken, handler)
                }
            }
        }
    }
}
