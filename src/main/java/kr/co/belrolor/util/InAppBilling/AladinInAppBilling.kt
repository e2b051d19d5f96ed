/*
 * Runs a one-time Google Play in-app purchase together with an order on a backend server, and
 * reports each outcome to a BillingListener as an integer result code. startPurchase opens the
 * Play purchase flow. BillingManager then calls onPurchaseCompleted, which starts a 60-second
 * timeout and calls createInAppOrder. When the server accepts the order, the purchase is confirmed
 * through BillingManager, and onPurchaseConfirmed ends the attempt with finishPurchase(200). Any
 * failure goes through doCancelPurchase, which asks the server to cancel and then calls
 * finishPurchase. Separately, unconsumed purchases that BillingManager reports are queued and
 * checked one at a time by checkConsumption and doCheckPurchaseInfo. All steps share the mutable
 * sku, returnUrl, purchase, state and blockedSkus fields.
 */
package kr.co.belrolor.util.InAppBilling

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import app.billing.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kr.co.belrolor.network.RetrofitManager
import kr.co.belrolor.network.response.CheckPurchaseInfoResponse
import kr.co.belrolor.network.response.InAppBillingResponse
import kr.co.belrolor.network.response.ResultResponse
import app.auth.Logger
import java.util.LinkedList
import java.util.Queue

/**
 * context is used for every RetrofitManager, for the BillingManager and for the debug toast.
 * lifecycleScope supplies the coroutineScope handed to BillingManager. Because billingUtil is a
 * property initializer, the BillingManager is created while this object is being constructed.
 */
class AladinInAppBilling(private val context: Activity, private val lifecycleScope: Lifecycle, val listener : BillingListener) {

    /**
     * In this file, onReadyForInAppProcess fires after the SKU details load.
     * onResultInAppBillingPurchase receives 200, 107, 108, 109, 110, 201, 202, 203, 205 or 206.
     * onFinishedCheckPurchases fires when the unconsumed queue is empty. onShowProgressbar is only
     * ever called with 0.
     */
    interface BillingListener {
        fun onReadyForInAppProcess()
        fun onResultInAppBillingPurchase(result:Int, returnUrl:String)
        fun onFinishedCheckPurchases()
        fun onShowProgressbar(index:Int)
    }

    /**
     * This is the SKU of the attempt in progress, and an empty string means none. startPurchase
     * uses it to ignore a repeated request, onPurchaseConfirmed compares against it, and
     * finishPurchase clears it.
     */
    private var sku = ""
    /**
     * This holds the URL passed to startPurchase until a successful order replaces it with the
     * server's ReturnSuccessUrl. Any non-empty value lets finishPurchase(200) report success and
     * makes the timeout cancel with confirm=true. It is cleared at the very end of finishPurchase.
     */
    private var returnUrl = ""
    /**
     * This is the purchase currently being processed. onPurchaseCompleted or checkConsumption sets
     * it, and finishPurchase sets it back to null.
     */
    private var purchase : Purchase? = null
    /**
     * This holds the timeout handler for the latest completed purchase. It is replaced on each
     * purchase, and finishPurchase cancels its pending callback.
     */
    private var handler : Handler? = null
    private var dialog : AlertDialog? = null
    /**
     * These four labels are the titles passed to sendLogToServer. They mark whether a log entry is
     * a request to, or a response from, the order server or Google.
     */
    private val aladinRequestLabel = "request aladin server"
    private val aladinResponseLabel = "response from aladin server"
    private val googleRequestLabel = "request google server"
    private val googleResponseLabel = "response from google server"
    /**
     * This becomes true only after onConnected has loaded the SKU details. Until then,
     * startPurchase fails with 201.
     */
    private var isReady = false
    private var skuDetailsList = listOf<SkuDetails>()

    // 결제가 막힌 sku 목록
    private var blockedSkus = HashSet<String>()
        get() {
            // Every access to blockedSkus goes through this getter, including the add and contains
            // calls, so each access logs the whole set.
            Logger.debug("InAppBillingTest ㅇㅇ","curState get curState : $field")
            return field
        }

