package no.renrolor.mobil.app.view.settings.aboutapp

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.window.Dialog
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.model.domain.ThirdPartyLibrary
import no.renrolor.mobil.app.view.custom.NrkTopBarView
import no.renrolor.mobil.app.view.settings.SettingsItemHeaderView
import no.renrolor.mobil.app.view.settings.SettingsItemView
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.viewmodel.AccountabilityResult

/**
 * Stateless apart from the two dialog flags and the tap counter. The modifier parameter goes to
 * the scrolling inner Column, not to the Scaffold, so a caller's size or padding applies to the
 * content area below the top bar.
 */
@Composable
fun AboutAppScreen(
    accountabilityResult: AccountabilityResult,
    versionName: String,
    currentYear: Int,
    thirdPartyLibs: ImmutableList<ThirdPartyLibrary>,
    isSuperUser: Boolean,
    onBackClick: () -> Unit,
    onFeedbackInGooglePlayClick: () -> Unit,
    onShareAppClick: () -> Unit,
    onMoreAppsClick: () -> Unit,
    onPrivacyStatementClick: () -> Unit,
    onContactNRKClick: () -> Unit,
    onUrlClick: (String) -> Unit,
    onActivateSuperUser: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The padding lambda parameter carries the top bar's height and must be applied to the
    // content, otherwise the first header would be drawn underneath the top bar.
    Scaffold(
        topBar = {
            NrkTopBarView(title = stringResource(R.string.about_app), onBackClick = onBackClick)
        },
        backgroundColor = NrkTheme.colors.menuBackground,
    ) { padding ->

        val showThirdPartyDependencies = rememberSaveable { mutableStateOf(false) }
        // rememberSaveable stores these Booleans in saved instance state, so an open dialog
        // reopens after rotation or process recreation.
        val showTestLink = rememberSaveable { mutableStateOf(false) }

        // Scaffold padding is applied before verticalScroll, so the inset stays fixed outside the
        // scrolling region instead of scrolling away with the content.
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only this first header gets extra top padding. The later header sits below a divider
            // that already adds its own spacing.
            SettingsItemHeaderView(R.string.accountable, modifier = Modifier.padding(top = NrkTheme.dimensions.nrkSmall))
            AccountabilityView(result = accountabilityResult)

            // Padding is applied on all four sides, which insets the line horizontally and spaces
            // it vertically from both sections.
            Divider(
                Modifier.padding(NrkTheme.dimensions.nrkSmall),
                color = NrkTheme.colors.border,
            )

            SettingsItemHeaderView(R.string.various)

            // The nested Column groups the action rows, the optional debug rows and the footer, so
            // they stack in this exact order.
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                SettingsItemView(
                    R.string.give_feedback_in_google_play,
                    onFeedbackInGooglePlayClick,
                    startIcon = R.drawable.nrk_comment,
                    endIcon = R.drawable.nrk_open_in_new,
                )

                SettingsItemView(
                    R.string.share_app,
                    onShareAppClick,
                    startIcon = R.drawable.nrk_some_share,
                    endIcon = R.drawable.nrk_open_in_new,
                )

                SettingsItemView(
                    R.string.more_apps,
                    onMoreAppsClick,
                    startIcon = R.drawable.nrk_more,
                    endIcon = R.drawable.nrk_open_in_new,
                )

                SettingsItemView(
                    R.string.privacy_statement,
                    onPrivacyStatementClick,
                    startIcon = R.drawable.nrk_info,
                    endIcon = R.drawable.nrk_chevron_right,
                )

                SettingsItemView(
                    R.string.contact_nrk,
                    onContactNRKClick,
                    startIcon = R.drawable.nrk_edit,
                    endIcon = R.drawable.nrk_chevron_right,
                )

                // This is the only row in this list whose tap changes local state instead of
                // calling a parameter callback.
                SettingsItemView(
                    R.string.third_party_libs,
                    {
                        showThirdPartyDependencies.value = true
                    },
                    startIcon = R.drawable.nrk_link,
                    endIcon = R.drawable.nrk_chevron_right,
                )

                // Only the header and the row depend on this flag. The test-link dialog is
                // composed outside this block, so if isSuperUser turns false while that dialog is
                // open, it stays open until dismissed.
                if (isSuperUser) {
                    SettingsItemHeaderView(R.string.debug)

                    SettingsItemView(
                        R.string.test_link,
                        {
                            showTestLink.value = true
                        },
                        startIcon = R.drawable.nrk_link,
                        endIcon = R.drawable.nrk_chevron_right,
                    )
                }

                // Tapping the version text five times activates super user mode
                val clickCount = remember { mutableIntStateOf(0) }

                // clickCount uses remember rather than rememberSaveable, so rotation resets it to
                // 0. Taps 1 to 4 only increment it, and tap 5 makes it equal 5 and calls
                // onActivateSuperUser. Tap 6 makes it 6 and nothing is called again, because the
                // count is never reset. With indication set to null, taps give no ripple feedback.
                Text(
                    text =
                        buildAnnotatedString {
                            append(stringResource(R.string.app_version, versionName))
                            append('\n')
                            append(stringResource(R.string.nrk_copyright, currentYear))
                        },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = NrkTheme.dimensions.nrkSmall)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                clickCount.intValue += 1
                                if (clickCount.intValue == 5) {
                                    onActivateSuperUser()
                                }
                            },
                        ),
                    textAlign = TextAlign.Center,
                    style = NrkTheme.typography.footnote,
                )
            }

            if (showThirdPartyDependencies.value) {
                // The dialog content gets a close callback that clears the flag, besides
                // onDismissRequest. A Dialog opens in its own window, so
                // its place inside the Column does not affect layout.
                Dialog(
                    onDismissRequest = { showThirdPartyDependencies.value = false },
                    content = {
                        ThirdPartyLibrariesView(thirdPartyLibs, { showThirdPartyDependencies.value = false }, onUrlClick)
                    },
                )
            }

            // TestUrlView receives no close callback, so this dialog can only be closed through
            // onDismissRequest, which Dialog triggers by default on a back press or a tap outside.
            if (showTestLink.value) {
                Dialog(
                    onDismissRequest = { showTestLink.value = false },
                    content = {
                        TestUrlView(onUrlClick)
                    },
                )
            }
        }
    }
}

/**
 * PreviewLightDark renders the screen once in each theme. It passes Loading as the accountability
 * result and empty lambdas, so the preview needs no view model.
 */
@PreviewLightDark
@Composable
private fun AboutAppScreenPreview() =
    NrkTheme {
        AboutAppScreen(
            accountabilityResult = AccountabilityResult.Loading,
            versionName = "3.21.42",
            currentYear = 2023,
            thirdPartyLibs =
                persistentListOf(
                    ThirdPartyLibrary(
                        name = "A Licence Example",
                        url = "https://example.license",
                    ),
                ),
            isSuperUser = true, // if true shows "test-link" option
            onBackClick = {},
            onUrlClick = {},
            onActivateSuperUser = {},
            onShareAppClick = {},
            onFeedbackInGooglePlayClick = {},
            onMoreAppsClick = {},
            onPrivacyStatementClick = {},
            onContactNRKClick = {},
            modifier = Modifier.fillMaxSize(),
        )
    }
