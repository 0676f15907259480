/*
 * Shows a campaign dialog with a cropped background image under a close icon, a title, a
 * notification hint card, a subscribe button, a skip link, a faint source caption and a snackbar
 * host, all stacked in one rounded Box. The composable keeps no subscription state of its own.
 * Clicks go out through callbacks, the button label follows the didSubscribeToSport flag passed
 * in, and confirmation messages come in as Booleans on a SharedFlow. A LaunchedEffect collects
 * that flow for as long as the dialog stays in composition. Layout choices branch on
 * NrkTheme.dimensions flags: landscape picks the background, and tablet picks the texts and font
 * sizes.
 */
package no.renrolor.mobil.app.view.featuretab

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.nrkCoreBlue950
import no.renrolor.mobil.app.view.theme.nrkWhite

/**
 * Campaign dialog that owns no subscription state: the caller passes didSubscribeToSport back in
 * after onSubscribeToSportClick, and both the close icon and the skip link call
 * onDismissClick.
 */
@Composable
fun SportCampaignPopup(
    onDismissClick: () -> Unit,
    onSubscribeToSportClick: () -> Unit,
    didSubscribeToSport: Boolean,
    showSubscribedOrUnsubscribedSnackbar: SharedFlow<Boolean>,
) {
    // The Context is captured during composition because stringResource can only be called there;
    // the coroutine below resolves the snackbar texts through it instead.
    val context = LocalContext.current
    // Remembered so the same host survives recompositions; the collector below writes to it and
    // the SnackbarHost at the bottom of the Box reads from it.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val popupState = remember { mutableStateOf(true) }

    // Shows a snackbar each time the subscription state is toggled
    LaunchedEffect(key1 = Unit) {
        // Keyed on Unit, the collector starts once when the dialog enters composition and is
        // cancelled when it leaves. The block only launches a job and returns, so collectLatest
        // cancelling its previous block on a new emission does not cancel a snackbar that is
        // already showing or queued.
        showSubscribedOrUnsubscribedSnackbar.collectLatest { didSubscribe ->
            scope.launch {
                // showSnackbar suspends until the snackbar times out or is dismissed, and
                // SnackbarHostState shows one at a time, so two quick toggles show two Short
                // snackbars one after the other.
                snackbarHostState.showSnackbar(
                    if (didSubscribe) {
                        // true picks the subscribed message and false the unsubscribed one; for
                        // example, an emission of false shows the vm_ski_unsubscribed text.
                        context.getString(R.string.vm_ski_subscribed)
                    } else {
                        context.getString(R.string.vm_ski_unsubscribed)
                    },
                    duration = SnackbarDuration.Short,
                )
            }
        }
    }

    // Taps outside the dialog are disabled, so onDismissRequest fires only on back press (on by
    // default in DialogProperties). The close icon and the skip link call onDismissClick directly
    // and bypass this lambda.
    Dialog(
        onDismissRequest = {
            popupState.value = false
            onDismissClick()
        },
        properties = DialogProperties(dismissOnClickOutside = false),
    ) {
        // The 30dp vertical padding comes before clip, so the rounded clip and everything drawn
        // inside it start within that padding.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 30.dp)
                    .clip(RoundedCornerShape(NrkTheme.dimensions.cornerRadius.large)),
        ) {
            // The choice follows the landscape flag rather than the tablet flag, so a phone in
            // landscape also gets the tablet background.
            val painter =
                painterResource(
                    if (NrkTheme.dimensions.landscape) {
                        R.drawable.background_ski_vm_tablet
                    } else {
                        R.drawable.background_ski_vm
                    },
                )
            // matchParentSize sizes the image to the Box after the other children are measured, so
            // the picture never sets the dialog's size; Crop fills that area and cuts off the
            // overflow.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )

            // This Column is the first child of the Box, so the caption Box and the snackbar Box
            // declared after it are drawn on top of it.
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // padding is applied before clickable, so only the icon itself responds to
                    // taps and the 25dp ring around it does not.
                    Icon(
                        painter = painterResource(id = R.drawable.nrk_close_filled),
                        contentDescription = stringResource(R.string.close),
                        modifier =
                            Modifier
                                .padding(25.dp)
                                .clickable {
                                    onDismissClick()
                                },
                        tint = nrkWhite,
                    )
                }
                // weight(1f) gives this column the height left under the close row, and
                // verticalScroll lets the title, card and buttons scroll when they don't fit on
                // short screens.
                Column(
                    modifier =
                        Modifier
                            .weight(1f)
                            .padding(horizontal = 20.dp)
                            .padding(vertical = 15.dp)
                            .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Tablets get a separate string and a larger type, 40sp on a 50sp line
                        // height, while other devices get 28sp on 36sp.
                        Text(
                            text = stringResource(if (NrkTheme.dimensions.tablet) R.string.vm_ski_title_tablet else R.string.vm_ski_title),
                            textAlign = TextAlign.Center,
                            style =
                                TextStyle(
                                    color = nrkWhite,
                                    fontSize = if (NrkTheme.dimensions.tablet) 40.sp else 28.sp,
                                    fontWeight = FontWeight.Black,
                                    fontFamily = NrkTheme.typography.fontFamily,
                                    lineHeight = if (NrkTheme.dimensions.tablet) 50.sp else 36.sp,
                                ),
                        )
                    }
                    // The card's side inset comes from a theme dimension, so it can differ by
                    // device class without changes here.
                    Row(
                        modifier = Modifier.padding(horizontal = NrkTheme.dimensions.sportsCampaignPopupPaddingHorizontal),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // A half-transparent white rounded card sits behind the logo and the hint
                        // text, and its corners use the extraLarge radius.
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(
                                    color = Color.White.copy(alpha = 0.5f),
                                    shape = RoundedCornerShape(NrkTheme.dimensions.cornerRadius.extraLarge),
                                ),
                        ) {
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(14.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The logo is decorative, so a null contentDescription keeps
                                // screen readers from announcing it.
                                Image(
                                    painter = painterResource(id = R.drawable.nrk_icon_logo),
                                    contentDescription = null,
                                    modifier =
                                        Modifier
                                            .size(40.dp),
                                    contentScale = ContentScale.Crop,
                                )
                                Spacer(Modifier.size(8.dp))
                                // The hint text switches to a tablet-specific string but keeps the
                                // same 15sp size on every device.
                                Text(
                                    text = stringResource(if (NrkTheme.dimensions.tablet) R.string.vm_ski_notification_text_tablet else R.string.vm_ski_notification_text),
                                    textAlign = TextAlign.Start,
                                    style =
                                        TextStyle(
                                            color = nrkCoreBlue950,
                                            fontSize = 15.sp,
                                            fontWeight = FontWeight.SemiBold,
                                            fontFamily = NrkTheme.typography.fontFamily,
                                            lineHeight = 17.6.sp,
                                        ),
                                )
                            }
                        }
                    }
                    Column(
                        modifier = Modifier,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The click is only forwarded, and the label changes only after the caller
                        // passes a new didSubscribeToSport on a later recomposition.
                        Button(onClick = {
                            onSubscribeToSportClick()
                        }, colors = ButtonDefaults.buttonColors(backgroundColor = nrkWhite)) {
                            // subscribeRowContent is called with the current flag, and the lambda
                            // it returns is invoked with the Button's RowScope as its receiver to
                            // fill the button body.
                            subscribeRowContent(didSubscribeToSport)(this)
                        }
                        Spacer(Modifier.size(12.dp))
                        // The 60dp bottom padding keeps the skip link above the caption, which
                        // sits 80dp up from the bottom edge.
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 60.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Here clickable comes before padding, so the 12dp padding on each
                            // side is part of the touch target, unlike the close icon.
                            Text(
                                text = stringResource(R.string.skip),
                                modifier =
                                    Modifier
                                        .clickable {
                                            onDismissClick()
                                        }
                                        .padding(horizontal = 12.dp, vertical = 12.dp),
                                textDecoration = TextDecoration.Underline,
                                style =
                                    TextStyle(
                                        color = nrkWhite,
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = NrkTheme.typography.fontFamily,
                                        lineHeight = 13.sp,
                                    ),
                            )
                        }
                    }
                }
            }
            // Aligned to the bottom-end corner over the Column, the source caption is drawn at 25%
            // white alpha so it stays faint over the background.
            Box(
                modifier =
                    Modifier
                        .align(Alignment.BottomEnd)
                        .padding(horizontal = 20.dp, vertical = 80.dp),
            ) {
                Text(
                    text = stringResource(id = R.string.vm_ski_source),
                    style =
                        TextStyle(
                            color = Color.White.copy(alpha = 0.25f),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = NrkTheme.typography.fontFamily,
                            lineHeight = 11.sp,
                        ),
                )
            }
            // As the last child of the Box, the snackbar host is drawn above everything else and
            // is anchored to the bottom centre of the rounded area.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter),
            ) {
                SnackbarHost(hostState = snackbarHostState)
            }
        }
    }
}

@Preview
@Composable
private fun SportCampaignPopupPreview() {
    NrkTheme {
    }
}
