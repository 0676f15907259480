/*
 * Boots the app under Robolectric the way a device would. It finds the only activity the manifest
 * registers for MAIN/LAUNCHER, drives it through setup with that intent, and lets 1.5 s of work
 * run. It then saves a screenshot and prints the visible texts.
 */
package no.renrolor.mobil.app

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start under Robolectric (`mvn -B -q test -Dtest=Launch`): starts the manifest's launcher
 * activity with the stand-in servers running, writes target/screens/start.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Launch {
    @get:Rule val stopKoin = StopKoinRule()
    /**
     * The servers of StandInsRule are up before the activity makes its first requests.
     */
    @get:Rule val standIns = StandInsRule()

    @Test fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails the test if there is no launcher activity or more than one.
        val launcher = app.packageManager.queryIntentActivities(query, 0).single().activityInfo
        println("launcher activity: ${launcher.name}")
        val intent = Intent(query).setClassName(launcher.packageName, launcher.name)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launcher.name) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        // Gives network answers and recomposition time to arrive before the capture.
        settle(1500)
        println("screenshot: ${saveScreenshot(activity, "start")}")
        println("texts: ${visibleTexts(activity)}")
    }
}
