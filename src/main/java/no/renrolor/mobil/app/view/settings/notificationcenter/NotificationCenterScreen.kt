/*
 * Renders a two-tab notification center where each tab swaps between loading, turned-off, error
 * and content views, driven by result objects the caller supplies. The screen owns only two pieces
 * of local state: the selected tab index and a snackbar host. Every data change and user action
 * goes out through callbacks. When a tab becomes active, its index is reported through onTabClick
 * so the caller can load that tab. A separate boolean flow triggers a confirmation snackbar for
 * subscription changes.
 */
package no.renrolor.mobil.app.view.settings.notificationcenter

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.NrkTopBarView
import no.renrolor.mobil.app.view.custom.TabRowComposable
import no.renrolor.mobil.app.view.custom.uistate.EmptyNotificationCenterView
import no.renrolor.mobil.app.view.custom.uistate.ErrorView
import no.renrolor.mobil.app.view.custom.uistate.LoadingView
import no.renrolor.mobil.app.view.custom.uistate.NotificationsTurnedOffView
import no.renrolor.mobil.app.view.settings.notificationcenter.notifications.NotificationsView
import no.renrolor.mobil.app.view.settings.notificationcenter.subscriptions.SubscriptionsView
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.viewmodel.NotificationsResult
import no.renrolor.mobil.app.view.viewmodel.SubscriptionResult

/**
 * The parameters are forwarded to child views unchanged, apart from onTabClick, which is invoked
 * from the tab effects, and the snackbar flow, which is collected here.
 */
