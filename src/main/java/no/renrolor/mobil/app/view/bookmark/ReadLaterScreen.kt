/*
 * Shows the saved-for-later list inside a scaffold with a top bar and a custom snackbar host. It
 * picks a loading, list, empty or error view from the result it is given. Each title emitted on
 * the removal flow shows a snackbar whose undo action calls back to the caller. All user actions
 * go out through callback parameters, so the screen itself keeps only the snackbar state and a
 * coroutine scope.
 */
package no.renrolor.mobil.app.view.bookmark

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.model.domain.ReadLaterModel
import no.renrolor.mobil.app.view.custom.NrkTopBarView
import no.renrolor.mobil.app.view.custom.uistate.ErrorView
import no.renrolor.mobil.app.view.custom.uistate.LoadingView
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.viewmodel.ReadLaterListResult

/**
 * Stateless toward the list: the caller supplies each new result and does the reloading when
 * onRetryClick fires.
 */
@Composable
fun ReadLaterScreen(
    readLaterListResult: ReadLaterListResult,
    showRemovedReadLaterSnackbar: SharedFlow<String>,
    onUndoRemoveLaterClick: () -> Unit,
    onBackClick: () -> Unit,
    onPlugClick: (readLaterItem: ReadLaterModel) -> Unit,
    onShareClick: (title: String, url: String) -> Unit,
    onRemoveFromReadLaterClick: (item: ReadLaterModel) -> Unit,
    onRetryClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Captured here because stringResource only works during composition, while the snackbar text
    // is built inside a coroutine.
    val context = LocalContext.current
    // Tied to this composition, so pending snackbar jobs are cancelled when the screen leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // Remembered so that recomposition does not drop a snackbar that is showing or queued.
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on Unit, so collection starts once and is not restarted on recomposition; a different
    // flow passed in later is not picked up.
    LaunchedEffect(Unit) {
        // Each emitted title yields one snackbar, for example "removed_bookmark" formatted with
        // that title.
        showRemovedReadLaterSnackbar.collectLatest { removedTitle ->
            coroutineScope.launch {
                // showSnackbar suspends until the snackbar is dismissed or its action is pressed,
                // then returns which one happened.
                when (
                    snackbarHostState.showSnackbar(
                        context.getString(R.string.removed_bookmark, removedTitle),
                        context.getString(R.string.undo)
                    )
                ) {
                    // Timeout or swipe away leaves the removal in place.
                    SnackbarResult.Dismissed -> Unit
                    // The callback receives no title, so the caller must know which item to
                    // restore.
                    SnackbarResult.ActionPerformed -> onUndoRemoveLaterClick()
                }
            }
        }
    }

    Scaffold(
        topBar = {
            NrkTopBarView(
                stringResource(R.string.bookmarks),
                onBackClick = onBackClick
            )
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                snackbar = { data ->
                    Snackbar(
                        content = {
                            Text(
                                color = NrkTheme.colors.primaryText,
                                text = data.message,
                                style = NrkTheme.typography.bodySmallRegular
                            )
                        },
                        action = {
                            data.actionLabel?.let { actionLabel ->
                                TextButton(
                                    onClick = { data.performAction() }
                                ) {
                                    // Only drawn when an action label exists; the launch above
                                    // always passes the undo label.
                                    Text(
                                        text = actionLabel,
                                        color = NrkTheme.colors.primaryButton,
                                        style = NrkTheme.typography.body
                                    )
                                }
                            }
                        },
                        actionOnNewLine = true,
                        backgroundColor = NrkTheme.colors.snackbarBackground,
                        modifier = Modifier.padding(NrkTheme.dimensions.nrkSmall)
                    )
                }
            )
        }
    ) { paddingValues ->
        Surface(
            color = NrkTheme.colors.bodyBackground,
            modifier = modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Every ReadLaterListResult case handled here maps to exactly one full-screen view.
            when (readLaterListResult) {
                is ReadLaterListResult.Loading -> LoadingView()
                is ReadLaterListResult.Success -> {
                    // An empty successful result shows a placeholder instead of a blank list.
                    if (readLaterListResult.readLaterList.isEmpty()) {
                        EmptyReadLaterListView()
                    } else {
                        LazyColumn(
                            verticalArrangement = Arrangement.Absolute.spacedBy(NrkTheme.dimensions.nrkExtraExtraSmall)

                        ) {
                            // Each row forwards the three item callbacks unchanged, so the caller
                            // handles plug, share and removal.
                            items(readLaterListResult.readLaterList) { readLaterItem ->
                                ReadLaterListItemView(
                                    readLaterModel = readLaterItem,
                                    onPlugClick = onPlugClick,
                                    onShareClick = onShareClick,
                                    onRemoveFromReadLaterClick = onRemoveFromReadLaterClick
                                )
                            }
                        }
                    }
                }
                is ReadLaterListResult.Failure -> {
                    // A failure offers retry, which only reaches the caller through onRetryClick.
                    ErrorView(
                        messageRes = R.string.error_something_went_wrong_read_later,
                        onRetry = onRetryClick
                    )
                }
            }
        }
    }
}

/**
 * Previews in night mode on a Pixel 4 frame with system UI.
 */
@Preview(
    showBackground = true, showSystemUi = true, device = Devices.PIXEL_4,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun ReadLaterScreenPreview() {
    // Renders only a themed background box, not ReadLaterScreen itself.
    NrkTheme {
        Box(
            modifier = Modifier
                .height(700.dp)
                .background(NrkTheme.colors.bodyBackground)
                .padding(16.dp)
        )
    }
}
