/*
 * Renders the notification subscriptions screen from a SubscriptionsResult. A scaffold with a top
 * bar and snackbar host wraps a surface that shows a loading view, an error view with retry, or,
 * on success, two tabs over either the explore list or the user's own subscriptions. The selected
 * tab is local Compose state, and the current index is reported through onTabClick while that
 * tab's content is composed. Subscribe toggles from both lists go to the caller's onSubscribeClick
 * together with a callback the caller can invoke to show a notifications-disabled snackbar in this
 * screen.
 */
package no.renrolor.mobil.app.view.settings.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.ErrorView
import no.renrolor.mobil.app.view.custom.LoadingView
import no.renrolor.mobil.app.view.custom.NrkTopBarView
import no.renrolor.mobil.app.view.settings.subscription.explore.ExploreSubscriptionsView
import no.renrolor.mobil.app.view.settings.subscription.mysubscriptions.MySubscriptionsView
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.SnackbarUtil
import no.renrolor.mobil.app.view.viewmodel.SubscriptionsResult

/**
 * Preview that feeds mockResponse.getSuccess() with no-op callbacks, so it renders the tabbed
 * Success branch with the first tab selected.
 */
@NoliaPreview
@Composable
private fun SubscriptionsScreenPreview() {
    NrkTheme {
        SubscriptionsScreen(
            modifier = Modifier,
            isPushPermissionOn = true,
            subscriptionsResult = mockResponse.getSuccess(),
            onBackClick = {},
            launchSettingsIntent = {},
            onSubscribeClick = { _, _, _, _ -> },
            onShowMoreClick = { _, _ -> },
            onChannelClick = {},
            onRetryClick = {},
            onTabClick = {},
        )
    }
}

/**
 * The caller owns all data and actions; the only state kept here is the snackbar host and the
 * selected tab index.
 */
@Composable
fun SubscriptionsScreen(
    isPushPermissionOn: Boolean,
    launchSettingsIntent: () -> Unit,
    subscriptionsResult: SubscriptionsResult,
    onBackClick: () -> Unit,
    onSubscribeClick: (
        channel: String?,
        title: String,
        subscribe: Boolean,
        onPermissionNotGranted: () -> Unit,
    ) -> Unit,
    onShowMoreClick: (subscriptionId: String, title: String) -> Unit,
    onChannelClick: (url: String) -> Unit,
    onRetryClick: () -> Unit,
    onTabClick: (tabIndex: Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read during composition because the snackbar lambda below runs later, outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    // Scope tied to this composition, so a snackbar job still running is cancelled when the screen
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Remembered so the SnackbarHost in the scaffold and the launched show calls always refer to
    // the same host across recompositions.
    val snackbarState = remember { SnackbarHostState() }
    // Handed to the caller as onPermissionNotGranted; the caller decides when to invoke it, and
    // launching here lets it be called from plain, non-suspending code.
    val showNotificationsDisabledSnackbar: () -> Unit = {
        coroutineScope.launch {
            SnackbarUtil.showNotificationsDisabled(
                snackbarState,
                context,
            )
        }
    }
    // The content lambda's padding is applied to the surface so the lists are not drawn under the
    // top bar.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarState, snackbar = { Snackbar(it) }) },
        topBar = {
            NrkTopBarView(
                title = stringResource(id = R.string.notifications),
                onBackClick = onBackClick,
            )
        },
        content = {
            Surface(
                modifier = modifier
                    .fillMaxSize()
                    .padding(it),
                color = NrkTheme.colors.bodyBackground,
            ) {
                // Each result state replaces the whole surface content, so the tabs exist only
                // while the result is Success.
                when (subscriptionsResult) {
                    is SubscriptionsResult.Loading -> LoadingView()
                    is SubscriptionsResult.Failure -> {
                        ErrorView(
                            stringResourceId = R.string.error_something_went_wrong_subscriptions,
                            onRetryClick = onRetryClick,
                        )
                    }
                    is SubscriptionsResult.Success -> {
                        // Remembered inside the Success branch, so the index is kept across
                        // recompositions but is lost when the result leaves Success; coming back
                        // from Loading or Failure selects tab 0 again.
                        val tabIndex = remember { mutableIntStateOf(0) }
                        // The order here fixes the indices used below: 0 is explore and 1 is my
                        // subscriptions.
                        val tabs = listOf(
                            stringResource(R.string.explore_subscriptions),
                            stringResource(R.string.my_subscriptions),
                        )

                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            TabRow(
                                selectedTabIndex = tabIndex.intValue,
                                backgroundColor = NrkTheme.colors.background,
                                contentColor = NrkTheme.colors.text,
                                tabs = {
                                    tabs.forEachIndexed { index, title ->
                                        val selected = tabIndex.intValue == index
                                        // Keyed on the index so each tab keeps the same click
                                        // lambda across recompositions; a click only writes local
                                        // state, which recomposes the when below to swap the
                                        // content.
                                        val onClick = remember(index) {
                                            {
                                                tabIndex.intValue = index
                                            }
                                        }
                                        Tab(
                                            selected = selected,
                                            onClick = onClick,
                                            text = {
                                                Text(
                                                    text = title,
                                                    style = NrkTheme.typography.subheadRegular,
                                                )
                                            },
                                        )
                                    }
                                },
                            )
                            // onTabClick is called from composition, not from the tab click. It
                            // fires when the tab content first appears, with 0, and again on every
                            // recomposition of this branch, so the same index can be reported
                            // several times.
                            when (tabIndex.intValue) {
                                0 -> {
                                    onTabClick(tabIndex.intValue)
                                    // The explore list also gets the permission flag and settings
                                    // launcher. Its three-argument subscribe callback is widened
                                    // to the caller's four-argument form by appending the snackbar
                                    // lambda.
                                    ExploreSubscriptionsView(
                                        isPushPermissionOn = isPushPermissionOn,
                                        launchSettingsIntent = launchSettingsIntent,
                                        exploreSubscriptions = subscriptionsResult
                                            .exploreSubscriptions,
                                        onSubscribeClick = {
                                                subscriptionId: String?,
                                                subscriptionName: String,
                                                enable: Boolean,
                                            ->
                                            onSubscribeClick(
                                                subscriptionId,
                                                subscriptionName,
                                                enable,
                                                showNotificationsDisabledSnackbar,
                                            )
                                        },
                                        onShowMoreClick = onShowMoreClick,
                                        onChannelClick = onChannelClick,
                                    )
                                }
                                1 -> {
                                    onTabClick(tabIndex.intValue)
                                    // Only the list and the same widened subscribe callback are
                                    // passed here. Permission handling on this tab goes through
                                    // the snackbar lambda the caller may invoke.
                                    MySubscriptionsView(
                                        mySubscriptions = subscriptionsResult
                                            .mySubscriptions,
                                        onSubscribeClick = {
                                                subscriptionId: String?,
                                                subscriptionName: String,
                                                enable: Boolean,
                                            ->
                                            onSubscribeClick(
                                                subscriptionId,
                                                subscriptionName,
                                                enable,
                                                showNotificationsDisabledSnackbar,
                                            )
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        },
    )
}
