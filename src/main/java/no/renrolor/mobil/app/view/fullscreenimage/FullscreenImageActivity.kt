/*
 * Shows one image full screen from intent extras: it reads the URL, credit and content
 * description, and with no URL it shows an error toast and closes. Otherwise it draws the screen
 * in the app theme, with close finishing the activity.
 */
package no.renrolor.mobil.app.view.fullscreenimage

import android.os.Bundle
import android.widget.Toast

import androidx.activity.compose.setContent

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.BaseActivity
import no.renrolor.mobil.app.view.theme.NrkTheme

class FullscreenImageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras

        val imageUrl = extras?.getString("IMAGE_URL")
        val credit = extras?.getString("CREDIT")
        val contentDescription = extras?.getString("CONTENT_DESCRIPTION")

        // Only the URL is required; a null credit or description is passed on unchanged.
        if (imageUrl == null) {
            Toast.makeText(this, getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        setContent {
            NrkTheme {
                FullscreenImageScreen(imageUrl = imageUrl, contentDescription = contentDescription, credit = credit, onCloseClick = { finish() })
            }
        }
    }

    // The fullscreen image keeps the current orientation.
    override fun setScreenOrientationToLandscapeIfPhone() {}
}
