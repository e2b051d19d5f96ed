// Stand-in for Play Billing's Kotlin extensions: suspend forms of consume, acknowledge and the product query.
@file:JvmName("BillingClientKotlinKt")

package com.android.billingclient.api

class ConsumeResult(val billingResult: BillingResult, val purchaseToken: String?)

class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult =
    ConsumeResult(consume(params.purchaseToken), params.purchaseToken)

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    acknowledge(params.purchaseToken)

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult =
    if (isReady) SkuDetailsResult(BillingResult(BillingClient.BillingResponseCode.OK), skuDetails(params))
    else SkuDetailsResult(BillingResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED), null)
