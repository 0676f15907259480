/*
 * Shows a modal bottom sheet where the user picks one of three dark mode settings. The caller owns
 * both the sheet state and the current setting, and this screen only reports taps through
 * callbacks. Each row is clickable as a whole, and its radio button shows whether that row equals
 * currentDarkmodeSetting, so the selection moves only when the caller passes in a new value. While
 * the sheet is visible, a full-size clickable spacer behind it routes outside taps to onHideModal.
 */
package no.renrolor.mobil.app.view.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.collections.immutable.persistentListOf
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.model.domain.DarkmodeSetting
import no.renrolor.mobil.app.view.theme.NrkTheme

/**
 * Choosing a row calls onDarkmodeSettingChosen even if that setting is already selected, and does
 * not hide the sheet; hiding it is up to the caller.
 */
@Composable
fun DarkmodeChoiceScreen(
    sheetState: ModalBottomSheetState,
    currentDarkmodeSetting: DarkmodeSetting,
    onDarkmodeSettingChosen: (DarkmodeSetting) -> Unit,
    onHideModal: () -> Unit
) {
    // Only the two top corners are rounded, which suits a sheet that rises from the bottom edge.
    val shape = RoundedCornerShape(
        topStart = NrkTheme.dimensions.cornerRadius.small,
        topEnd = NrkTheme.dimensions.cornerRadius.small
    )

    val color = NrkTheme.colors.background
    ModalBottomSheetLayout(
        sheetContent = {
            Box(modifier = Modifier.background(color = NrkTheme.colors.background))
            Column(modifier = Modifier) {
                Text(
                    text = stringResource(R.string.darkmode),
                    modifier = Modifier.padding(all = NrkTheme.dimensions.nrkSmall),
                    style = NrkTheme.typography.headline
                )

                // The list order sets the row order from top to bottom, so FollowSystem is shown
                // first.
                val settings = persistentListOf(
                    DarkmodeSetting.FollowSystem,
                    DarkmodeSetting.On,
                    DarkmodeSetting.Off
                )
                // Because this when is used as a value, it must be exhaustive. The three branches
                // therefore cover every DarkmodeSetting, and a new value would not compile until
                // it is mapped to a string.
                settings.forEach { setting ->
                    val stringId = when (setting) {
                        DarkmodeSetting.On -> R.string.darkmode_setting_on
                        DarkmodeSetting.Off -> R.string.darkmode_setting_off
                        DarkmodeSetting.FollowSystem -> R.string.darkmode_setting_follow_system
                    }
                    // The clickable modifier comes before padding, so the tap target also covers
                    // the padded area around the radio button and text.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onDarkmodeSettingChosen(setting) }
                            .padding(NrkTheme.dimensions.nrkSmall),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(NrkTheme.dimensions.nrkSmall)
                    ) {
                        // With onClick set to null, the radio button takes no taps of its own, and
                        // the row's clickable handles them. For example, passing FollowSystem
                        // marks only the first row as selected.
                        RadioButton(
                            selected = currentDarkmodeSetting == setting,
                            onClick = null,
                            colors = RadioButtonDefaults.colors(
                                selectedColor = NrkTheme.colors.header,
                                unselectedColor = NrkTheme.colors.unselectedText
                            )
                        )
                        Text(
                            text = stringResource(stringId),
                            style = NrkTheme.typography.callout
                        )
                    }
                }
            }
        },
        modifier = Modifier,
        sheetState = sheetState,
        sheetShape = shape,
        sheetBackgroundColor = color
    ) {
        // Tapping the area behind the visible sheet dismisses it
        if (sheetState.isVisible) {
            // The spacer is composed only while the sheet is visible, so a hidden sheet leaves no
            // full-screen tap catcher behind.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .clickable { onHideModal() }
            )
        }
    }
}

@Preview
@Composable
private fun DarkmodeChoicePreview() {
    NrkTheme {
        // The preview starts Expanded with FollowSystem, so the first row appears selected, and
        // its empty callbacks mean taps change nothing.
        DarkmodeChoiceScreen(
            sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded),
            currentDarkmodeSetting = DarkmodeSetting.FollowSystem,
            onDarkmodeSettingChosen = {},
            onHideModal = {}
        )
    }
}
