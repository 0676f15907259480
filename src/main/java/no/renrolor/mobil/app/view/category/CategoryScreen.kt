/*
 * Renders a category page as a Compose scaffold whose top bar, body and snackbars are all driven
 * by parameters passed in from outside. The CategoryResult picks the body: an error view with
 * retry, a loading view, or the category content wrapped in pull-to-refresh. A bell button in the
 * top bar toggles notification subscription through onSubscribeClick, and a shared Boolean flow
 * reports the outcome back as a snackbar. User actions are forwarded as callbacks, so the screen
 * keeps only snackbar and pull-refresh UI state of its own. Two previews render it with sample
 * data.
 */
package no.renrolor.mobil.app.view.category

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.NrkTopBarView
import no.renrolor.mobil.app.view.custom.uistate.ErrorView
import no.renrolor.mobil.app.view.custom.uistate.LoadingView
import no.renrolor.mobil.app.view.screenmodels.CategoryPlugScreenModel
import no.renrolor.mobil.app.view.screenmodels.CategoryScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.SnackbarUtil
import no.renrolor.mobil.app.view.viewmodel.CategoryResult
import androidx.compose.material.SnackbarData
import no.renrolor.mobil.app.view.custom.NrkSnackbar
import no.renrolor.mobil.app.view.util.pdCategory

/**
 * Holds no category data itself: each input arrives as a parameter and each interaction goes back
 * through a callback, so the caller owns loading, refreshing and subscription state.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CategoryScreen(
    categoryTitle: String,
    showSubscribedOrUnsubscribedSnackbar: SharedFlow<Boolean>,
    categoryResult: CategoryResult,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    onBackClick: () -> Unit,
    onRetryClick: () -> Unit,
    onSubscribeClick: (channel: String?, title: String, subscribe: Boolean, onSubscriptionFailure: () -> Unit) -> Unit,
    onPlugClick: (id: String?, url: String?, deeplinkUrl: String?, categoryTitle: String?) -> Unit,
    onShareClick: (title: String?, url: String?) -> Unit,
    onReadLaterClick: (categoryPlug: CategoryPlugScreenModel, imageUrl: String?) -> Unit,
    onCategoryButtonClick: (url: String) -> Unit,
    onNewsCenterItemClick: (categoryId: Int, index: Int) -> Unit,
    onSubscribeToSportClick: (channel: String?) -> Unit,
    isSubscribedToSport: Boolean,
) {
    // Context is captured here because the snackbar strings are looked up inside coroutines,
    // outside composition, where stringResource cannot be called.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Remembered so the same host survives recomposition; both the flow-driven status snackbars
    // and the notifications-disabled snackbar are shown through it.
    val snackbarHostState = remember { SnackbarHostState() }

    // Built once per scope and context, then handed to onSubscribeClick as its failure callback,
    // so the caller can trigger the notifications-disabled snackbar without access to the host
    // state.
    val showNotificationsDisabledSnackbar = remember(coroutineScope, context) {
        {
            coroutineScope.launch {
                SnackbarUtil.showNotificationsDisabled(
                    hostState = snackbarHostState,
                    context = context,
                )
            }
            // Makes the lambda return Unit instead of the Job from launch, matching the () -> Unit
            // type of the onSubscriptionFailure parameter.
            Unit
        }
    }

    // Keyed on Unit, so collection starts once when the screen enters composition and is not
    // restarted if a different flow is passed on a later recomposition.
    LaunchedEffect(Unit) {
        // Keeps the coroutine that shows the current status snackbar across emissions so the next
        // emission can cancel it.
        var job: Job? = null
        showSubscribedOrUnsubscribedSnackbar.collectLatest {
            // Replace any snackbar still showing so only the latest state is shown
            job?.cancel()
            // Showing the snackbar in its own coroutine keeps the collector free; showSnackbar
            // suspends until dismissal, and cancelling its coroutine dismisses the snackbar. An
            // emission of true shows the activated text, false the deactivated text.
            job = coroutineScope.launch {
                snackbarHostState.showSnackbar(
                    if (it) context.getString(R.string.notifications_activated)
                    else context.getString(R.string.notifications_deactivated),
                )
            }
        }
    }

    Scaffold(
        topBar = {
            NrkTopBarView(
                title = categoryTitle,
                onBackClick = onBackClick,
                actions = {
                    if (categoryResult is CategoryResult.Success) {
                        val category = categoryResult.category
                        // The bell appears only for a loaded category and only when isSubscribable
                        // is true.
                        if (category.isSubscribable) {
                            // Requests the opposite of the current state: with isSubscribed false
                            // the callback receives subscribe = true, and with isSubscribed true
                            // it receives false.
                            IconButton(
                                onClick = {
                                    onSubscribeClick(
                                        category.subscriptionChannel,
                                        category.title,
                                        !category.isSubscribed,
                                        showNotificationsDisabledSnackbar,
                                    )
                                },
                            ) {
                                // Color.Unspecified leaves the drawable in its own colors; the
                                // active drawable and the unsubscribe description together mark an
                                // existing subscription.
                                Icon(
                                    painter = painterResource(
                                        id = if (category.isSubscribed) R.drawable.nrk_bell__active
                                        else R.drawable.nrk_bell,
                                    ),
                                    contentDescription = if (category.isSubscribed) {
                                        stringResource(id = R.string.unsubscribe_from_notifications)
                                    } else {
                                        stringResource(id = R.string.subscribe_to_notifications)
                                    },
                                    tint = Color.Unspecified,
                                )
                            }
                        }
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState, snackbar = { snackbarData -> NrkSnackbar(data = snackbarData) }) },
    ) { paddingValues ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            color = NrkTheme.colors.bodyBackground,
        ) {
            // Loading and Failure replace the whole body, so pull-to-refresh is only reachable
            // once a category has loaded.
            when (categoryResult) {
                is CategoryResult.Failure -> ErrorView(messageRes = R.string.error_something_went_wrong_with_category, onRetry = onRetryClick)
                is CategoryResult.Loading -> LoadingView()
                is CategoryResult.Success -> {
                    // isRefreshing comes from the caller and drives both this state and the
                    // indicator; onRefresh is invoked when the user pulls far enough to trigger a
                    // refresh.
                    val pullRefreshState = rememberPullRefreshState(refreshing = isRefreshing, onRefresh = onRefresh)
                    Box(modifier = Modifier.pullRefresh(pullRefreshState)) {
                        CategoryView(
                            category = categoryResult.category,
                            onPlugClick = onPlugClick,
                            onShareClick = onShareClick,
                            onReadLaterClick = onReadLaterClick,
                            onCategoryButtonClick = onCategoryButtonClick,
                            onNewsCenterItemClick = onNewsCenterItemClick,
                            onSubscribeToSportClick = onSubscribeToSportClick,
                            isSubscribedToSport = isSubscribedToSport,
                        )
                        // Placed after CategoryView in the Box so it draws on top of the content,
                        // centered on the top edge.
                        PullRefreshIndicator(
                            refreshing = isRefreshing,
                            state = pullRefreshState,
                            modifier = Modifier.align(Alignment.TopCenter),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows a subscribable, unsubscribed category with no plugs, so the top bar carries the inactive
 * bell over empty content.
 */