    // 10000 : 처리 없음, 10001 : 결제 진행 중, 10002 : 미처리 결제 확인 중
    var state = 10000

    /**
     * This is a FIFO of purchases that BillingManager reports through onConsumeRequired.
     * checkConsumption takes one item per call, and onAcknowledgeResult calls checkConsumption
     * again, which chains through the queue.
     */
    private  val purchaseQueue: Queue<Purchase> = LinkedList()

    /**
     * Ends the current attempt in a fixed order: it dismisses the dialog, clears sku and purchase,
     * cancels the timeout, maps the internal code to a listener result and resets state to 10000.
     * Codes 106 and 207 leave state unchanged.
     */
    private fun finishPurchase(code:Int) {
        dialog?.dismiss()

        sku = ""
        purchase = null

        // Removing all callbacks cancels the pending 60-second timeout, so it cannot later call
        // doCancelPurchase for an attempt that has already finished.
        handler?.removeCallbacksAndMessages(null)

        when {
            // Code 103 is reported to the listener as success (200), together with the current
            // returnUrl.
            code == 103 -> {
                Logger.debug("InAppBillingTest ㅇㅇ","이미 처리된 토큰 정보")
                listener.onResultInAppBillingPurchase(200, returnUrl)
                state = 10000
            }

            code == 106 -> {
                Logger.debug("InAppBillingTest ㅇㅇ","보류 중인 결제 정보")
            }

            // 소비처리 안된 아이템을 같은 sku로 다시 결제 시도
            code == 207 -> {
                Logger.debug("InAppBillingTest ㅇㅇ","이미 가지고 있는 아이템(소비처리 안되었는데 같은 sku id로 결제 시도)")
                // Code 207 comes from ITEM_ALREADY_OWNED in onError. It is reported as 107, the
                // same result startPurchase gives for a blocked SKU.
                listener.onResultInAppBillingPurchase(107, returnUrl)
            }

            // Success needs a non-empty returnUrl; otherwise a 200 falls through to the else
            // branch. For example, a queued purchase confirmed while returnUrl is "" reaches
            // finishPurchase(200) but is reported as 201.
            code == 200 && returnUrl != "" -> {
                // 결제완료
                Logger.debug("InAppBillingTest ㅇㅇ","consume 처리 성공")
                Logger.debug("InAppBillingTest ㅇㅇ","mReturnUrl : $returnUrl")
                listener.onResultInAppBillingPurchase(200, returnUrl)
                state = 10000
            }
            code == 202 -> {
                // 인앱 결제 초기화 실패
                Logger.debug("InAppBillingTest ㅇㅇ","consume 처리 실패 : 인앱 결제 초기화 실패")
                listener.onResultInAppBillingPurchase(202, returnUrl)
                state = 10000
            }
            code == 203 -> {
                // 사용자 결제 취소
                Logger.debug("InAppBillingTest ㅇㅇ","consume 처리 실패 : 사용자 결제 취소")
                listener.onResultInAppBillingPurchase(203, returnUrl)
                state = 10000
            }
            // Both 204 (server error) and 210 (timeout) are reported as the generic 201. The code
            // 206 passes through unchanged.
            code == 204 -> {
                // network error
                Logger.debug("InAppBillingTest ㅇㅇ","consume 처리 실패 : network error")
                listener.onResultInAppBillingPurchase(201, returnUrl)
                state = 10000
            }
            code == 206 -> {
                Logger.debug("InAppBillingTest ㅇㅇ","consume 처리 실패 : network error")
                listener.onResultInAppBillingPurchase(206, returnUrl)
                state = 10000
            }
            code == 210 -> {
                Logger.debug("InAppBillingTest ㅇㅇ","consume 처리 실패 : timeout")
                listener.onResultInAppBillingPurchase(201, returnUrl)
                state = 10000
            }
            code == 205 -> {
                // 구글 결제 실패
                Logger.debug("InAppBillingTest ㅇㅇ","구글 결제 실패")
                listener.onResultInAppBillingPurchase(205, returnUrl)
                state = 10000
            }
            // The cancellation outcomes from doCancelPurchase pass through unchanged: 108 means
            // the cancel succeeded after an order existed, 109 means it succeeded without one, and
            // 110 means it failed.
            code == 108 -> {
                Logger.debug("InAppBillingTest ㅇㅇ","취소 처리 성공")
                listener.onResultInAppBillingPurchase(108, returnUrl)
                state = 10000
            }
            code == 110 -> {
                Logger.debug("InAppBillingTest ㅇㅇ","취소 처리 실패")
                listener.onResultInAppBillingPurchase(110, returnUrl)
                state = 10000
            }
            code == 109 -> {
                Logger.debug("InAppBillingTest ㅇㅇ","취소 처리 성공 - 알라딘 주문 x")
                listener.onResultInAppBillingPurchase(109, returnUrl)
                state = 10000
            }
            else -> {
                // This branch also covers 201, 208 and a 200 with an empty returnUrl. For example,
                // if onError gets SERVICE_TIMEOUT while purchase is null, doCancelPurchase calls
                // finishPurchase(210), and the listener sees 201.
                Logger.debug("InAppBillingTest ㅇㅇ","구글 이외 사유로 결제 실패")
                listener.onResultInAppBillingPurchase(201, returnUrl)
                state = 10000
            }
        }
        // returnUrl is cleared only after the listener call, so the listener still receives the
        // URL for this attempt.
        returnUrl = ""
    }

