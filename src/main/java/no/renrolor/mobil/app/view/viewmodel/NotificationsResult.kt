package no.renrolor.mobil.app.view.viewmodel

import kotlinx.collections.immutable.ImmutableList
import no.renrolor.mobil.app.view.screenmodels.NotificationScreenModel

/**
 * State of the notification center's notifications tab. Off means push permission is not granted;
 * Empty means no saved notifications.
 */
sealed interface NotificationsResult {
    data object Loading : NotificationsResult
    data object Off : NotificationsResult
    data object Empty : NotificationsResult
    data object Failure : NotificationsResult
    data class Success(val notifications: ImmutableList<NotificationScreenModel>) : NotificationsResult
}