@Preview
@Composable
private fun CategoryScreenPreview() {
    NrkTheme {
        CategoryScreen(
            categoryTitle = "Nyheter",
            showSubscribedOrUnsubscribedSnackbar = MutableSharedFlow(),
            categoryResult = CategoryResult.Success(
                CategoryScreenModel(
                    title = "Nyheter",
                    id = 1,
                    isSubscribed = false,
                    isSubscribable = true,
                    subscriptionChannel = "nyheter",
                    plugs = persistentListOf(),
                ),
            ),
            isRefreshing = false,
            onRefresh = {},
            onBackClick = {},
            onPlugClick = { _, _, _, _ -> },
            onShareClick = { _, _ -> },
            onSubscribeClick = { _, _, _, _ -> },
            onReadLaterClick = { _, _ -> },
            onCategoryButtonClick = { _ -> },
            onNewsCenterItemClick = { _, _ -> },
            onRetryClick = { },
            onSubscribeToSportClick = {},
            isSubscribedToSport = false,
        )
    }
}

// Snackbar host content
private val snackbarContent: @Composable (SnackbarData) -> Unit = {
    NrkSnackbar(it)
}

/**
 * Shows the sport category with pdCategory as the loaded result.
 */
@Preview
@Composable
private fun CategoryScreenSportPreview() {
    // After the three named arguments the rest are positional, so they must follow the parameter
    // order: isRefreshing, onRefresh, onBackClick, onRetryClick, onSubscribeClick, onPlugClick,
    // onShareClick, onReadLaterClick, onCategoryButtonClick, onNewsCenterItemClick,
    // onSubscribeToSportClick, isSubscribedToSport. Reordering parameters of the same shape in the
    // signature would rebind these lambdas without a compile error.
    CategoryScreen(
        categoryTitle = "Sport",
        showSubscribedOrUnsubscribedSnackbar = MutableSharedFlow(),
        categoryResult = CategoryResult.Success(pdCategory),
        false,
        {},
        {},
        {},
        { _, _, _, _ -> },
        { _, _, _, _ -> },
        { _, _ -> },
        { _, _ -> },
        {},
        { _, _ -> },
        {},
        false
        )
}
