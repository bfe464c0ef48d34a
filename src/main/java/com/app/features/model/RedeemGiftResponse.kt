/*
 * Carries a reply as three plain strings, with no parsing or defaults.
 */
package com.app.features.model

data class RedeemGiftResponse(

    val Status: String,
    val Body: String,
    val HTTPResponse: String
)
