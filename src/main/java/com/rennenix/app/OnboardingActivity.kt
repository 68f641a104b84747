/*
 * Entry screen that reads "onboarding_done" from the "rennenix" preferences: once the flag is set
 * it forwards to MainActivity and closes itself, otherwise it shows onboarding content built from
 * the TV flag, those preferences and this activity.
 */
package com.rennenix.app

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class OnboardingActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val prefs = getSharedPreferences("rennenix", MODE_PRIVATE)
        // Onboarding runs once; after that this screen only forwards to the main screen.
        if (prefs.getBoolean("onboarding_done", false)) {
            startActivity(Intent(this, MainActivity::class.java))
            // finish() takes this screen off the back stack, and return keeps setContent from
            // running.
            finish()
            return
        }

        val isTV = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

        setContent {
            OnboardingContent(isTV, prefs, this@OnboardingActivity).invoke()
        }
    }
}
