import android.app.AlertDialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import androidx.navigation.findNavController
import com.app.MainActivity
import com.app.R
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
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

@RunWith(RobolectricTestRunner::class)
class RedeemGiftTest {
    private lateinit var activity: MainActivity
    private val field get() = activity.requireViewById<EditText>(R.id.gift_code_text)
    private val button get() = activity.requireViewById<Button>(R.id.redeem_button)
    private val keyboard get() = shadowOf(activity.getSystemService(InputMethodManager::class.java))
    private val popped get() = activity.findNavController(R.id.nav_host_fragment).currentDestination == null
    private var stopServer = {}

    @After
    fun stop() = stopServer()

    private fun giftServer() = GiftServer(8080).also { stopServer = it::stop }

    /** Another server on the app's port in place of the last, answering with this status and reply. */
    private fun serve(status: Int, reply: String) {
        stopServer()
        val server = HttpServer.create(InetSocketAddress(8080), 0)
        server.createContext("/") { it.sendResponseHeaders(status, 0); it.responseBody.use { out -> out.write(reply.toByteArray()) } }
        server.start()
        stopServer = { server.stop(0) }
    }

    private fun open(code: String = "") {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        field.setText(code)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Presses Redeem; returns the dialog that comes, or null once the button is on again. */
    private fun redeem(): AlertDialog? {
        val before = getLatestAlertDialog()
        button.performClick()
        assertFalse(button.isEnabled)
        repeat(1000) {
            Thread.sleep(10)
            idle()
            if (button.isEnabled || getLatestAlertDialog() !== before) return getLatestAlertDialog().takeIf { it !== before }
        }
        throw AssertionError("no outcome")
    }

    private fun AlertDialog?.says(title: String, message: String) {
        assertEquals(title to message, shadowOf(this).title to shadowOf(this).message)
        this!!.getButton(BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun opensOnRedeemGiftWithRedeemOnForEightCharacters() {
        open()
        assertEquals("Redeem Gift", activity.title)
        assertTrue(activity.actionBar!!.displayOptions and 4 != 0) // the back arrow
        assertTrue(keyboard.isSoftInputVisible && field.isFocused && !button.isEnabled)
        field.setText("ABCD123")
        assertFalse(button.isEnabled)
        field.setText("ABCD1234")
        assertTrue(button.isEnabled)
    }

    @Test
    fun backArrowHidesTheKeyboardAndPopsTheScreen() {
        open()
        shadowOf(activity).clickMenuItem(android.R.id.home)
        idle()
        assertTrue(!keyboard.isSoftInputVisible && popped)
    }

    @Test
    fun anIssuedCodeRedeemsOnceAndOkGoesBack() {
        giftServer().issue("GIFT0001", "Premium")
        open("GIFT0001")
        redeem().says("Congratulations", "Gift code redeem successful. You have redeemed Premium subscription.")
        assertTrue(AppPreferences.userSubscribed && popped)
        open("GIFT0001")
        redeem().says("Invalid code", "This gift code has already been redeemed.")
    }

    @Test
    fun unknownCodesAndFailuresTurnRedeemOnAgain() {
        giftServer()
        open("NOTACODE")
        redeem().says("Invalid code", "This gift code does not exist.")
        assertTrue(button.isEnabled && !AppPreferences.userSubscribed)
        serve(200, """{"Body":"{\"ResponseCode\":500}"}""")
        redeem().says("Error", "Error redeeming your gift code")
        assertTrue(button.isEnabled)
        for (status in listOf(500, 200)) { // not 200, then a reply that can't be read
            serve(status, "not json")
            assertNull(redeem())
            assertEquals("An error occurred, please reload the page", getTextOfLatestToast())
        }
        stopServer()
        assertNull(redeem())
        assertEquals("No internet connection", getTextOfLatestToast())
    }
}
