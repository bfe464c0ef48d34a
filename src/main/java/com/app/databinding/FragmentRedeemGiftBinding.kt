package com.app.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.app.R

/** What view binding would generate for fragment_redeem_gift.xml. */
class FragmentRedeemGiftBinding(val root: View, val giftCodeText: EditText, val redeemButton: Button) {
    companion object {
        fun bind(view: View) =
            FragmentRedeemGiftBinding(view, view.requireViewById<EditText>(R.id.gift_code_text), view.requireViewById<Button>(R.id.redeem_button))
    }
}
