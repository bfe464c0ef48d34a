/*
 * Carries the result of adding a receipt; the two nullable fields may be absent.
 */
package com.app.features.model

data class AddReceiptResponse(
    val ResponseCode: Int,
    val Message: String,
    val AddSubscription: Boolean?,
    val Subscription: ReceiptDetails?
)

class ReceiptDetails
