/*
 * Pairs a response code and message; subscriptionType defaults to empty when omitted.
 */
package com.app.features.model

data class RedeemGiftResponseBody(
    val ResponseCode: Int,
    val Message: String,
    val subscriptionType:String = ""
)
