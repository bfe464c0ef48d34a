package com.app.features.util

import android.content.Context
import android.content.SharedPreferences

object AppPreferences {

    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
    }

    var userSubscribed: Boolean
        get() = preferences.getBoolean("userSubscribed", false)
        set(value) = preferences.edit().putBoolean("userSubscribed", value).apply()
}
