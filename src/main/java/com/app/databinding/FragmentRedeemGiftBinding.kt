/*
 * Finds the gift code field and the redeem button once, when it is built; requireViewById throws
 * if either id is missing from the view.
 */
package com.app.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.app.R

class FragmentRedeemGiftBinding(val root: View) {
    val giftCodeText: EditText = root.requireViewById(R.id.gift_code_text)
    val redeemButton: Button = root.requireViewById(R.id.redeem_button)

    companion object {
        fun bind(view: View) = FragmentRedeemGiftBinding(view)
    }
}
