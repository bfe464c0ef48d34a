/*
 * Holds a registration result with non-null fields; only Message can be reassigned after
 * construction.
 */
package com.app.features.model

data class RegistrationResponse(

    val ResponseCode: Int,
    var Message: String,
    val HasSubscription: Boolean,
    val subscriptionEndDate: String,
    val email: String,
    val password: String
)
