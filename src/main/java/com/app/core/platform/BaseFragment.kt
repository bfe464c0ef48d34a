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

abstract class BaseFragment<VB>(private val layout: Int) : Fragment() {

    abstract val viewBinding: VB

    lateinit var viewModelFactory: ViewModelProvider.Factory

    val appComponent get() = (requireActivity().application as App).appComponent

    private var backAction: (() -> Unit)? = null

    abstract fun trackOpenScreenId(): String

    abstract fun initToolbar(): ToolbarManager.ToolbarConfig

    open fun layoutId(): Int = layout

    open fun onInit(view: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = initToolbar()
        requireActivity().title = toolbar.title
        requireActivity().actionBar?.setDisplayHomeAsUpEnabled(toolbar.backAction != null)
        backAction = toolbar.backAction
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
        onInit(view)
        Log.i("Screen", trackOpenScreenId())
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem) = item.itemId == android.R.id.home && backAction?.invoke() != null
}