@Composable
fun NotificationCenterScreen(
    notificationsResult: NotificationsResult,
    subscriptionResult: SubscriptionResult,
    onBackClick: () -> Unit,
    onRetryClickNotifications: () -> Unit,
    onRetryClickSubscriptions: () -> Unit,
    launchSettingsIntent: () -> Unit,
    showSubscribedOrUnsubscribedSnackbar: SharedFlow<Boolean>,
    onTabClick: (Int) -> Unit,
    onNotificationClick: (String, String) -> Unit,
    onShareClick: (String, String) -> Unit,
    onDeleteNotification: (String) -> Unit,
    onDeleteAllNotificationsClick: () -> Unit,
    onSubscribeClick: (String, String, Boolean, () -> Unit) -> Unit,
    handleNotifications: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The context is captured here because the snackbar text is resolved inside a coroutine, where
    // the composable stringResource cannot be called.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // This is remembered so that the same host survives recompositions; queued or visible
    // snackbars would be lost if it were recreated.
    val snackBarHostState = remember { SnackbarHostState() }

    // The effect is keyed on Unit, so collection starts once per composition and does not restart
    // if the caller later passes a different flow instance.
    LaunchedEffect(Unit) {
        var previousSnackBarJob: Job? = null
        // collectLatest cancellation cannot stop an earlier snackbar, because that snackbar runs
        // in the separate job launched below and the collect block returns at once. If true and
        // then false arrive quickly, the explicit cancel drops the first snackbar and only the
        // deactivated text stays.
        showSubscribedOrUnsubscribedSnackbar.collectLatest { subscribed ->
            // Only the snackbar for the latest subscription change is kept
            previousSnackBarJob?.cancel()
            // showSnackbar suspends until the snackbar is dismissed, so it is launched in the
            // composition scope to keep collection free to receive the next emission.
            previousSnackBarJob = scope.launch {
                snackBarHostState.showSnackbar(
                    context.getString(
                        if (subscribed) R.string.notifications_activated else R.string.notifications_deactivated
                    )
                )
            }
        }
    }
    // The Scaffold content padding is applied to the Surface so that the tabs do not sit under the
    // top bar.
    Scaffold(
        topBar = {
            NrkTopBarView(
                title = stringResource(R.string.notification_center),
                onBackClick = onBackClick
            )
        },
        snackbarHost = {
            SnackbarHost(snackBarHostState)
        }
    ) { padding ->
        Surface(
            modifier = modifier
                .fillMaxSize()
                .padding(padding),
            color = NrkTheme.colors.bodyBackground
        ) {
            // The default index 0 opens the subscriptions tab. The value uses remember rather than
            // rememberSaveable, so it starts at 0 again whenever this content is newly composed.
            var selectedTabIndex by remember { mutableIntStateOf(0) }
            val notificationsTabTitle = stringResource(R.string.notifications)
            val mySubscriptionsTabTitle = stringResource(R.string.my_subscriptions)
            // The list order fixes the index mapping, with 0 for subscriptions and 1 for
            // notifications, and it must match the branches of the when below.
            val tabTitles = listOf(mySubscriptionsTabTitle, notificationsTabTitle)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = NrkTheme.dimensions.explorePaddingHorizontal),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Tab selection only updates local state; the caller hears about the change
                // through the LaunchedEffect in the branch that becomes active.
                TabRowComposable(
                    modifier = Modifier.padding(
                        top = 20.dp,
                        bottom = 32.dp
                    ),
                    tabs = tabTitles,
                    selectedTabIndex = selectedTabIndex,
                    onTabSelected = { index ->
                        selectedTabIndex = index
                    }
                )
                // Any index other than 0 or 1 shows nothing below the tab row.
                when (selectedTabIndex) {
                    0 -> {
                        // The effect runs whenever this branch enters composition. Opening the
                        // screen calls onTabClick(0); switching to tab 1 removes this effect, and
                        // switching back runs it again.
                        LaunchedEffect(selectedTabIndex) {
                            onTabClick.invoke(selectedTabIndex)
                        }
                        // The subscriptions tab has no Empty state, so empty lists go to
                        // SubscriptionsView inside Success.
                        when (subscriptionResult) {
                            is SubscriptionResult.Loading -> LoadingView()
                            is SubscriptionResult.Off -> {
                                // Both tabs route their Off state to the same settings callback.
                                NotificationsTurnedOffView {
                                    launchSettingsIntent.invoke()
                                }
                            }

                            is SubscriptionResult.Failure -> {
                                // The retry action for this error is the subscriptions-specific
                                // callback, so a retry does not reload notifications.
                                ErrorView(
                                    messageRes = R.string.error_something_went_wrong_subscriptions,
                                    onRetry = onRetryClickSubscriptions,
                                    topPadding = 150.dp
                                )
                            }

                            is SubscriptionResult.Success -> {
                                // Both lists and onSubscribeClick are passed through as given; the
                                // screen does not interpret the four subscribe arguments.
                                SubscriptionsView(
                                    mySubscriptions = subscriptionResult.mySubscriptions,
                                    trendingSubscriptions = subscriptionResult.trendingSubscriptions,
                                    onSubscribeClick = onSubscribeClick
                                )
                            }
                        }
                    }

                    1 -> {
                        // This follows the same pattern as tab 0, so entering this branch reports
                        // index 1 to the caller.
                        LaunchedEffect(selectedTabIndex) {
                            onTabClick.invoke(selectedTabIndex)
                        }
                        // Unlike subscriptions, notifications have a separate Empty state that is
                        // shown instead of an empty list.
                        when (notificationsResult) {
                            is NotificationsResult.Loading -> LoadingView()
                            is NotificationsResult.Off -> {
                                NotificationsTurnedOffView {
                                    launchSettingsIntent.invoke()
                                }
                            }

                            is NotificationsResult.Empty -> EmptyNotificationCenterView()
                            is NotificationsResult.Failure -> {
                                ErrorView(
                                    messageRes = R.string.error_something_went_wrong_notifications,
                                    onRetry = onRetryClickNotifications,
                                    topPadding = 150.dp
                                )
                            }

                            is NotificationsResult.Success -> {
                                // All notification actions are forwarded untouched to
                                // NotificationsView.
                                NotificationsView(
                                    notifications = notificationsResult.notifications,
                                    onNotificationClick = onNotificationClick,
                                    onShareClick = onShareClick,
                                    onDeleteNotification = onDeleteNotification,
                                    onDeleteAllNotificationsClick = onDeleteAllNotificationsClick,
                                    handleNotifications = handleNotifications
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * This previews the screen on a Pixel 7 in night mode, with both tabs loading.
 */
@Preview(
    name = "Phone - Notification Center - Mine abonnement",
    device = Devices.PIXEL_7,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun NotificationCenterScreenPreview() {
    NrkTheme {
        // The MutableSharedFlow never emits, so the preview shows no snackbar, and every callback
        // is a no-op.
        NotificationCenterScreen(
            notificationsResult = NotificationsResult.Loading,
            subscriptionResult = SubscriptionResult.Loading,
            onBackClick = { },
            onRetryClickNotifications = { },
            onRetryClickSubscriptions = { },
            launchSettingsIntent = { },
            showSubscribedOrUnsubscribedSnackbar = MutableSharedFlow(),
            onTabClick = { },
            onNotificationClick = { _, _ -> },
            onShareClick = { _, _ -> },
            onDeleteNotification = { _ -> },
            onDeleteAllNotificationsClick = { },
            onSubscribeClick = { _, _, _, _ -> },
            handleNotifications = { }
        )
    }
}
