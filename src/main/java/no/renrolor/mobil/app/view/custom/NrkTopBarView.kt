/*
 * Wraps Material's TopAppBar with theme defaults: a headline-styled title, the theme background
 * color and a small default elevation. A back arrow appears only when onBackClick is given, and
 * that callback becomes the arrow button's click handler. Any extra actions are passed straight
 * into the bar's trailing row.
 */
package no.renrolor.mobil.app.view.custom

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun NrkTopBarView(
    title: String,
    modifier: Modifier = Modifier,
    backgroundColor: Color = NrkTheme.colors.background,
    elevation: Dp = NrkTheme.dimensions.nrkExtraExtraSmall,
    onBackClick: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // onBackClick?.let turns a null callback into a null navigationIcon, so the bar shows no back
    // arrow. Otherwise it builds a composable lambda that wraps the callback in an IconButton.
    TopAppBar(
        title = {
            Text(
                text = title,
                style = NrkTheme.typography.headline,
            )
        },
        modifier = modifier,
        navigationIcon = onBackClick?.let {
            {
                IconButton(onClick = it) {
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        tint = NrkTheme.colors.text,
                        contentDescription = null,
                    )
                }
            }
        },
        actions = actions,
        backgroundColor = backgroundColor,
        elevation = elevation,
    )
}

/**
 * The preview passes an empty onBackClick so the back arrow is drawn, and an empty trailing lambda
 * as the actions.
 */
@Preview
@Composable
fun NrkTopBarPreview() {
    NrkTheme {
        NrkTopBarView(
            title = "Lorem Ipsem",
            modifier = Modifier,
            backgroundColor = NrkTheme.colors.background,
            elevation = NrkTheme.dimensions.nrkExtraExtraSmall,
            onBackClick = {},
        ) {}
    }
}