    // region *** 로그 정보 서버 전송 ***
    private fun sendLogToServer(title:String, method: String, log:String) {
        // Sends a log line to the server and does not wait for it. The response is only cast and
        // its content is ignored. The handler is bound to the caller's looper, so calling this
        // from a thread without a Looper throws a NullPointerException at the !!.
        val mRetrofitManager = RetrofitManager(context, 23, 60000)
        mRetrofitManager.getInAppPurchaseLogInfo(title, method, log, object: Handler(Looper.myLooper()!!) {
            override fun handleMessage(msg: Message) {
                if (msg.obj != null) {
                    msg.obj as ResultResponse
                }
                else{
                    Logger.debug("InAppBillingTest ㅇㅇ","Log request error : msg.obj is null")
                }
            }
        })
    }
    // endregion *** 로그 정보 서버 전송 ***

    // region *** 결제 취소 처리 > 취소 요청
    /* parameter
     *    purchase : 결제 취소 처리 해야 하는 주문. null 이면 취소 요청 없이 finishPurchase(result) 호출
     *    result : 취소 사유. purchase 가 null 일 때 finishPurchase 에 넘겨주는 값
     *    confilmPurchase : 취소 실패 시 소비 처리 요청해야 하는지 확인위해 사용
     */
    private fun doCancelPurchase(purchase: Purchase?, result:Int, confilmPurchase:Boolean) {
        // This becomes true when the cancel fails and confilmPurchase is set. It is checked after
        // the response is handled, to fall back to consuming the purchase.
        var doConfirm = false
        if (purchase != null) {
            val mRetrofitManager = RetrofitManager(context, 23, 60000)

            // The reason is logged by name. Internal reasons that getErrorName does not know, such
            // as 210 or 206, are logged as "ERROR".
            sendLogToServer(aladinRequestLabel, "getCancelPurchase", "취소 사유 : "+getErrorName(result))

            // The first SKU must parse as an Int; otherwise toInt throws here, outside the
            // handler's try block.
            mRetrofitManager.getCancelPurchase(purchase.skus[0].toInt(), purchase.purchaseToken, object: Handler(Looper.myLooper()!!) {
                override fun handleMessage(msg: Message) {
                    if (msg.obj != null) {
                        try {
                            val response = msg.obj as ResultResponse
                            // A result of 1 means the server cancelled. The attempt ends with 109
                            // when no confirm was requested and with 108 when it was.
                            if(response.result == 1) {
                                sendLogToServer(aladinResponseLabel, "getCancelPurchase", "success")
                                if(!confilmPurchase) {
                                    finishPurchase(109)
                                } else {
                                    finishPurchase(108)   // 취소 처리 성공
                                }
                            }
                            else {
                                // 해당 sku 사용자 결제 막기
                                blockedSkus?.add(sku)
                                // The line above adds the current sku field to blockedSkus, so
                                // later startPurchase calls for that SKU return 107 until a
                                // successful acknowledge removes it.
                                sendLogToServer(aladinResponseLabel, "getCancelPurchase", "fail("+response.result+")")

                                if(!confilmPurchase) {
                                    finishPurchase(110)   // 취소 처리 실패
                                } else {
                                    doConfirm = true
                                }
                            }
                        }
                        catch(e:Exception) {
                            // An exception, such as a failed cast of msg.obj, is handled exactly
                            // like a rejected cancel.
                            blockedSkus?.add(sku)
                            sendLogToServer(aladinResponseLabel, "getCancelPurchase", "fail("+e.message+")")
                            if(!confilmPurchase) {
                                finishPurchase(110)
                            } else {
                                doConfirm = true
                            }
                        }
                    }
                    else {
                        // A null response counts as a failed cancel, with the same 110-or-confirm
                        // split as a rejection.
                        sendLogToServer(aladinResponseLabel, "getCancelPurchase", "fail // msg.obj is null")
                        Logger.debug("InAppBillingTest ㅇㅇ","getCancelPurchase request error : msg.obj is null")
                        if(!confilmPurchase) {
                            finishPurchase(110)
                        } else {
                            doConfirm = true
                        }
                    }

                    // 취소 실패 시 소비처리 재시도
                    if((confilmPurchase && doConfirm)) {
                        // finishPurchase(200) runs before confirmPurchase, so the listener gets
                        // its result first. The confirm still uses the local purchase parameter,
                        // because finishPurchase has already set the field to null.
                        sendLogToServer(googleRequestLabel, "confirmPurchase", "cancel 실패나서 소비처리 재시도")
                        finishPurchase(200)   // 소비처리 해줘야해서 취소 처리 성공과 같은 결과 넘김.
                        billingUtil.confirmPurchase(purchase, true)
                    }
                }
            })
        }
        else{
            // With no purchase there is nothing to cancel on the server, so the given reason goes
            // straight to finishPurchase.
            finishPurchase(result)
        }
    }
    // endregion *** 결제 취소 처리 > 취소 요청

