/*
 * Draws the entries of a settings list in Compose: a clickable row with a title, an optional
 * subtitle and optional icons at either end, and a plain heading text for a group. Both take
 * string resource ids, which are resolved when composed. Every size, color and text style comes
 * from NrkTheme, so the preview wraps them in it.
 */
package no.renrolor.mobil.app.view.settings

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun SettingsItemView(
    @StringRes title: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    @DrawableRes startIcon: Int? = null,
    @DrawableRes endIcon: Int? = null,
    @StringRes subtitle: Int? = null
) {
    // The caller's modifier comes first, and clickable is chained before padding, so the touch
    // area also covers the padded margins.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(
                horizontal = NrkTheme.dimensions.nrkSmall,
                vertical = NrkTheme.dimensions.defaultPageMargin
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(
            NrkTheme.dimensions.nrkSmall
        )
    ) {
        // The start icon takes weight 1 against the column's 10. With both icons present, the row
        // splits its width 1:10:1 after the spacing. With none, the column fills the row.
        // Color.Unspecified draws the drawable in its own colors.
        startIcon?.let { icon ->
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier
                    .weight(1f)
                    .size(NrkTheme.dimensions.nrkMedium),
                tint = Color.Unspecified
            )
        }
        Column(
            modifier = Modifier.weight(10f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = title),
                style = NrkTheme.typography.callout,
                textAlign = TextAlign.Start
            )
            // Inside run, this is the subtitle resource id. A null subtitle skips the second Text,
            // leaving just the title.
            subtitle?.run {
                Text(
                    text = stringResource(id = this),
                    style = NrkTheme.typography.footnote,
                    textAlign = TextAlign.Start
                )
            }
        }
        // The end icon is sized nrkSmall, smaller than the start icon's nrkMedium, but it gets the
        // same weight share.
        endIcon?.let { icon ->
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier
                    .weight(1f)
                    .size(NrkTheme.dimensions.nrkSmall),
                tint = Color.Unspecified
            )
        }
    }
}

/**
 * The heading has no click handler and is indented by nrkLarge, not the row's nrkSmall.
 */
@Composable
fun SettingsItemHeaderView(@StringRes title: Int, modifier: Modifier = Modifier) {
    Text(
        text = stringResource(id = title),
        modifier = modifier.padding(horizontal = NrkTheme.dimensions.nrkLarge),
        color = NrkTheme.colors.header,
        style = NrkTheme.typography.headline
    )
}

@Preview
@Composable
private fun SettingsItemPreview() {
    NrkTheme {
        Column {
            // The title is named, but onClick is passed by position, which Kotlin allows because
            // it is still the second parameter.
            SettingsItemView(title = R.string.about_nrk_app, {}, startIcon = R.drawable.ic_about)
            SettingsItemView(
                title = R.string.app_version,
                subtitle = R.string.system_default_settings_summary,
                onClick = {}
            )
            Divider()
            SettingsItemView(title = R.string.about_nrk_app, {}, endIcon = R.drawable.ic_external)
            SettingsItemHeaderView(title = R.string.settings_title)
        }
    }
}
