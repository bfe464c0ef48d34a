/*
 * Shows an icon, title and message with a single button.
 */
package com.app.features.view.dialog

import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class AlertPictureDialog(
    private val title: String,
    private val message: String,
    private val negativeText: String,
    private val pic: Int,
    private val positiveAction: () -> Unit
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        AlertDialog.Builder(requireContext())
            .setIcon(pic)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(negativeText) { _, _ -> positiveAction() }
            .create()
}
