package com.app.features.model

import org.junit.Assert.assertEquals
import org.junit.Test

class ServerBodyTest {
    @Test
    fun nullsBecomeDefaultsForRegistrationAndStayForReceipts() {
        val body = ServerBody(404, "no", null, null, "a@b.c", null, true, null)
        assertEquals(RegistrationResponse(404, "no", false, "", "a@b.c", ""), body.toRegistrationResponse())
        assertEquals(AddReceiptResponse(404, "no", true, null), body.toAddReceiptBody())
    }
}
