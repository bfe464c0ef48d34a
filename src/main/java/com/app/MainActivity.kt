/*
 * Only sets activity_main as its content; screens come from fragments inside that layout.
 */
package com.app

import androidx.fragment.app.FragmentActivity

class MainActivity : FragmentActivity(R.layout.activity_main)
