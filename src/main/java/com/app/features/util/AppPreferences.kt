/*
 * Stores the subscribed flag in SharedPreferences, defaulting to false; preferences must be
 * assigned before first use.
 */
package com.app.features.util

import android.content.SharedPreferences

object AppPreferences {

    lateinit var preferences: SharedPreferences

    var userSubscribed: Boolean
        get() = preferences.getBoolean("userSubscribed", false)
        set(value) = preferences.edit().putBoolean("userSubscribed", value).apply()
}
