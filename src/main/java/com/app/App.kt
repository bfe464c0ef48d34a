package com.app

import android.app.Application
import com.app.features.util.AppPreferences

class App : Application() {

    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        AppPreferences.init(this)
        appComponent = AppComponent(this)
    }
}
