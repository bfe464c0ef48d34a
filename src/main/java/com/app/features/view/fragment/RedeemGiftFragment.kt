/*
 * Runs the gift-code redemption screen: the user types a code, taps redeem, and the fragment
 * reacts to the state of a RedeemGiftViewModel shared with the host activity. onCreate gets the
 * ViewModel and subscribes to its redeemGiftResponse and failure streams. Each outcome shows a
 * dialog, and closing the dialog writes RedeemCode.Empty back into the same response. The Empty
 * branch then re-enables the button when the text is eight characters long. The click handler set
 * up in initButton uses redeemGiftViewModel, which is only assigned at the end of onCreate.
 */
package com.app.features.view.fragment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.app.R
import com.app.core.exception.Failure
import com.app.core.extension.makeLongToast
import com.app.core.extension.observe
import com.app.core.extension.viewBinding
import com.app.core.platform.BaseFragment
import com.app.databinding.FragmentRedeemGiftBinding
import com.app.features.util.AppPreferences
import com.app.features.util.ToolbarManager
import com.app.features.view.dialog.AlertPictureDialog
import com.app.features.viewModel.RedeemCode
import com.app.features.viewModel.RedeemGiftViewModel

class RedeemGiftFragment : BaseFragment<FragmentRedeemGiftBinding>(R.layout.fragment_redeem_gift) {

    /**
     * Assigned as the last step of onCreate. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var redeemGiftViewModel: RedeemGiftViewModel

    override fun trackOpenScreenId(): String = "Redeem Gifts Page"

    override fun initToolbar(): ToolbarManager.ToolbarConfig {
        return ToolbarManager.ToolbarConfig.Builder()
            .addBackButton {
                // Hides the keyboard that initButton opened, so it does not stay on screen after
                // the back stack is popped.
                val imm =
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(viewBinding.giftCodeText.windowToken, 0)
                findNavController().popBackStack()
            }
            .addTitleText(getString(R.string.redeem_gift))
            .build()
    }

    override val viewBinding: FragmentRedeemGiftBinding by viewBinding(FragmentRedeemGiftBinding::bind)

    override fun onInit(view: View) {
        super.onInit(view)

        initButton()
    }

    /**
     * Message text for the most recently handled response, overwritten in every branch of the
     * response observer.
     */
    private var description = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        // The ViewModel comes from the activity, so its response value outlives this fragment.
        // Resetting it to Empty after each dialog puts the shared state back to idle.
        val viewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(RedeemGiftViewModel::class.java)
        // Used as the cancel listener, so a dialog closed by back press or an outside tap still
        // restores Empty, just like pressing its button. The dialog argument is ignored.
        val reset = { _: Any -> viewModel.redeemGiftResponse.value = RedeemCode.Empty() }

        observe(viewModel.redeemGiftResponse) {
            when (it) {
                is RedeemCode.Invalid -> {
                    description = it.msg
                    AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.inavid_code))
                        .setMessage(description)
                        .setPositiveButton("Ok") { dialog, _ ->
                            viewModel.redeemGiftResponse.value = RedeemCode.Empty()
                            dialog.dismiss()
                        }
                        .setOnCancelListener(reset)
                        .show()
                }
                is RedeemCode.AlreadyRedeemed -> {
                    description = it.msg
                    AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.inavid_code))
                        .setMessage(description)
                        .setPositiveButton("Ok") { dialog, _ ->
                            viewModel.redeemGiftResponse.value = RedeemCode.Empty()
                            dialog.dismiss()
                        }
                        .setOnCancelListener(reset)
                        .show()
                }
                is RedeemCode.Loading -> viewBinding.redeemButton.isEnabled = false
                is RedeemCode.Success -> {
                    description =
                        "Gift code redeem successful. You have redeemed ${it.type} subscription."
                    AlertPictureDialog(
                        title = getString(R.string.congradulations),
                        message = description,
                        negativeText = "Ok",
                        pic = R.drawable.gift_card_icon,
                        positiveAction = {
                            viewModel.redeemGiftResponse.value = RedeemCode.Empty()
                            findNavController().popBackStack()
                        }
                    ).show(parentFragmentManager, "ALERT_REDEEM_GIFT_TAG")

                    // Set as soon as the success dialog is shown, before the user taps its button.
                    AppPreferences.userSubscribed = true
                }
                is RedeemCode.Empty -> viewBinding.redeemButton.isEnabled =
                    viewBinding.giftCodeText.text.length == 8
                is RedeemCode.Error -> {
                    description = getString(R.string.an_error_has_occurred)
                    AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.error_redeeming_your_gift_code))
                        .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                            dialog.dismiss()
                            viewModel.redeemGiftResponse.value = RedeemCode.Empty()
                        }
                        .setOnCancelListener(reset)
                        .show()
                }
                else -> {
                    description = getString(R.string.error_redeeming_your_gift_code)
                    AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.error_redeeming))
                        .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                            viewModel.redeemGiftResponse.value = RedeemCode.Empty()
                            dialog.dismiss()
                        }
                        .show()
                }
            }
        }

        // A connection failure gets its own toast; every other Failure shows the generic reload
        // message.
        observe(viewModel.failure) {
            when (it) {
                is Failure.NetworkConnection -> requireContext().makeLongToast(
                    getString(R.string.no_internet_connection)
                )
                else -> requireContext().makeLongToast(
                    getString(R.string.an_error_occurred_please_reload_the_page)
                )
            }
        }
        // Done last, after both observers are registered; the click handler in initButton depends
        // on it.
        redeemGiftViewModel = viewModel
    }

    private fun initButton() {
        viewBinding.redeemButton.setOnClickListener {
            // The code is sent exactly as typed, without trimming. The plan argument is always the
            // app_name string resource.
            val code = viewBinding.giftCodeText.text.toString()
            val plan = getString(R.string.app_name)
            redeemGiftViewModel.redeemGift(code, plan)
        }

        // The redeem button is only enabled for eight-character codes
        viewBinding.giftCodeText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Reads the length from the EditText itself rather than from s. Typing an eighth
            // character enables the button, and a ninth character or a deletion disables it again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewBinding.redeemButton.isEnabled = viewBinding.giftCodeText.text.length == 8
            }
        })

        // Focuses the field and requests the soft keyboard so the user can type straight away.
        // SHOW_IMPLICIT means the system may decline to show it.
        viewBinding.giftCodeText.requestFocus()
        val imm =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(viewBinding.giftCodeText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Returns the same layout resource that is passed to the BaseFragment constructor.
     */
    override fun layoutId(): Int = R.layout.fragment_redeem_gift

}
