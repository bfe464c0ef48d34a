/*
 * Sends a gift code and plan to the server on a background thread and reports through two LiveData
 * fields. redeemGiftResponse becomes Loading at once, then a RedeemCode for the server's verdict.
 * If the request fails, redeemGiftResponse becomes Empty, and the reason is posted to failure
 * first. redeemGift must be called on the main thread, because it sets Loading with value rather
 * than postValue.
 */
package com.app.features.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.app.R
import com.app.core.exception.Failure
import com.app.features.model.RedeemGiftResponse
import com.app.features.model.RedeemGiftResponseBody
import com.google.gson.Gson
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

class RedeemGiftViewModel(application: Application) : AndroidViewModel(application) {

    private val serverUrl = application.getString(R.string.server_url)

    val redeemGiftResponse = MutableLiveData<RedeemCode>()
    val failure = MutableLiveData<Failure>()

    fun redeemGift(code: String, plan: String) {
        redeemGiftResponse.value = RedeemCode.Loading
        thread {
            try {
                // "redeemGift" is appended to the configured URL without a separator. Enabling
                // output and writing the JSON body makes HttpURLConnection send a POST; reading
                // responseCode sends the request.
                val response = (URL(serverUrl + "redeemGift").openConnection() as HttpURLConnection).run {
                    doOutput = true
                    outputStream.use { it.write(Gson().toJson(mapOf("code" to code, "plan" to plan)).toByteArray()) }
                    // A non-200 HTTP status leaves the thread through fail with ServerError, so
                    // the body is not parsed.
                    if (responseCode != 200) return@thread fail(Failure.ServerError)
                    Gson().fromJson(inputStream.reader(), RedeemGiftResponse::class.java)
                }
                // Body is itself a JSON string and is parsed a second time. For example,
                // {"Body":"{\"ResponseCode\":500}"} gives inner code 500, which maps to
                // RedeemCode.Error rather than a Failure.
                val body = Gson().fromJson(response.Body, RedeemGiftResponseBody::class.java)
                redeemGiftResponse.postValue(when (body.ResponseCode) {
                    200 -> RedeemCode.Success(body.subscriptionType)
                    404 -> RedeemCode.Invalid(body.Message)
                    409 -> RedeemCode.AlreadyRedeemed(body.Message)
                    else -> RedeemCode.Error
                })
            } catch (e: Exception) {
                // An IOException, such as a refused connection, becomes NetworkConnection; any
                // other exception, for example a parse error, becomes ServerError.
                fail(if (e is IOException) Failure.NetworkConnection else Failure.ServerError)
            }
        }
    }

    private fun fail(reason: Failure) {
        failure.postValue(reason)
        redeemGiftResponse.postValue(RedeemCode.Empty())
    }
}
