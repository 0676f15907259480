/*
 * Draws a round button at the bottom centre of a box that fills its space. The label and icon
 * depend on firstTime: a navigate-back label with a forward arrow when true, otherwise a save
 * label with the save drawable. Clicks go to onCategoryClick, and when enabled is false the
 * theme's disabled background is shown. The two previews render both variants disabled.
 */
package no.renrolor.mobil.app.view.settings.editmycontent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun EditMyContentButton(enabled: Boolean, firstTime: Boolean, modifier: Modifier = Modifier, onCategoryClick: () -> Unit) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(vertical = NrkTheme.dimensions.nrkExtraSmall),
        contentAlignment = Alignment.TopStart
    ) {
        Button(
            onClick = onCategoryClick,
            modifier = modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = NrkTheme.dimensions.nrkMedium),
            enabled = enabled,
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = NrkTheme.colors.header,
                disabledBackgroundColor = NrkTheme.colors.disabledButton
            )
        ) {
            Text(
                text = if (firstTime) stringResource(R.string.navigate_back_to_my_content) else stringResource(R.string.save_my_content),
                modifier = Modifier.padding(horizontal = NrkTheme.dimensions.nrkExtraSmall),
                color = NrkTheme.colors.bodyBackground,
                style = NrkTheme.typography.subhead
            )
            if (firstTime) {
                // Both icons have a null description because the Text label already names the
                // button.
                Icon(Icons.Filled.ArrowForward, contentDescription = null, tint = NrkTheme.colors.bodyBackground)
            } else {
                Icon(
                    painter = painterResource(id = R.drawable.edit_my_content_save_button),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
            }
        }
    }
}

@Preview
@Composable
private fun EditMyButtonPreview() {
    NrkTheme {
        // Disabled, first-time variant: navigate-back label with the arrow.
        EditMyContentButton(false, true, onCategoryClick = {})
    }
}

@Preview
@Composable
private fun EditMyButtonDisabledPreview() {
    NrkTheme {
        // Disabled, save variant with the save icon.
        EditMyContentButton(false, false, onCategoryClick = {})
    }
}