    // region *** 주문 생성 API ***
    fun createInAppOrder() {
        // Registers an order on the server for the current purchase, and must be called after
        // purchase is set. It launches on Dispatchers.Main so that Looper.myLooper() returns the
        // main looper for the response handler.
        val mRetrofitManager = RetrofitManager(context, 23, 60000)
        Logger.debug("InAppBillingTest ㅇㅇ","getInAppPurchaseAPI(주문 생성 API) 시작")

        GlobalScope.launch {
            launch(Dispatchers.Main) {
                // With no purchase the attempt ends with 201, and the server is not contacted.
                if (purchase == null) {
                    Logger.debug("InAppBillingTest ㅇㅇ","error :: purchase is null")
                    finishPurchase(201)
                } else {
                    sendLogToServer(aladinRequestLabel, "getInAppPurchaseAPI", "")
                    // Sends the purchase's first SKU as an Int, its token and the current
                    // returnUrl. The result arrives on the Handler below.
                    mRetrofitManager.getInAppPurchaseAPIResult(purchase!!.skus[0].toInt(), purchase!!.purchaseToken, returnUrl, object : Handler(Looper.myLooper()!!) {
                        override fun handleMessage(msg: Message) {
                            try {
                                val response = msg.obj as InAppBillingResponse
                                Logger.debug("InAppBillingTest ㅇㅇ","getInAppPurchaseAPI(주문 생성 API) 결과 : " + response.Result)
                                // Only msg.what == 1 is acted on. A readable response with any
                                // other what value does nothing here, so the 60-second timeout is
                                // left to end the attempt.
                                if(msg.what == 1) {
                                    // A rejected order is cancelled on the server with the
                                    // server's Result as the logged reason. Because purchase is
                                    // non-null, the listener later gets 109 or 110, not that
                                    // Result.
                                    if(response.Result != 1) {
                                        sendLogToServer(aladinResponseLabel, "getInAppPurchaseAPI", "fail // error msg : "+response.Result)
                                        // 알라딘 서버에 주문 생성이 안됐으므로 인앱 결제를 취소
                                        doCancelPurchase(purchase!!, response.Result!!, false)
                                    } else {
                                        // result == 1
                                        returnUrl = response.ReturnSuccessUrl!!
                                        // On success, returnUrl now holds the server's
                                        // ReturnSuccessUrl. That value lets the later
                                        // finishPurchase(200) report success and tells the timeout
                                        // to cancel with confirm=true.
                                        sendLogToServer(aladinResponseLabel, "getInAppPurchaseAPI", "success // order ID : "+response.OrderNo)
                                        sendLogToServer(googleRequestLabel, "confirmPurchase", "")
                                        billingUtil.confirmPurchase(purchase!!, false)
                                    }
                                }
                            } catch(e:Exception) {
                                // 알라딘 전송 실패
                                sendLogToServer(aladinResponseLabel, "getInAppPurchaseAPI", "fail // error msg : " + msg.what)

                                // The catch branch uses msg.what to pick the cancel reason: -105
                                // gives 210, 99 gives 204, and anything else gives 201. Since
                                // purchase is non-null, each case still ends as 109 or 110
                                // depending on the server's cancel answer.
                                when (msg.what) {
                                    -105 -> {
                                        // timeout
                                        doCancelPurchase(purchase!!, 210, false)
                                    }
                                    99 -> {
                                        // 서버 오류
                                        doCancelPurchase(purchase!!, 204, false)
                                    }
                                    else -> {
                                        Logger.debug("InAppBillingTest ㅇㅇ","error :: handle message error // msg : "+msg.what)
                                        doCancelPurchase(purchase!!, 201, false)
                                    }
                                }
                            }
                        }
                    })
                }
            }
        }
    }
    // endregion ***  주문 생성 API ***

