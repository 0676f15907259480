/*
 * Opens a URI with a VIEW intent, optionally carrying login navigation, then finishes the calling
 * activity.
 */
package no.renrolor.innlogging.library.extensions

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import no.renrolor.innlogging.core.navigation.LoginNavigation
import no.renrolor.innlogging.core.navigation.withLoginNavigation

internal fun AppCompatActivity.startAndFinish(uri: Uri, navigationModel: LoginNavigation? = null) {
    val intent = Intent(Intent.ACTION_VIEW, uri)
    navigationModel?.let {
        intent.withLoginNavigation(it)
    }
    startActivity(intent)
    // Not reached if startActivity throws because no app handles the URI.
    finish()
}
