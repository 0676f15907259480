/*
 * Handles share broadcasts sent from notifications. It takes the title extra and the intent's data
 * string as the link, using empty strings when either is missing, and shares only when a context
 * is present.
 */
package no.renrolor.mobil.app.service.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import no.renrolor.mobil.app.view.util.NavigationUtil

//Used for sharing from notifications
class ShareBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        val title = intent?.getStringExtra(INTENT_SHARE_TITLE) ?: ""
        val link = intent?.dataString ?: ""

        context?.let {
            NavigationUtil.shareContent(title, link, context)
        }
    }

    companion object {
        val INTENT_SHARE_TITLE = "INTENT_SHARE_TITLE"
    }
}