    // region *** 구글 상품 결제 후 소비 결과 ***

    fun checkConsumption() {
        // 소비처리 안된 이전 결제
        if(purchaseQueue.size > 0){
            // State 10002 marks a check of unconsumed purchases. Each call handles at most one
            // queued purchase; when the queue is empty it only calls onFinishedCheckPurchases and
            // leaves state as it is.
            state = 10002
            GlobalScope.launch {
                launch(Dispatchers.Main) {
                    listener.onShowProgressbar(0)
                    try {
                        // The size was checked before the coroutine ran. If the queue empties in
                        // between, element() throws, and the catch falls back to peek, which
                        // returns null when empty, and removes an item only if one is present.
                        Logger.debug("InAppBillingTest ㅇㅇ","***** 주문 체크 시작 / token : "+purchaseQueue.element().purchaseToken)
                        purchase = purchaseQueue.poll()!!
                    } catch(e:Exception) {
                        purchase = purchaseQueue.peek()
                        if(purchaseQueue.size>0){
                            purchaseQueue.remove()
                        }
                    }

                    // If no purchase was obtained, nothing more happens, and the listener receives
                    // no further callback from this call.
                    if(purchase != null){
                        doCheckPurchaseInfo(purchase!!)
                    }
                }
            }
        } else{
            // 결제 중복되는 대상이 없음.
            listener.onFinishedCheckPurchases()
        }
    }

