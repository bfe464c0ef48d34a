/*
 * The redeem screen observes these states: Loading while a request runs, then a server verdict, or
 * Empty once a Failure has been posted.
 */
package com.app.features.viewModel

sealed class RedeemCode {
    class Invalid(val msg: String) : RedeemCode()
    class AlreadyRedeemed(val msg: String) : RedeemCode()
    object Loading : RedeemCode()
    class Success(val type: String) : RedeemCode()
    class Empty : RedeemCode()
    object Error : RedeemCode()
}
