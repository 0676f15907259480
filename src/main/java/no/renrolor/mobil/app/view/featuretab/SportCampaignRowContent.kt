/*
 * Builds the content for a sport subscription button: a semibold label, an 8 dp gap, then a bell
 * icon whose drawable shows whether the user has already subscribed. It returns a RowScope lambda
 * instead of drawing directly, so the caller invokes it inside its own RowScope.
 */
package no.renrolor.mobil.app.view.featuretab

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.nrkCoreBlue800

/**
 * The flag is captured when the lambda is built, so a new call is needed to get the other bell
 * icon.
 */
fun subscribeRowContent(didSubscribeToSport: Boolean): @Composable RowScope.() -> Unit =
    {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.vm_ski_btn_text),
                color = nrkCoreBlue800,
                style = TextStyle(
                    color = nrkCoreBlue800,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = NrkTheme.typography.fontFamily,
                    lineHeight = 17.6.sp,
                ),
            )
            Spacer(modifier = Modifier.size(8.dp))
            // A null contentDescription makes accessibility services treat the bell as decorative,
            // leaving the text label to describe the button.
            Icon(
                painterResource(
                    if (didSubscribeToSport) {
                        R.drawable.nrk_bell__active
                    } else {
                        R.drawable.nrk_bell
                    },
                ),
                contentDescription = null,
                tint = nrkCoreBlue800,
            )
        }
    }
