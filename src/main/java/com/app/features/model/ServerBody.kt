/*
 * Holds a server reply whose fields may be null and converts it into one of two narrower result
 * types.
 */
package com.app.features.model

data class ServerBody(
    val ResponseCode: Int,
    val Message: String,
    val HasSubscription : Boolean? = false,
    val subscriptionEndDate : String?,
    val email : String?,
    val password : String? ,
    val AddSubscription : Boolean? = false,
    val Subscription : ReceiptDetails?
){
    /**
     * Replaces each null with false or an empty string, so the result has no nulls;
     * AddSubscription and Subscription are dropped.
     */
    fun toRegistrationResponse(): RegistrationResponse {
        return RegistrationResponse(
            ResponseCode,
            Message,
            HasSubscription?:false,
            subscriptionEndDate?:"",
            email?:"",
            password?:""
        )
    }

    /**
     * Passes AddSubscription and Subscription through unchanged, nulls included; the registration
     * fields are left out.
     */
    fun toAddReceiptBody(): AddReceiptResponse {
        return AddReceiptResponse(
            ResponseCode,
            Message,
            AddSubscription,
            Subscription
        )
    }
}
