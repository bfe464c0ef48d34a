/*
 * Base for screens. After the view is inflated, onViewCreated asks the subclass for its toolbar
 * config, copies the title and up-arrow state to the activity, keeps the back action, enables the
 * options menu, runs onInit and logs the screen id. The home item is then routed to that stored
 * action. viewModelFactory has to be assigned, through AppComponent.inject, before a subclass
 * reads it.
 */
package com.app.core.platform

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.app.App
import com.app.features.util.ToolbarManager

abstract class BaseFragment<VB>(layoutId: Int) : Fragment(layoutId) {

    abstract val viewBinding: VB

    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The cast holds only if the manifest's application class is App.
     */
    val appComponent get() = (requireActivity().application as App).appComponent

    private var backAction: (() -> Unit)? = null

    abstract fun trackOpenScreenId(): String

    abstract fun initToolbar(): ToolbarManager.ToolbarConfig

    abstract fun layoutId(): Int

    open fun onInit(view: View) {}

    /**
     * Inflation uses layoutId(), not the constructor argument.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = initToolbar()
        requireActivity().title = toolbar.title
        requireActivity().actionBar?.setDisplayHomeAsUpEnabled(toolbar.backAction != null)
        backAction = toolbar.backAction
        // Without this call, onOptionsItemSelected is not invoked for the home arrow.
        setHasOptionsMenu(true)
        onInit(view)
        Log.i("Screen", trackOpenScreenId())
    }

    /**
     * invoke returns Unit, so the result is true exactly when the home item was hit and a back
     * action existed and ran.
     */
    override fun onOptionsItemSelected(item: MenuItem) = item.itemId == android.R.id.home && backAction?.invoke() != null
}
