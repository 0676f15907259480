/*
 * Shows a full-screen scrolling list of notifications. Each one sits in a swipeable row with share
 * and delete actions, and a clear-all button follows when there is more than one. A remembered
 * map, keyed by notification identifier, records which rows have their actions revealed. The swipe
 * callbacks write to it, and sharing closes the row again. Clicks, shares and deletes go to the
 * caller's callbacks, and handleNotifications runs when the view leaves composition.
 */
package no.renrolor.mobil.app.view.settings.notificationcenter.notifications

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import kotlinx.collections.immutable.ImmutableList
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.ListButtonComposable
import no.renrolor.mobil.app.view.screenmodels.NotificationScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun NotificationsView(
    notifications: ImmutableList<NotificationScreenModel>,
    onNotificationClick: (String, String) -> Unit,
    onShareClick: (String, String) -> Unit,
    onDeleteNotification: (String) -> Unit,
    onDeleteAllNotificationsClick: () -> Unit,
    handleNotifications: () -> Unit,
) {
    val context = LocalContext.current
    // Keyed by identifier rather than list index, so a row's revealed state stays with its
    // notification when the list order changes.
    val expandedStates = remember { mutableStateMapOf<String, Boolean>() }

    // New notifications start collapsed; existing states are kept.
    LaunchedEffect(notifications) {
        // Runs again whenever the notifications key changes.
        notifications.forEach { notification ->
            expandedStates.putIfAbsent(notification.identifier, false)
        }
    }
    // Notifications are handled when the view leaves the composition.
    DisposableEffect(Unit) {
        // The Unit key means the effect is never restarted by list changes, so handleNotifications
        // runs once, when the view is disposed.
        onDispose {
            handleNotifications()
        }
    }

    LazyColumn(Modifier.fillMaxSize()) {
        itemsIndexed(
            notifications,
            key = { _, item -> item.identifier },
        ) { index, _ ->
            val notification = notifications[index]
            // A missing entry, as on first composition before the effect above has run, compares
            // unequal to true and so counts as collapsed.
            val isExpanded = expandedStates[notification.identifier] == true

            // Delete only forwards the identifier. The row goes away only when the caller passes a
            // list without that notification.
            SwipeableNotificationWithActions(
                item = notification,
                isRevealed = isExpanded,
                onShareClick = {
                    onShareClick(notification.articleTitle, notification.articleUrl)
                    expandedStates[notification.identifier] = false
                },
                onDeleteNotification = { onDeleteNotification(notification.identifier) },
                onExpanded = { expandedStates[notification.identifier] = true },
                onCollapsed = { expandedStates[notification.identifier] = false },
                itemContent = {
                    NotificationListItemView(
                        context,
                        Modifier.clickable {
                            // The URL is passed first and the identifier second, matching the
                            // (String, String) parameter order the caller receives.
                            onNotificationClick(
                                notification.articleUrl,
                                notification.identifier,
                            )
                        },
                        notification,
                    )
                },
            )

            Spacer(Modifier.size(NrkTheme.dimensions.searchItemSpace))
        }
        // One notification shows only its row. Two or more add the clear-all button.
        if (notifications.size > 1) {
            item {
                ListButtonComposable(
                    text = stringResource(R.string.empty_notification_center),
                    backgroundColor = NrkTheme.colors.buttonType4,
                    colorSecondary = NrkTheme.colors.bodyBackground,
                    onClick = {
                        onDeleteAllNotificationsClick()
                    },
                )
                // This padding exists only with the button, so a single-item list ends at that
                // item's searchItemSpace spacer.
                Spacer(Modifier.size(NrkTheme.dimensions.bottomPadding))
            }
        }
    }
}
