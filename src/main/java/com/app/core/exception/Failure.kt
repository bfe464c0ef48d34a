/*
 * RedeemGiftViewModel posts NetworkConnection for I/O errors and ServerError for everything else.
 */
package com.app.core.exception

sealed class Failure {
    object NetworkConnection : Failure()
    object ServerError : Failure()
}
