package com.valtavo.windmill

import android.widget.TextView
import com.valtavo.windmill.activity.LanuchActivity
import com.valtavo.windmill.api.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchScreenTest {

    @Test
    fun launchShowsVersionLabel() {
        val activity = Robolectric.buildActivity(LanuchActivity::class.java).setup().get()
        val label = activity.findViewById<TextView>(R.id.versionLabel)
        assertEquals("Version " + AppConfig.appVersion, label.text.toString())
    }
}
