/*
 * Builds a settings screen that shows user, customisation and app rows in a scrolling column, with
 * a dark-mode picker laid over it as a modal bottom sheet. The screen keeps no settings of its
 * own. The current dark-mode value and the login status come in as parameters, and every tap goes
 * back to the caller through a callback. The only local state is the sheet state and a coroutine
 * scope. The dark-mode row opens the sheet, and either the picker's hide request or the system
 * back button closes it, each by launching a suspend call on that scope.
 */
package no.renrolor.mobil.app.view.settings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.model.domain.DarkmodeSetting
import no.renrolor.mobil.app.view.custom.NrkTopBarView
import no.renrolor.mobil.app.view.theme.NrkTheme

/**
 * Rows change only when the caller recomposes with a new isLoggedIn or currentDarkmodeSetting. The
 * modifier parameter is applied to the inner Column, not to the outer Box.
 */
@Composable
fun SettingsScreen(
    currentDarkmodeSetting: DarkmodeSetting,
    isLoggedIn: Boolean,
    onDarkmodeSettingChosen: (DarkmodeSetting) -> Unit,
    onLoginClick: () -> Unit,
    onChangeUserInfoClick: () -> Unit,
    onSubscriptionsClick: () -> Unit,
    onBookmarksClick: () -> Unit,
    onStatisticsClick: () -> Unit,
    onGiveFeedbackClick: () -> Unit,
    onNewsTipsClick: () -> Unit,
    onAboutAppClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Every move is accepted, so the sheet can be dragged to Expanded when it is taller than
    // half the screen.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, confirmValueChange = { true })
    // show and hide are suspend functions, and click handlers are not coroutines, so they launch
    // those calls on this scope. The scope is cancelled when SettingsScreen leaves composition.
    val scope = rememberCoroutineScope()

    // Box draws its children in order, so the DarkmodeChoiceScreen declared after the Scaffold is
    // drawn above the list.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Scaffold(
            topBar = { NrkTopBarView(title = stringResource(id = R.string.settings)) },
            backgroundColor = NrkTheme.colors.menuBackground,
        ) { paddingValues ->
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SettingsItemHeaderView(R.string.user_setting, modifier = Modifier.padding(top = NrkTheme.dimensions.nrkSmall))
                // This when is used as a value and has no else branch, so the compiler requires it
                // to cover every DarkmodeSetting value; adding a value means adding a subtitle
                // string here.
                SettingsItemView(
                    R.string.darkmode,
                    onClick = { scope.launch { sheetState.show() } },
                    startIcon = R.drawable.ic_darkmode,
                    endIcon = R.drawable.nrk_chevron_right,
                    subtitle = when (currentDarkmodeSetting) {
                        DarkmodeSetting.On -> R.string.darkmode_setting_on
                        DarkmodeSetting.Off -> R.string.darkmode_setting_off
                        DarkmodeSetting.FollowSystem -> R.string.darkmode_setting_follow_system
                    }
                )
                // Logged in gives two rows, log out and change user info; logged out gives a
                // single log-in row. The log-out and log-in rows both call onLoginClick, so the
                // callback itself gets no hint of which label was shown.
                if (isLoggedIn) {
                    SettingsItemView(R.string.log_out, onClick = onLoginClick, startIcon = R.drawable.nrk_close, endIcon = R.drawable.nrk_chevron_right)
                    SettingsItemView(R.string.change_user_info, onClick = onChangeUserInfoClick, startIcon = R.drawable.nrk_user_loggedin, endIcon = R.drawable.nrk_chevron_right)
                } else {
                    SettingsItemView(R.string.log_in, onClick = onLoginClick, startIcon = R.drawable.nrk_user_notloggedin, endIcon = R.drawable.nrk_chevron_right)
                }

                // Padding given without sides applies on all four, so the divider is inset from
                // both edges as well as spaced vertically.
                Divider(modifier = Modifier.padding(NrkTheme.dimensions.nrkSmall), color = NrkTheme.colors.border)

                SettingsItemHeaderView(R.string.customize)
                SettingsItemView(R.string.my_subscriptions, onClick = onSubscriptionsClick, startIcon = R.drawable.nrk_bell, endIcon = R.drawable.nrk_chevron_right)
                SettingsItemView(R.string.bookmarks, onClick = onBookmarksClick, startIcon = R.drawable.nrk_bookmark, endIcon = R.drawable.nrk_chevron_right)

                Divider(modifier = Modifier.padding(NrkTheme.dimensions.nrkSmall), color = NrkTheme.colors.border)
                SettingsItemHeaderView(R.string.app)
                SettingsItemView(R.string.menu_item_statistics, onClick = onStatisticsClick, startIcon = R.drawable.nrk_poll, endIcon = R.drawable.nrk_chevron_right)
                SettingsItemView(R.string.give_feedback, onClick = onGiveFeedbackClick, startIcon = R.drawable.nrk_some_email, endIcon = R.drawable.nrk_chevron_right)
                SettingsItemView(R.string.news_tips, onClick = onNewsTipsClick, startIcon = R.drawable.nrk_edit, endIcon = R.drawable.nrk_chevron_right)
                // Only the last row gets bottom padding, which leaves a gap before the end of the
                // scrolled content.
                SettingsItemView(R.string.about_app, modifier = Modifier.padding(bottom = NrkTheme.dimensions.nrkSmall), onClick = onAboutAppClick, startIcon = R.drawable.nrk_info, endIcon = R.drawable.nrk_chevron_right)
            }
        }

        // Choosing a setting only reports it through onDarkmodeSettingChosen. The sheet closes
        // through onHideModal, and the new subtitle shows once the caller passes back an updated
        // currentDarkmodeSetting.
        DarkmodeChoiceScreen(
            sheetState = sheetState,
            currentDarkmodeSetting = currentDarkmodeSetting,
            onDarkmodeSettingChosen = onDarkmodeSettingChosen,
            onHideModal = {
                scope.launch {
                    sheetState.hide()
                }
            })

        // The handler is enabled only while the sheet is visible. Then back hides the sheet
        // instead of going to the next back handler. Once the sheet is hidden, back is handled
        // elsewhere as before.
        BackHandler(sheetState.isVisible) {
            scope.launch {
                sheetState.hide()
            }
        }
    }
}

/**
 * Renders on a tablet-sized device with system UI, showing the logged-in layout and the
 * follow-system subtitle.
 */
@Preview(device = Devices.NEXUS_7, showSystemUi = true, showBackground = true)
@Composable
private fun SettingsScreenPreview() {
    NrkTheme(content = {
        SettingsScreen(
            currentDarkmodeSetting = DarkmodeSetting.FollowSystem,
            onDarkmodeSettingChosen = {},
            onLoginClick = {},
            onChangeUserInfoClick = { },
            onSubscriptionsClick = { },
            onBookmarksClick = { },
            onStatisticsClick = { },
            onGiveFeedbackClick = { },
            onNewsTipsClick = { },
            onAboutAppClick = { },
            isLoggedIn = true
        )
    })
}
