/*
 * Robolectric tests that drive the redeem screen in MainActivity against HTTP servers on local
 * port 8080, using either GiftServer or the fixed-reply server from serve(). open() builds a fresh
 * activity and fills the code field. redeem() clicks the button, waits for a toast or a dialog,
 * checks the text and closes the dialog. stopServer always holds the running server's stop, so the
 * @After hook frees the port.
 */
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.inputmethod.InputMethodManager
import android.widget.*
import androidx.navigation.findNavController
import com.app.MainActivity
import com.app.R
import com.app.features.model.*
import com.app.features.util.AppPreferences
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper.idleMainLooper as idle
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private lateinit var activity: MainActivity
    /**
     * These are getters, not fields, because open() replaces activity and each read must use the
     * current one.
     */
    private val field get() = activity.requireViewById<EditText>(R.id.gift_code_text)
    private val button get() = activity.requireViewById<Button>(R.id.redeem_button)
    private val keyboard get() = shadowOf(activity.getSystemService(InputMethodManager::class.java))
    /**
     * currentDestination is null once the navigation back stack has been emptied.
     */
    private val popped get() = activity.findNavController(R.id.nav_host_fragment).currentDestination == null
    private val dialog get() = ShadowAlertDialog.getLatestAlertDialog()
    /**
     * It starts as a no-op, so tests that start no server can still run stop().
     */
    private var stopServer = {}

    @After
    fun stop() = stopServer()

    /**
     * Answers every path with the given status and body; length 0 makes the reply chunked. It
     * overwrites stopServer, so the previous server must be stopped first or binding port 8080
     * fails.
     */
    private fun serve(status: Int, reply: String) = HttpServer.create(InetSocketAddress(8080), 0).run {
        createContext("/") { it.sendResponseHeaders(status, 0); it.responseBody.use { out -> out.write(reply.toByteArray()) } }
        start()
        stopServer = { stop(0) }
    }

    private fun open(code: String = "") {
        // setup() drives the activity through create, start and resume, so the fragment's views
        // exist before the field is read.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        field.setText(code)
    }

    private fun redeem(vararg outcome: String, back: Boolean = false) {
        // Reset so that the dialog getter only sees a dialog raised by this click.
        ShadowAlertDialog.reset()
        button.performClick()
        // The button must turn off at once, while the request is in flight.
        assertFalse(button.isEnabled)
        // Polls up to 1000 times every 10 ms, about 10 s, idling the main looper so posted
        // LiveData values are delivered. It stops waiting once the button is back on or a dialog
        // appears.
        repeat(1000) { if (!button.isEnabled && dialog == null) Thread.sleep(10).also { idle() } }
        // One expected string means a toast and no dialog; two mean a dialog's title and message.
        if (outcome.size == 1) return assertEquals(outcome[0] to null, getTextOfLatestToast() to dialog)
        assertEquals(outcome.toList(), listOf(shadowOf(dialog).title, shadowOf(dialog).message))
        // With back set, the dialog is cancelled instead of confirmed, which must leave the user
        // on the screen.
        if (back) dialog.cancel() else dialog.getButton(BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun opensOnRedeemGiftWithRedeemOnForEightCharactersAndBackArrowPops() {
        open()
        assertEquals("Redeem Gift", activity.title)
        // The up arrow must show because the screen supplies a back action.
        assertTrue(activity.actionBar!!.displayOptions and android.app.ActionBar.DISPLAY_HOME_AS_UP != 0)
        assertTrue(keyboard.isSoftInputVisible && field.isFocused && !button.isEnabled)
        // Seven characters keep the button off; eight turn it on.
        field.setText("ABCD123")
        assertFalse(button.isEnabled)
        field.setText("ABCD1234")
        assertTrue(button.isEnabled)
        // The home item runs the back action, which must hide the keyboard and pop the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        idle()
        assertTrue(!keyboard.isSoftInputVisible && popped)
    }

    @Test
    fun anIssuedCodeRedeemsOnceAndOkGoesBack() {
        // Issuing the code makes GiftServer answer the first redemption with 200 and the type
        // "Premium".
        GiftServer(8080).also { stopServer = it::stop }.issue("GIFT0001", "Premium")
        open("GIFT0001")
        redeem("Congratulations", "Gift code redeem successful. You have redeemed Premium subscription.")
        // Confirming the success dialog must store the subscription and leave the screen.
        assertTrue(AppPreferences.userSubscribed && popped)
        // A fresh activity against the same server, so the same code now takes the
        // already-redeemed path.
        open("GIFT0001")
        redeem("Invalid code", "Gift code already redeemed.", back = true)
        assertTrue(button.isEnabled)
    }

    @Test
    fun unknownCodesAndFailuresTurnRedeemOnAgain() {
        // Nothing is issued, so every code gets 404.
        stopServer = GiftServer(8080)::stop
        open("NOTACODE")
        redeem("Invalid code", "Unknown gift code.")
        assertTrue(button.isEnabled && !AppPreferences.userSubscribed)
        // With the server gone the connection is refused, giving an IOException and the network
        // toast.
        stopServer()
        redeem("No internet connection")
        // HTTP 200 wrapping inner code 500 yields the error dialog, not a failure toast.
        serve(200, """{"Body":"{\"ResponseCode\":500}"}""")
        redeem("Error", "Error redeeming your gift code")
        stopServer()
        // A non-200 HTTP status goes to the ServerError toast.
        serve(500, "")
        redeem("An error occurred, please reload the page")
        stopServer()
        // A body that does not parse also ends as ServerError.
        serve(200, "not json")
        redeem("An error occurred, please reload the page")
        assertTrue(button.isEnabled)
    }

    @Test
    fun serverBodyMapsNulls() {
        // The expectations require null strings to become empty and null flags false in the
        // registration form, while the receipt form keeps its null subscription.
        val body = ServerBody(404, "no", null, null, "a@b.c", null, true, null)
        assertEquals(RegistrationResponse(404, "no", false, "", "a@b.c", ""), body.toRegistrationResponse())
        assertEquals(AddReceiptResponse(404, "no", true, null), body.toAddReceiptBody())
    }
}
