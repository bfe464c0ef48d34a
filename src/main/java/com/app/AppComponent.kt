package com.app

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import com.app.features.view.fragment.RedeemGiftFragment

class AppComponent(private val application: Application) {

    fun inject(fragment: RedeemGiftFragment) {
        fragment.viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }
}
