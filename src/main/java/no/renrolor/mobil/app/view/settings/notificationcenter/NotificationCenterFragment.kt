/*
 * Shows the notification center as a Compose UI inside a fragment. It feeds the view model's state
 * flows into NotificationCenterContent and sends that content's callbacks back to the view model
 * or to helpers here. Push permission is checked again on creation and on each resume, and
 * notifications are marked read when the fragment stops. A flag from the view model starts a sport
 * subscription offer, and tab clicks log a view only while the matching first-time flag is still
 * set.
 */
package no.renrolor.mobil.app.view.settings.notificationcenter

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.view.BaseFragment
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.NotificationCenterViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import no.renrolor.mobil.app.constants.Constants

class NotificationCenterFragment : BaseFragment() {

    private val multiLogger: MultiLogger by inject()

    /**
     * The owner producer scopes this view model to this fragment, so it is not shared with the
     * activity or with other fragments.
     */
    internal val notificationCenterViewModel: NotificationCenterViewModel by viewModel(ownerProducer = { this })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        notificationCenterViewModel.checkForPushPermission(requireActivity())
        val composeView = ComposeView(requireContext())
        // Ties the composition to the fragment's view lifecycle, so it is disposed when the
        // fragment's view is destroyed rather than when the window detaches.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            val subscriptionsResult by notificationCenterViewModel.subscriptionsResult.collectAsState()
            val notificationsResult by notificationCenterViewModel.notificationsResult.collectAsState()
            // Each collected value recomposes the content when its flow emits, so the UI always
            // shows the latest notifications, subscriptions and offer flag.
            val subscribeUserToSport by notificationCenterViewModel.subscribeUserToSport.collectAsState()

            // Offer the sport subscription when the view model asks for it
            LaunchedEffect(subscribeUserToSport) {
                // The effect runs again each time the key changes, including back to false after
                // clearing, so this check keeps a false value from starting an offer.
                if (subscribeUserToSport) {
                    subscribeUserToSportPromo()
                }
            }

            NrkTheme {
                NotificationCenterContent(
                    fragment = this,
                    composeView = composeView,
                    notificationsResult = notificationsResult,
                    subscriptionsResult = subscriptionsResult,
                    onRetryRetrieveNotifications = notificationCenterViewModel::onRetryClickRetrieveNotifications,
                    onRetryFetchSubscriptions = notificationCenterViewModel::onRetryClickFetchSubscriptions,
                    onTabClick = ::logTabClick,
                    onNotificationClick = ::onNotificationClick,
                    onDeleteNotification = notificationCenterViewModel::deleteSingleSavedNotification,
                    onDeleteAllNotifications = notificationCenterViewModel::deleteAllSavedNotifications,
                    onHandleNotifications = ::handleNotifications,
                )
            }
        }
        return composeView
    }

    override fun onResume() {
        super.onResume()
        // Checking again on resume picks up permission changes made outside the app, such as after
        // returning from the system notification settings.
        notificationCenterViewModel.checkForPushPermission(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        notificationCenterViewModel.setNotificationsToRead()
    }

    private fun subscribeUserToSportPromo() {
        // Clearing first sets the key back to false, so a later request from the view model
        // changes the key again and shows the offer once more.
        notificationCenterViewModel.clearSubscribeUserToSport()
        // The first lambda marks push permission as on and subscribes to the sport channel. The
        // second opens the system notification settings.
        checkPushPermission(
            {
                notificationCenterViewModel.setIsPushPermissionOn(true)
                notificationCenterViewModel.onSubscribeClick(
                    Constants.CATEGORY_SPORT_CHANNEL,
                    "Sport",
                    true,
                )
            },
            {
                NavigationUtil.navigateToNotificationSettings(requireContext())
            }
        )
    }

    private fun onNotificationClick(url: String, identifier: String) {
        notificationCenterViewModel.setNotificationToRead(identifier)
        NavigationUtil.launchUrl(url, requireContext())
    }

    private fun handleNotifications() {
        notificationCenterViewModel.setNotificationsToRead()
        // After everything is marked read, cancelAll removes every notification this app still
        // shows in the status bar.
        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE)
        (notificationManager as NotificationManager).cancelAll()
    }

    private fun logTabClick(tabIndex: Int) {
        // Tab 1 logs "notification-center" and tab 0 logs "my-subscriptions". Each log happens
        // only while its view model flag is true, and the flag is then set to false.
        if (tabIndex == 1 && notificationCenterViewModel.firstTimeSubscriptionsView) {
            multiLogger.logView("notification-center")
            notificationCenterViewModel.firstTimeSubscriptionsView = false
        }
        if (tabIndex == 0 && notificationCenterViewModel.firstTimeExploreSubscriptionsView) {
            multiLogger.logView("my-subscriptions")
            notificationCenterViewModel.firstTimeExploreSubscriptionsView = false
        }
    }
}
