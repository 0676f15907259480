/*
 * Renders a scrollable screen of the user's subject subscriptions and story subscriptions. Each
 * section has a heading and then either its rows, with a divider after each, or one empty-state
 * view. An unsubscribe tap on a row does not act at once: it stores a deferred action in local
 * state, and that state opens a confirmation dialog. Confirming runs the action, which calls
 * onSubscribeClick with subscribe set to false. Either dialog button clears the state, which
 * closes the dialog. Two previews show the list with sample data and the dialog on its own.
 */
package no.renrolor.mobil.app.view.settings.subscription.mysubscriptions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import kotlinx.collections.immutable.persistentListOf

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.screenmodels.MySubscriptionScreenModel
import no.renrolor.mobil.app.view.screenmodels.MySubscriptionsScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun MySubscriptionsView(mySubscriptions: MySubscriptionsScreenModel, onSubscribeClick: (channel: String?, subjectTitle: String, subscribe: Boolean) -> Unit) {

    // Holds the pending unsubscribe action, and null means no dialog is shown. Storing a lambda
    // instead of the chosen item lets both sections share one dialog. Because this uses remember
    // and not rememberSaveable, a pending choice lasts across recompositions only.
    var onConfirmUnsubscribe: (() -> Unit)? by remember { mutableStateOf(null) }
    // derivedStateOf reruns whenever the action changes but notifies readers only when the Boolean
    // flips. Replacing one pending action with another therefore does not recompose this check.
    val showConfirmUnsubscribeDialog = remember {
        derivedStateOf {
            onConfirmUnsubscribe != null
        }
    }
    if (showConfirmUnsubscribeDialog.value) {
        // onConfirm must invoke the action before clearing it. The lambda reads
        // onConfirmUnsubscribe at call time, so clearing first would make the invoke see null and
        // do nothing.
        ConfirmUnsubscribeDialog(
            onConfirm = {
                onConfirmUnsubscribe?.invoke()
                onConfirmUnsubscribe = null
            },
            onDismiss = { onConfirmUnsubscribe = null }
        )
    }

    // Both lists come from the screen model as given; this view neither filters nor sorts them.
    val myCategorySubscriptions = mySubscriptions.myCategorySubscriptions
    val myStorySubscriptions = mySubscriptions.myStorySubscriptions

    // Fills the screen with the menu background, pads by the page margin and puts a small fixed
    // gap between each pair of items.
    LazyColumn(
        Modifier
            .fillMaxSize()
            .background(NrkTheme.colors.menuBackground),
        contentPadding = PaddingValues(NrkTheme.dimensions.defaultPageMargin),
        reverseLayout = false,
        verticalArrangement = Arrangement.spacedBy(NrkTheme.dimensions.nrkExtraExtraSmall),
    ) {
        item {
            Text(
                text = stringResource(id = R.string.my_subscriptions_subjects_title),
                style = NrkTheme.typography.h4,
                color = NrkTheme.colors.menuText
            )
        }
        // An empty section gets exactly one empty-state item with the notification area hidden, so
        // its heading never stands alone.
        if (myCategorySubscriptions.isEmpty()) {
            item {
                MySubscriptionEmptyStateView(
                    text = "OBS: Ikke koblet til endepunkt enda. Ønsker ny copy.",
                    hideNotificationArea = true,
                    hasSubscriptions = true
                )
            }
        } else {
            // The row callback only captures the channel and title it reports into a pending
            // action. For the preview's second entry, it stores a lambda that later calls
            // onSubscribeClick("FOLLOWED_CATEGORY", "Johnny Quest", false) once confirmed.
            items(myCategorySubscriptions) { myCategoryItem ->
                MySubscriptionItemView(mySubscription = myCategoryItem) { channel, subjectTitle ->
                    onConfirmUnsubscribe = { onSubscribeClick(channel, subjectTitle, false) }
                }
                // The divider sits inside each item, so the last row in the section also gets one.
                Divider(color = NrkTheme.colors.border)
            }
        }

        // The stories section repeats the subjects pattern, each with its own heading string.
        item {
            Text(
                text = stringResource(id = R.string.my_subscriptions_stories_title),
                style = NrkTheme.typography.h4,
                color = NrkTheme.colors.menuText
            )
        }
        if (myStorySubscriptions.isEmpty()) {
            item {
                MySubscriptionEmptyStateView(
                    text = "OBS: Ikke koblet til endepunkt enda. Ønsker ny copy.",
                    hideNotificationArea = true,
                    hasSubscriptions = true
                )
            }
        } else {
            // This sets the same shared pending action as the subject rows, so only the most
            // recent tap is kept until the user confirms or dismisses.
            items(myStorySubscriptions) { myStoryItem ->
                MySubscriptionItemView(mySubscription = myStoryItem) { channel, subjectTitle ->
                    onConfirmUnsubscribe = { onSubscribeClick(channel, subjectTitle, false) }
                }
                Divider(color = NrkTheme.colors.border)
            }
        }
    }
}

/**
 * Both buttons are flat and transparent. Confirm calls onConfirm, while Cancel and any outside
 * dismiss request call onDismiss. The dialog knows nothing of which subscription is affected; the
 * caller holds that in the callbacks.
 */
@Composable
internal fun ConfirmUnsubscribeDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = { onConfirm() },
                elevation = null,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent
                )
            ) {
                Text(
                    text = stringResource(id = R.string.my_subscriptions_dialog_unsubscribe),
                    color = NrkTheme.colors.text,
                    style = NrkTheme.typography.h6
                )
            }
        },
        dismissButton = {
            Button(
                onClick = onDismiss,
                elevation = null,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent
                )
            ) {
                Text(
                    text = stringResource(id = no.renrolor.mobil.app.R.string.menu_alertdialog_cancel),
                    color = NrkTheme.colors.text,
                    style = NrkTheme.typography.h6
                )
            }
        },
        text = {
            Text(
                text = stringResource(id = R.string.my_subscriptions_dialog_unsubscribe_description),
                color = NrkTheme.colors.text
            )
        },
        backgroundColor = NrkTheme.colors.background,
        contentColor = NrkTheme.colors.text
    )
}

/**
 * The sample data covers a filled subjects list and a filled stories list.
 */
@NightDayPreview
@Composable
private fun MySubscriptionsViewPreview() {
    // Two subject entries and one long story title let the preview show several rows and the
    // wrapping of a long title. The callback is a no-op, so confirming here only closes the
    // dialog.
    NrkTheme {
        MySubscriptionsView(
            mySubscriptions = MySubscriptionsScreenModel(
                myCategorySubscriptions = persistentListOf(
                    MySubscriptionScreenModel(
                        channel = "FOLLOWED_CATEGORY",
                        title = "Ola Nordmann"
                    ),
                    MySubscriptionScreenModel(
                        channel = "FOLLOWED_CATEGORY",
                        title = "Johnny Quest"
                    )
                ),
                myStorySubscriptions = persistentListOf(
                    MySubscriptionScreenModel(
                        channel = "FOLLOWED_TITLE",
                        title = "Hockeycoach bytter ut hårfett med hår-peruk etter hårsprayskandale fra EM"
                    )
                )
            ),
            onSubscribeClick = { _, _, _ -> }
        )
    }
}

@NightDayPreview
@Composable
private fun ConfirmUnsubscribeDialogPreview() {
    // Both callbacks are empty, so neither button changes anything in this preview.
    NrkTheme {
        ConfirmUnsubscribeDialog(
            onConfirm = { },
            onDismiss = { }
        )
    }
}