    /**
     * All Play billing callbacks enter the class through this listener. It is bound to the
     * Activity and the lifecycle's coroutineScope.
     */
    private val billingUtil: BillingManager = BillingManager(
        context,
        lifecycleScope.coroutineScope,
        object : BillingManager.PurchaseListener {
            // needConfirm is true only for confirmPurchase failures other than ITEM_ALREADY_OWNED.
            // In that case a failed server cancel falls back to consuming the purchase, instead of
            // ending with 110.
            override fun onError(method:String, code:Int) {
                Logger.debug("InAppBillingTest ㅇㅇ","구글 서버 실패 // method: "+method +" // error : "+code)
                sendLogToServer(googleResponseLabel, method, "fail // error code(google) : "+getErrorName(code))
                var needConfirm = false
                if(method == "confirmPurchase" && code != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    needConfirm = true
                }

                // The response code picks the reason: SERVICE_TIMEOUT gives 210,
                // SERVICE_DISCONNECTED and SERVICE_UNAVAILABLE give 206, and other codes give 205.
                // For example, SERVICE_DISCONNECTED during confirmPurchase, with purchase set,
                // asks the server to cancel with needConfirm true.
                if (code == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                    doCancelPurchase(purchase, 210, needConfirm)
                } else if (code == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    doCancelPurchase(purchase, 206, needConfirm)
                } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    // ITEM_ALREADY_OWNED and USER_CANCELED end the attempt directly, with no
                    // server cancel.
                    finishPurchase(207)    // 소비처리 안되었는데 사용자가 같은 sku로 결제 시도
                } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                    finishPurchase(203)
                } else if (code == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    doCancelPurchase(purchase, 206, needConfirm)
                } else {
                    // The toast is shown only when Logger.enabled is true.
                    if(Logger.enabled) Toast.makeText(context , "error: $code", Toast.LENGTH_LONG).show()
                    Logger.debug("InAppBillingTest ㅇㅇ","error ::  BillingClient.BillingResponseCode : " + getErrorName(code))
                    doCancelPurchase(purchase, 205, needConfirm)
                }
            }

            // Loads the INAPP SKU details once connected, then marks the class ready and notifies
            // the listener. startPurchase can only find a SKU that appears in this list.
            override fun onConnected() {
                billingUtil.querySkuDetails(BillingClient.SkuType.INAPP) { response ->
                    skuDetailsList = response
                    isReady = true
                    listener.onReadyForInAppProcess()
                }
            }

            // Only enqueues the purchase. Processing starts when checkConsumption is called, for
            // example from onPurchasesRestored.
            override fun onConsumeRequired(purchase: Purchase) {
                purchaseQueue.add(purchase)
            }

            // A result other than OK or ITEM_ALREADY_OWNED blocks the purchase's first SKU. OK
            // unblocks it, and ITEM_ALREADY_OWNED leaves the set unchanged. Either way,
            // checkConsumption then moves to the next queued purchase.
            override fun onAcknowledgeResult(purchase: Purchase, code:Int) {
                Logger.debug("InAppBillingTest ㅇㅇ","getCheckPurchaseInfo 결과 : " + getErrorName(code)+" // token : "+ purchase.purchaseToken)
                sendLogToServer(googleResponseLabel, "confirmPurchase-doOnBackground", "result : "+getErrorName(code)+" // token : " + purchase.purchaseToken)

                if(code != BillingClient.BillingResponseCode.OK && code != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    // 해당 sku 사용자 결제 막기
                    Logger.debug("InAppBillingTest ㅇㅇ","mBlockPurchaseSkus 에 추가댐 : "+purchase.skus[0])
                    blockedSkus.add(purchase.skus[0])
                } else if(code == BillingClient.BillingResponseCode.OK) {
                    if(blockedSkus.isNotEmpty() && blockedSkus.contains(purchase.skus[0])) {
                        blockedSkus.remove(purchase.skus[0])
                    }
                }
                checkConsumption()
            }

