/*
 * Renders a subscription details screen as a Scaffold with a top bar and a snackbar host. Its
 * content switches on a loading, failure or success result. On success, a lazy list shows each
 * group's optional heading followed by its promoted channels. Subscribe clicks from the list gain
 * a fourth argument: a lambda that shows a notifications-disabled snackbar, so the caller decides
 * whether that message appears. The snackbar host state and coroutine scope are remembered once in
 * the screen and shared between the Scaffold and that lambda.
 */
package no.renrolor.mobil.app.view.settings.subscription.detail

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.ErrorView
import no.renrolor.mobil.app.view.custom.LoadingView
import no.renrolor.mobil.app.view.custom.NrkTopBarView
import no.renrolor.mobil.app.view.screenmodels.SubscriptionDetailsScreenModel
import no.renrolor.mobil.app.view.settings.subscription.explore.PromotedChannelView
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.SnackbarUtil
import no.renrolor.mobil.app.view.viewmodel.SubscriptionDetailsResult

@Composable
fun SubscriptionDetailsScreen(
    topBarTitle: String,
    subscriptionDetailsResult: SubscriptionDetailsResult,
    onBackClick: () -> Unit,
    onChannelClick: (String) -> Unit,
    onSubscribeClick: (channel: String?, title: String, subscribe: Boolean, onNotificationsDisabled: () -> Unit) -> Unit,
    onRetryClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The scope follows this composable's lifetime, so a snackbar coroutine still running is
    // cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // remember keeps one host state across recompositions; a fresh state on each recomposition
    // would disconnect the SnackbarHost from messages already shown.
    val snackbarHostState = remember { SnackbarHostState() }

    // Handed to the subscribe callback so it can tell the user that notifications are turned off
    val showNotificationsDisabledSnackbar: () -> Unit = {
        coroutineScope.launch {
            // Runs inside a coroutine launched from the remembered scope, so the lambda returns at
            // once and can be called from plain, non-suspending click handlers.
            SnackbarUtil.showNotificationsDisabled(
                hostState = snackbarHostState,
                context = context,
            )
        }
    }

    Scaffold(
        topBar = {
            NrkTopBarView(
                title = topBarTitle,
                onBackClick = onBackClick
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        content = { innerPadding ->
            Surface(
                modifier = modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                color = NrkTheme.colors.menuBackground,
            ) {
                // Only the result passed in decides what is drawn; a new result from the caller
                // recomposes this block into loading, error or list.
                when (subscriptionDetailsResult) {
                    is SubscriptionDetailsResult.Loading -> LoadingView()
                    is SubscriptionDetailsResult.Failure -> {
                        // Retry is forwarded unchanged; this screen keeps no retry or error state
                        // of its own.
                        ErrorView(
                            stringResourceId = R.string.error_something_went_wrong_subscriptions,
                            onRetryClick = onRetryClick
                        )
                    }

                    is SubscriptionDetailsResult.Success -> {
                        // The three-argument list callback is adapted here, e.g. (channel, title,
                        // true) becomes onSubscribeClick(channel, title, true,
                        // showNotificationsDisabledSnackbar).
                        SubscriptionDetailsView(
                            subscription = subscriptionDetailsResult.subscriptionDetails,
                            onChannelClick = onChannelClick,
                            onSubscribeClick = { channel, title, subscribe ->
                                onSubscribeClick(channel, title, subscribe, showNotificationsDisabledSnackbar)
                            }
                        )
                    }
                }
            }
        }
    )
}

@Composable
private fun SubscriptionDetailsView(
    subscription: SubscriptionDetailsScreenModel,
    onChannelClick: (String) -> Unit,
    onSubscribeClick: (channel: String?, title: String, subscribe: Boolean) -> Unit,
) {
    LazyColumn() {
        // Each lazy item is a whole group, so a group's heading and all of its channels are
        // composed together rather than one channel at a time.
        items(subscription.items) { group ->

            group.title?.let {
                Text(
                    modifier = Modifier.padding(NrkTheme.dimensions.nrkSmall),
                    text = it,
                    style = NrkTheme.typography.headline
                )
            }

            // A Divider follows every channel, including the last one in a group.
            group.promotedChannels.forEach { promotedChannel ->
                PromotedChannelView(
                    channel = promotedChannel,
                    onChannelClick = onChannelClick,
                    onSubscribeClick = onSubscribeClick
                )
                Divider()
            }
        }
    }
}

@Composable
@Preview
private fun SubscriptionDetailsScreenPreview() {
    NrkTheme {
        // Shows only the Loading state with no-op callbacks, so no subscription data is needed to
        // render it.
        SubscriptionDetailsScreen(
            topBarTitle = "Topic",
            subscriptionDetailsResult = SubscriptionDetailsResult.Loading,
            onBackClick = {},
            onChannelClick = {},
            onSubscribeClick = { _, _, _, _ -> },
            onRetryClick = {}
        )
    }
}
