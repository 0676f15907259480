package no.renrolor.mobil.app.view.util

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import no.renrolor.mobil.app.R

object SnackbarUtil {

    /**
     * Tells that notifications are turned off for the app; the action opens the app's
     * notification settings.
     */
    suspend fun showNotificationsDisabled(hostState: SnackbarHostState, context: Context) {
        val result = hostState.showSnackbar(
            message = context.getString(R.string.error_popup_notifications_will_not_work),
            actionLabel = context.getString(R.string.open_notification_settings),
            duration = SnackbarDuration.Long,
        )
        if (result == SnackbarResult.ActionPerformed) {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