            override fun onPurchaseCompleted(purchase: Purchase) {
                sendLogToServer(googleResponseLabel, "purchase", "success")
                Logger.debug("InAppBillingTest ㅇㅇ", "서버 통신 요청.")
                // Shows progress, stores the purchase, arms a single 60-second timeout, then
                // creates the server order.
                listener.onShowProgressbar(0)

                this@AladinInAppBilling.purchase = purchase
                Logger.debug("InAppBillingTest ㅇㅇ","60초 카운트 시작.")

                // The previous timer is cancelled first, so at most one timeout is pending at a
                // time.
                handler?.removeCallbacksAndMessages(null)

                // 60초 뒤에도 결제 진행 중이면 timeout 으로 결제 취소
                handler = Handler(Looper.myLooper()!!)
                // After 60000 ms the timeout acts only if state is still 10001. isInAppOrder is
                // true whenever returnUrl is non-empty, which includes a URL passed to
                // startPurchase and not only the one from the order server.
                handler!!.postDelayed({
                    Logger.debug("InAppBillingTest ㅇㅇ", "60초 지남. timeout 처리?")

                    if (state == 10001) {
                        if (this@AladinInAppBilling.purchase == null) {
                            Logger.debug("InAppBillingTest ㅇㅇ", "mPurchase is null")
                        } else {
                            // 주문 생성 여부에 따라 취소 후 소비처리 여부가 달라짐
                            val isInAppOrder = if (returnUrl != "") {
                                Logger.debug("InAppBillingTest ㅇㅇ", "주문 생성 됨? true")
                                true
                            } else {
                                Logger.debug("InAppBillingTest ㅇㅇ", "주문 생성 됨? false")
                                false
                            }
                            doCancelPurchase(this@AladinInAppBilling.purchase, 210, isInAppOrder)
                        }
                    }
                }, 60000)

                createInAppOrder()
            }

            override fun onPurchasesRestored() {
                // Starts processing whatever onConsumeRequired has queued.
                checkConsumption()
            }

