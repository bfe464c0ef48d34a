/*
 * Wraps a reply with a success flag and an untyped, reassignable, nullable Body.
 */
package com.app.features.model

data class ServerResponse(
    val Status: Boolean,
    var Body: Any?,
    val HTTPResponse: String
)
