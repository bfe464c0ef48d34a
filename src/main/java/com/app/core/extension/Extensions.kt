/*
 * Small helpers for fragments: a long toast, LiveData observation bound to a lifecycle owner, and
 * a delegate that builds a view binding from the fragment's view.
 */
package com.app.core.extension

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import kotlin.properties.ReadOnlyProperty

fun Context.makeLongToast(text: String) = Toast.makeText(this, text, Toast.LENGTH_LONG).show()

fun <T> LifecycleOwner.observe(liveData: LiveData<T>, body: (T) -> Unit) = liveData.observe(this, body)

/**
 * Each read calls bind on the current view again, so it works only while requireView has a view;
 * otherwise it throws.
 */
fun <T> Fragment.viewBinding(bind: (View) -> T) = ReadOnlyProperty<Fragment, T> { _, _ -> bind(requireView()) }
