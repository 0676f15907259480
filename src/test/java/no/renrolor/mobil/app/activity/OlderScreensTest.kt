package no.renrolor.mobil.app.activity

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.test.core.app.ApplicationProvider
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.services.MorningPackService
import no.renrolor.mobil.app.services.NrkNoParsePushBroadcastReceiver
import no.renrolor.mobil.app.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class OlderScreensTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)

    @Test fun tipIsSentToTheTipsReceiver() {
        prefs.edit().putString("tipsersNavn", "Kari").putString("tipsersTelefonnummer", "12345678").commit()
        val activity = Robolectric.buildActivity(TipsViewActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.editTextTips)!!.setText("Treet har falt over veien")
        activity.findViewById<Button>(R.id.buttonSendTips)!!.performClick()

        val request = generateSequence { standIns.backend.takeRequest(10, TimeUnit.SECONDS) }
            .first { it.path == "/returia/03030/multipart/" }
        val body = request.body.readUtf8()
        assertTrue(body, listOf("Treet har falt over veien", "Tips fra Kari", "+4712345678").all { it in body })
        assertTrue(activity.isFinishing)
    }

    @Test fun chosenDistrictIsStored() {
        val activity = Robolectric.buildActivity(ChooseDKActivity::class.java).setup().get()
        val spinner = activity.findViewById<Spinner>(R.id.spinnerChooseDK)!!
        val hordaland = (0 until spinner.count).first { spinner.getItemAtPosition(it) == "Hordaland" }
        spinner.setSelection(hordaland)
        settle(100)
        assertEquals(4, prefs.getInt("dk", -1))
    }

    @Test fun morningPushStartsMorningServiceWhichNotifies() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val push = Intent("com.parse.push.intent.RECEIVE")
            .putExtra("com.parse.Data", """{"news":"{\"id\":\"morning_news\",\"title\":\"Morgen\"}"}""")
        NrkNoParsePushBroadcastReceiver().onReceive(app, push)
        val start = shadowOf(app).nextStartedService
        assertEquals(MorningPackService::class.java.name, start.component?.className)

        Robolectric.buildService(MorningPackService::class.java, start).create().startCommand(0, 1)
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        settle(5000) { manager.allNotifications.isNotEmpty() }
        assertEquals("Dette skjedde i natt", manager.allNotifications.single().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }
}
