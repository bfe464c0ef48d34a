/*
 * Sets up process-wide state at startup: opens the private preferences store that AppPreferences
 * reads, then builds the AppComponent that fragments call to get their view-model factory.
 */
package com.app

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import com.app.features.util.AppPreferences
import com.app.features.view.fragment.RedeemGiftFragment

class App : Application() {

    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        // This must run before anything touches AppPreferences, since its store is only assigned
        // here.
        AppPreferences.preferences = getSharedPreferences("app_preferences", MODE_PRIVATE)
        appComponent = AppComponent(this)
    }
}

class AppComponent(private val application: Application) {

    /**
     * Gives the fragment the shared AndroidViewModelFactory for this application.
     */
    fun inject(fragment: RedeemGiftFragment) {
        fragment.viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }
}
