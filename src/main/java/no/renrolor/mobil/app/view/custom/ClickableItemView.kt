/*
 * Renders a flat, rounded, full-width row that shows a string resource as bold text on the left
 * and a drawable icon on the right, and calls the supplied callback when the row is tapped. A
 * themed preview shows it with sample colours and resources.
 */
package no.renrolor.mobil.app.view.custom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun ClickableItemView(
    onClick: () -> Unit,
    backgroundColor: Color,
    colorSecondary: Color,
    textId: Int,
    iconId: Int,
    iconTint: Color?
) {
    Card(
        shape = RoundedCornerShape(NrkTheme.dimensions.cornerRadius.medium),
        backgroundColor = backgroundColor, elevation = 0.dp
    ) {
        // The clickable modifier sits on the Row inside the Card, so the tap area is the whole row
        // within the rounded shape.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = { onClick() }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text all the width the icon and its 10dp padding do not use.
            // This pushes the icon to the trailing edge even though the arrangement is Start.
            Text(
                modifier = Modifier
                    .padding(start = 11.dp)
                    .weight(1f),
                text = stringResource(id = textId), style = TextStyle(
                    color = colorSecondary,
                    fontFamily = NrkTheme.typography.fontFamily,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                    lineHeight = 19.sp
                )
            )

            Icon(
                painter = painterResource(id = iconId),
                tint = iconTint ?: Color.Unspecified,
                modifier = Modifier.padding(10.dp),
                contentDescription = null,
            )
        }
    }
}

/**
 * Uses the back-arrow drawable and a settings description string only as sample content for the
 * preview.
 */
@Preview
@Composable
private fun ClickableItemViewPreview() {
    NrkTheme {
        ClickableItemView(
            onClick = {},
            backgroundColor = Color.LightGray,
            colorSecondary = Color.Black,
            textId = R.string.settings_device_notifications_interval_description,
            iconId = R.drawable.round_arrow_back_ios_new_24,
            iconTint = Color.Gray
        )
    }
}
