package no.renrolor.mobil.app.view.settings.notificationcenter

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.findNavController
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.NotificationsResult
import no.renrolor.mobil.app.view.viewmodel.SubscriptionResult

/**
 * The notification center's content: NotificationCenterScreen wired to the fragment. Back pops this
 * screen through the compose view's nav controller; turning notifications on opens the system
 * notification settings; a notification is shared with its article title and URL.
 */
@Composable
fun NotificationCenterContent(
    fragment: NotificationCenterFragment,
    composeView: ComposeView,
    notificationsResult: NotificationsResult,
    subscriptionsResult: SubscriptionResult,
    onRetryRetrieveNotifications: () -> Unit,
    onRetryFetchSubscriptions: () -> Unit,
    onTabClick: (Int) -> Unit,
    onNotificationClick: (String, String) -> Unit,
    onDeleteNotification: (String) -> Unit,
    onDeleteAllNotifications: () -> Unit,
    onHandleNotifications: () -> Unit,
) {
    val viewModel = fragment.notificationCenterViewModel
    NotificationCenterScreen(
        notificationsResult = notificationsResult,
        subscriptionResult = subscriptionsResult,
        onBackClick = { composeView.findNavController().popBackStack() },
        onRetryClickNotifications = onRetryRetrieveNotifications,
        onRetryClickSubscriptions = onRetryFetchSubscriptions,
        launchSettingsIntent = { NavigationUtil.navigateToNotificationSettings(fragment.requireContext()) },
        showSubscribedOrUnsubscribedSnackbar = viewModel.showSubscribedOrUnsubscribedSnackbar,
        onTabClick = onTabClick,
        onNotificationClick = onNotificationClick,
        onShareClick = { title, url -> NavigationUtil.shareContent(title, url, fragment.requireContext()) },
        onDeleteNotification = onDeleteNotification,
        onDeleteAllNotificationsClick = onDeleteAllNotifications,
        onSubscribeClick = { channel, title, subscribe, onPermissionNotGranted ->
            // As in the subscriptions screen: permission first, then the change; a refused
            // permission shows the screen's notifications-disabled message.
            fragment.checkPushPermission(
                {
                    viewModel.setIsPushPermissionOn(true)
                    viewModel.onSubscribeClick(channel, title, subscribe)
                },
                onPermissionNotGranted,
            )
        },
        handleNotifications = onHandleNotifications,
    )
}
