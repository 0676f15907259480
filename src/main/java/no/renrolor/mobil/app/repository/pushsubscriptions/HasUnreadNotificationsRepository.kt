package no.renrolor.mobil.app.repository.pushsubscriptions

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The app-wide "unread notifications" flag behind the unread dots; raised when a push is stored,
 * cleared when the notification center has been seen.
 */
class HasUnreadNotificationsRepository {
    private val _hasUnreadNotifications = MutableStateFlow(false)
    val hasUnreadNotifications: StateFlow<Boolean> = _hasUnreadNotifications.asStateFlow()

    fun setHasUnreadNotifications() {
        _hasUnreadNotifications.value = true
    }

    fun clearHasUnreadNotifications() {
        _hasUnreadNotifications.value = false
    }
}
