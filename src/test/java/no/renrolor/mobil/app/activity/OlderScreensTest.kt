/*
 * Robolectric tests for the older activity screens: sending a tip, refusing a short tip number,
 * choosing a district, the text size setting, and the notifications the push receiver leads to.
 * Each test drives a screen, then checks the "MyAppPrefs" preferences, the requests recorded by
 * the StandInsRule backend, or the shadow NotificationManager. Both morning tests go through
 * morningNotification, which hands a push straight to NrkNoParsePushBroadcastReceiver, checks that
 * MorningPackService was started, runs that service and returns the one notification it posted.
 * Tests that replace the backend's dispatcher keep the previous one and pass every other request
 * on to it, so the rest of the backend answers as usual.
 */
package no.renrolor.mobil.app.activity

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.services.MorningPackService
import no.renrolor.mobil.app.services.NrkNoParsePushBroadcastReceiver
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.enums.TipsTypeEnum
import no.renrolor.stubs.backend.StandInBackend
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/**
 * The qualifiers fix screen width, height and density, so resources and layouts are chosen the
 * same way on every run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class OlderScreensTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    /**
     * The screens under test read and write this file: tests seed it before building an activity
     * and read it back afterwards.
     */
    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)

    /**
     * The name and number are seeded first, so sending should not stop to ask for them.
     */
    @Test fun tipWithNameAndNumberIsSentWithItsAttachment() {
        prefs.edit().putString("tipsersNavn", "Kari").putString("tipsersTelefonnummer", "12345678").commit()
        val activity = Robolectric.buildActivity(TipsViewActivity::class.java).setup().get()
        activity.findViewById<ImageButton>(R.id.buttonTipsPhoto)!!.performClick()
        val chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // The chooser item is found by TipsTypeEnum.ALBUM_IMAGE.type, so the index follows that
        // text and not a fixed position in the dialog.
        chooser.clickOnItem(chooser.items.indexOf(TipsTypeEnum.ALBUM_IMAGE.type))
        // The 64 bytes (0 to 63) only make the file exist; of the picture, only its name "tre.jpg"
        // is checked, as attachment.1.
        val image = File(activity.cacheDir, "tre.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // Robolectric launches no started activity, so the picker the chooser started is answered
        // here with RESULT_OK and the file's Uri.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        activity.findViewById<EditText>(R.id.editTextTips)!!.setText("Treet har falt over veien")
        activity.findViewById<Button>(R.id.buttonSendTips)!!.performClick()

        // The cast is needed because the server types its dispatcher as a plain Dispatcher; tips
        // holds one field map per received tip.
        val tips = (standIns.backend.dispatcher as StandInBackend).tips
        // Sending does not finish within performClick, so settle gets up to 10000 ms for a tip to
        // arrive.
        settle(10000) { tips.isNotEmpty() }
        val tip = tips.single()
        // The stored number "12345678" goes out as "+4712345678", and the subject is built from
        // the name: "Tips fra Kari".
        assertEquals(listOf("Kari", "+4712345678", "Tips fra Kari", "tre.jpg"), listOf("name", "phone", "subject", "attachment.1").map { tip[it] })
        // Only the start of the body is checked.
        assertTrue(tip["body"]!!.startsWith("Treet har falt over veien"))
        assertTrue(activity.isFinishing)
    }

    /**
     * Opened with the "nameOnly" extra set to true.
     */
    @Test fun tooShortNumberIsRefusedAndNothingStored() {
        val activity = Robolectric.buildActivity(TipsSettingsActivity::class.java, Intent().putExtra("nameOnly", true)).setup().get()
        val number = activity.findViewById<TextView>(R.id.editTextNumber)!!
        // Seven digits: saving is expected to put the minimum-length error on the field and keep
        // the screen open.
        number.text = "1234567"
        activity.findViewById<Button>(R.id.tipsSettingsSave)!!.performClick()
        assertEquals(activity.getString(R.string.tips_nummer_minste_antall_tegn), number.error?.toString())
        assertFalse(activity.isFinishing)
        // Leaving with back after the refused save gives RESULT_CANCELED, and no number may have
        // been written.
        activity.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertFalse(prefs.contains("tipsersTelefonnummer"))
    }

    @Test fun chosenDistrictIsStored() {
        val activity = Robolectric.buildActivity(ChooseDKActivity::class.java).setup().get()
        val spinner = activity.findViewById<Spinner>(R.id.spinnerChooseDK)!!
        // The position is found by the item's text, so the test does not depend on the spinner's
        // order.
        val hordaland = (0 until spinner.count).first { spinner.getItemAtPosition(it) == "Hordaland" }
        spinner.setSelection(hordaland)
        // Spinner selection callbacks are posted rather than run at once, so the looper is settled
        // before the preference is read.
        settle(100)
        assertEquals(4, prefs.getInt("dk", -1))
    }

    @Test fun textSizeChoiceChangesWebViewZoom() {
        val sizes = Robolectric.buildActivity(TextSizeActivity::class.java).setup().get()
        // Setting progress in code triggers the seek bar's listener, which is expected to store 4
        // under "Zoom level".
        sizes.findViewById<SeekBar>(R.id.zoomLevel)!!.progress = 4
        assertEquals(4, prefs.getInt("Zoom level", -1))
        // ModalWebViewActivity is built after the setting has been stored, so its web view should
        // pick up the stored level as textZoom 129.
        val page = Robolectric.buildActivity(ModalWebViewActivity::class.java).setup().get()
        assertEquals(129, page.findViewById<WebView>(R.id.modalWebView)!!.settings.textZoom)
    }

    /**
     * The push's own title is "Morgen", but the notification is expected to be titled "Dette
     * skjedde i natt".
     */
    @Test fun morningPushStartsMorningServiceWhichNotifies() {
        assertEquals("Dette skjedde i natt", morningNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    /** The story's picture can't be fetched (a poor network): the notification goes out without it. */
    @Test fun morningStoryWhosePictureFailsIsStillNotified() {
        // The current dispatcher is kept, so all requests except picture requests keep their usual
        // answers.
        val backend = standIns.backend.dispatcher
        standIns.backend.dispatcher = object : Dispatcher() {
            // Any path containing "/bilder/" gets HTTP 500; everything else goes to the previous
            // dispatcher.
            override fun dispatch(request: RecordedRequest): MockResponse =
                if ("/bilder/" in request.path!!) MockResponse().setResponseCode(500) else backend.dispatch(request)
        }
        assertEquals("Dette skjedde i natt", morningNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    /** A news push that names a picture: the notifier fetches it off the main thread, and the story is posted. */
    @Test fun newsPushWithAPictureIsNotified() {
        prefs.edit().putBoolean("GCMpush", true).commit()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The image URL points at the rule's backend, so fetching the picture stays within the
        // test.
        val story = """{"id":"n1","title":"Storm i nord","contents":"Full storm","image":"${standIns.backend.url("/bilder/vulkan.png")}"}"""
        // Registered here as the manifest registers it (Robolectric delivers to no manifest receiver).
        app.registerReceiver(NrkNoParsePushBroadcastReceiver(), IntentFilter("com.parse.push.intent.RECEIVE"), Context.RECEIVER_NOT_EXPORTED)
        // setPackage makes the broadcast explicit to the app itself, which the receiver registered
        // as not exported accepts.
        app.sendBroadcast(Intent("com.parse.push.intent.RECEIVE").setPackage(app.packageName)
            .putExtra("com.parse.Data", org.json.JSONObject().put("news", story).toString()))
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The picture is fetched off the main thread, so settle gets up to 5000 ms for a
        // notification to be posted.
        settle(5000) { manager.allNotifications.isNotEmpty() }
        assertEquals("Storm i nord", manager.allNotifications.single().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    private fun morningNotification(): Notification {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The escaped inner JSON carries the id "morning_news"; the assertion below expects that
        // push to start MorningPackService.
        val push = Intent("com.parse.push.intent.RECEIVE")
            .putExtra("com.parse.Data", """{"news":"{\"id\":\"morning_news\",\"title\":\"Morgen\"}"}""")
        // onReceive is called directly, so no receiver has to be registered for this path.
        NrkNoParsePushBroadcastReceiver().onReceive(app, push)
        val start = shadowOf(app).nextStartedService
        assertEquals(MorningPackService::class.java.name, start.component?.className)

        // The started intent is passed on so the service sees the push's extras; startCommand gets
        // flags 0 and start id 1.
        Robolectric.buildService(MorningPackService::class.java, start).create().startCommand(0, 1)
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        settle(5000) { manager.allNotifications.isNotEmpty() }
        // single() fails if more than one notification was posted.
        return manager.allNotifications.single()
    }
}