            override fun onPurchaseConfirmed(method:String, purchase: Purchase) {
                // Both branches end with finishPurchase(200); the SKU comparison only changes the
                // log text. Dereferencing the purchase field with !! requires that finishPurchase
                // has not already cleared it.
                if (this@AladinInAppBilling.purchase!!.skus[0] == sku) {
                    sendLogToServer(googleResponseLabel, method, "success")
                    finishPurchase(200)
                } else {
                    sendLogToServer(googleResponseLabel, method, "fail : sku가 다름(" + this@AladinInAppBilling.purchase!!.skus[0] + " // " + sku + "} / 하지만 소비처리 함.")
                    finishPurchase(200)
                }
            }
        }
    )
    // endregion *** 구글 상품 결제 후 소비 결과 ***

    // 구글 서버 쿼리를 통한 소비처리 안된 상품 확인
    fun queryPurchases() {
        // Results come back through the PurchaseListener above, for example through
        // onConsumeRequired and onPurchasesRestored.
        billingUtil.queryPurchases(BillingClient.SkuType.INAPP)
    }

    fun disconnect() {
        billingUtil.endConnection()
    }

    // region *** 주문 체크 요청 API ***
    // 구글 서버 queryPurchase를 통해 가지고온 결제의 주문 여부 확인
    private fun doCheckPurchaseInfo(checkPurchase:Purchase) {
        // Asks the server whether checkPurchase already has an order. Result 0 cancels the
        // purchase with reason 208, which getErrorName names NON_EXISTENT_ORDER, and ends as 109
        // or 110. Any other result, or a null response, consumes the purchase field, which
        // checkConsumption has set to the same purchase.
        Logger.debug("InAppBillingTest ㅇㅇ","getCheckPurchaseInfo(주문 확인 API) 시작 ")
        val mInfoRetrofitManager = RetrofitManager(context, 23, 60000)
        mInfoRetrofitManager.getCheckPurchaseInfo(checkPurchase.purchaseToken, object: Handler(Looper.myLooper()!!) {
            override fun handleMessage(msg: Message) {
                if (msg.obj != null) {
                    val response = msg.obj as CheckPurchaseInfoResponse
                    Logger.debug("InAppBillingTest ㅇㅇ","getCheckPurchaseInfo(주문 확인 API) 결과 : " + response.Result)

                    // If msg.what is not 1, nothing further is called, so the rest of the queue
                    // waits until checkConsumption runs again.
                    if (msg.what == 1) {
                        when (response.Result) {
                            0 -> {
                                sendLogToServer(aladinResponseLabel, "getCheckPurchaseInfo", "result : ${response.Result} // 주문 번호 : ${response.Pay?.GoogleOrderId}")
                                // 이미 주문이 되었으니 중복 결제를 취소시킨다.
                                doCancelPurchase(checkPurchase, 208, false)

                                Logger.debug("InAppBillingTest ㅇㅇ","result is 0 // errorMsg "+ response.ErrMsg)
                            }
                            1 -> {
                                sendLogToServer(aladinResponseLabel, "getCheckPurchaseInfo", "result : ${response.Result} // 주문 번호 : ${response.Pay?.GoogleOrderId}")
                                // 소비처리
                                billingUtil.confirmPurchase(purchase!!, true)
                            }
                            else -> {
                                sendLogToServer(aladinResponseLabel, "getCheckPurchaseInfo", "fail // result : " + response.Result)
                                // 소비처리
                                billingUtil.confirmPurchase(purchase!!, true)
                            }
                        }
                    }
                }
                else{
                    sendLogToServer(aladinResponseLabel, "getCheckPurchaseInfo", "fail // errorMsg : msg.obj is null")
                    Logger.debug("InAppBillingTest ㅇㅇ","check request error : msg.obj is null")

                    billingUtil.confirmPurchase(purchase!!, true)
                }
            }
        })
    }
    // endregion ***  주문 체크 요청 API ***

    fun startPurchase(sku:String, returnUrl:String) {
        dialog?.dismiss()

        // A blocked SKU is rejected at once with 107 and the previous returnUrl. This happens
        // before the ready check, and state is left unchanged.
        if(blockedSkus?.contains(sku)!!) {
            listener.onResultInAppBillingPurchase(107, this.returnUrl)
            return
        }

        // finishPurchase(201) also clears any sku and purchase left over from a previous attempt.
        if(!isReady) {
            Logger.debug("InAppBillingTest ㅇㅇ","error ::  mIsReady is false")
            finishPurchase(201)
            return
        }

        // state is set to 10001 before the duplicate check on the next line. A repeat call for the
        // SKU already in progress returns with no callback, while a different SKU overwrites sku
        // and returnUrl.
        this.state = 10001

        // 같은 sku로 결제 진행 중이면 무시
        if (this.sku != "" && this.sku == sku) return
        this.sku = sku
        this.returnUrl = returnUrl

        // The SKU must appear in the list loaded by onConnected; if it does not, the attempt ends
        // with 202 and the Play flow is not opened.
        val currentSkuDetails = skuDetailsList.firstOrNull { this.sku == it.sku }

        // 요청한 sku id의 상세 정보로 구글 결제창 띄움.
        if(currentSkuDetails != null){
            sendLogToServer(googleRequestLabel, "startPurchase // sku id : " + sku, "")
            billingUtil.launchPurchaseFlow(currentSkuDetails)
        } else {
            Logger.debug("InAppBillingTest ㅇㅇ","error ::  mSkuDetails is null")
            finishPurchase(202)
        }
    }

    /**
     * Turns a Play BillingResponseCode into its name for logs. Code 208 is the internal reason
     * used by doCheckPurchaseInfo, and every unmatched code maps to "ERROR".
     */
    fun getErrorName(errorCode: Int): String {
        return when (errorCode) {
            BillingClient.BillingResponseCode.OK -> "OK"
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT"
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
            208 -> "NON_EXISTENT_ORDER"
            BillingClient.BillingResponseCode.ERROR -> "ERROR"
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
            BillingClient.BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
            else -> "ERROR"
        }
    }

}
