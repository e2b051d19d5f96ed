package app.billing

import android.app.Activity
import androidx.lifecycle.LifecycleCoroutineScope
import app.auth.Logger
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.querySkuDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * BillingManager wraps one BillingClient for one Activity. It connects when constructed and
 * reports every result through PurchaseListener. Consume and acknowledge calls run on
 * lifeCycleScope, which switches back to the main thread before calling the listener.
 */
class BillingManager(
    private val activity: Activity,
    private val lifeCycleScope: LifecycleCoroutineScope,
    private val mListener: PurchaseListener,
) {
    /**
     * Product ids that confirmPurchase treats as consumable. The list is empty until
     * querySkuDetails replaces it, so before that call every purchase takes the acknowledge
     * branch.
     */
    private var skuList = arrayListOf<String>()
    /**
     * Compared with the first updated purchase so that a repeated update is dropped. It is reset
     * to null after a consumption starts and after any failed update.
     */
    private var lastPurchase: Purchase? = null

    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        handlePurchasesUpdated(billingResult, purchases)
    }

    /**
     * This same listener receives every purchase update, including the result of
     * launchPurchaseFlow. Pending purchases are enabled before build.
     */
    private var billingClient: BillingClient =
        BillingClient.newBuilder(activity)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

    /**
     * Callbacks from consume and acknowledge work arrive on Dispatchers.Main. The String passed to
     * onError and onPurchaseConfirmed names the step that produced the result code.
     */
    interface PurchaseListener {
        fun onConnected()
        fun onConsumeRequired(purchase: Purchase)
        fun onPurchaseCompleted(purchase: Purchase)
        fun onPurchasesRestored()
        fun onPurchaseConfirmed(type: String, purchase: Purchase)
        fun onAcknowledgeResult(purchase: Purchase, result: Int)
        fun onError(type: String, errorCode: Int)
    }

    init {
        // Because the connection starts here, onConnected or onError can fire soon after
        // construction. queryPurchases does nothing until the client is ready.
        startConnection()
    }

    /**
     * Only PURCHASED entries are handled. Unacknowledged ones go to onConsumeRequired so the
     * caller can decide what to do. Acknowledged ones go straight to confirmPurchase with
     * isAcknowledge true, so a consumable result comes back through onAcknowledgeResult. Pending
     * entries are skipped. onPurchasesRestored fires once after the loop, even for an empty list,
     * but not when the query fails.
     */
    private fun handleQueryPurchasesResult(result: BillingResult, purchaseList: List<Purchase>) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            purchaseList.forEach { purchases ->
                if (!purchases.isAcknowledged && purchases.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    Logger.debug("InAppBillingTest ㅇㅇ", "consume 확인 필요함 : ${purchases.purchaseToken}")
                    mListener.onConsumeRequired(purchases)
                } else if (purchases.isAcknowledged && purchases.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    Logger.debug(
                        "InAppBillingTest ㅇㅇ",
                        "consume 상태 이상  // isAcknowledged : ${purchases.isAcknowledged} // purchase state : ${purchases.purchaseState}"
                    )
                    confirmPurchase(purchase = purchases, isAcknowledge = true)
                }
            }
            mListener.onPurchasesRestored()
        }
    }

    fun queryPurchases(type: String) {
        if (billingClient.isReady) {
            billingClient.queryPurchasesAsync(type) { billingResult, purchaseList ->
                handleQueryPurchasesResult(billingResult, purchaseList)
            }
        }
    }

    private fun startConnection() {
        // Ending a live connection first means repeated calls leave at most one open connection on
        // this client.
        if (billingClient.connectionState == BillingClient.ConnectionState.CONNECTED) {
            billingClient.endConnection()
        }

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    mListener.onConnected()
                } else {
                    mListener.onError("connectToGooglePlay",billingResult.responseCode)
                }
            }

            // The disconnect is only logged; no reconnect is attempted here.
            override fun onBillingServiceDisconnected() {
                Logger.error("InAppBillingTest ㅇㅇ", "Disconnected.")
            }
        })
    }

    /**
     * These fixed ids are what querySkuDetails queries. They also decide which purchases
     * confirmPurchase consumes instead of acknowledging.
     */
    private fun buildSkuList(): ArrayList<String> {
        return arrayListOf<String>().apply {
            add("292291519")
            add("292292962")
            add("292293395")
            add("292293069")

            add("292292814")
            add("292293011")
            add("292293433")
            add("292293508")
        }
    }

    private fun handlePurchasesUpdated(billingResult: BillingResult, purchased: List<Purchase>?) {
        // An OK code with a null list counts as a failure and goes to the else branch. Only the
        // first purchase in the list is reported to the listener.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchased != null) {
            if (lastPurchase != null && lastPurchase == purchased[0]) {
                Logger.debug("InAppBillingTest ㅇㅇ", "리턴함 : ${purchased[0]?.skus}")
                return
            }

            Logger.debug("InAppBillingTest ㅇㅇ", "구글 결제 완료")
            mListener.onPurchaseCompleted(purchased[0])
        } else {
            lastPurchase = null
            mListener.onError("PurchasesUpdatedListener",billingResult.responseCode)
            Logger.debug("InAppBillingTest ㅇㅇ", "구글 결제 실패함 : ${purchased?.get(0)?.purchaseToken}")
        }
    }

    /**
     * A purchase counts as consumable when its first sku matches an entry in skuList. Consumables
     * are consumed and all other purchases are acknowledged. With isAcknowledge true, the raw
     * consume code goes to onAcknowledgeResult. Otherwise OK maps to onPurchaseConfirmed, and
     * every other code, ITEM_ALREADY_OWNED included, maps to onError.
     */
    fun confirmPurchase(purchase: Purchase, isAcknowledge: Boolean) {
        var isConsumeable = skuList.firstOrNull() { it ->
            it == purchase.skus[0]
        }

        if (isConsumeable != null) {
            lastPurchase = null
            Logger.debug("InAppBillingTest ㅇㅇ", "confirmPurchase할 token :  ${purchase.purchaseToken}")
            val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()

            // The suspend consume call runs on IO. Its result is then handed to the listener on
            // Main, so UI code in the callbacks runs on the main thread.
            lifeCycleScope.launch(Dispatchers.IO) {
                val result = billingClient.consumePurchase(consumeParams)

                withContext(Dispatchers.Main) {
                    if (!isAcknowledge) {
                        when (result.billingResult.responseCode) {
                            BillingClient.BillingResponseCode.OK -> {
                                Logger.debug("InAppBillingTest ㅇㅇ", "소비 처리 완료.")
                                mListener.onPurchaseConfirmed("confirmPurchase", purchase = purchase)
                            }

                            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                                Logger.debug("InAppBillingTest ㅇㅇ", "이미 소비 처리가 된 항목.")
                                mListener.onError("confirmPurchase", result.billingResult.responseCode)
                            }

                            else -> {
                                mListener.onError("confirmPurchase", result.billingResult.responseCode)
                                Logger.debug(
                                    "InAppBillingTest ㅇㅇ",
                                    "소비 처리 실패. // result code : ${result.billingResult.responseCode}"
                                )
                            }
                        }
                    } else {
                        mListener.onAcknowledgeResult(purchase = purchase, result.billingResult.responseCode)
                    }
                }
            }
        } else {
            // A non-consumable that is already acknowledged, or is in any state other than
            // PURCHASED, produces no callback at all.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)

                    lifeCycleScope.launch(Dispatchers.IO) {
                        val ackPurchaseResult = billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())

                        withContext(Dispatchers.Main) {
                            if (ackPurchaseResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                mListener.onPurchaseConfirmed("confirmPurchase(lifeCycleScope)", purchase = purchase)
                            } else {
                                mListener.onError("confirmPurchase(lifeCycleScope)", ackPurchaseResult.responseCode)
                            }
                        }
                    }
                }
            }
        }
    }

    fun endConnection() {
        billingClient.endConnection()
    }


    /**
     * Only a failure to launch the flow is reported here. The outcome of the purchase itself
     * arrives later through handlePurchasesUpdated.
     */
    fun launchPurchaseFlow(skuDetail: SkuDetails) {
        val billingFlowParams = BillingFlowParams.newBuilder().apply {
            setSkuDetails(skuDetail)
        }.build()

        val responseCode = billingClient.launchBillingFlow(activity, billingFlowParams).responseCode
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            mListener.onError("purchase", responseCode)
        }
    }

    /**
     * skuList is rebuilt before the query so that confirmPurchase can classify purchases
     * afterwards. A null details list reaches resultBlock as an empty list, and resultBlock always
     * runs on the main thread.
     */
    fun querySkuDetails(type: String, resultBlock: (List<SkuDetails>) -> Unit) {
        skuList = buildSkuList()

        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(type)

        lifeCycleScope.launch(Dispatchers.IO) {
            val skuDetailsResult = billingClient.querySkuDetails(params.build())

            withContext(Dispatchers.Main) {
                resultBlock(skuDetailsResult.skuDetailsList ?: emptyList())
            }
        }
    }

    companion object
}
