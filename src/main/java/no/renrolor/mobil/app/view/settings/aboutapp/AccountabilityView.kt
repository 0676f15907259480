/*
 * Renders an AccountabilityResult as a loading indicator while it is pending, an error message on
 * failure, and on success one tappable row per accountable entry. Each row stacks an entry's name
 * above its role, with a chevron at the far right, and a tap on any row opens the accountability
 * URL through NavigationUtil.
 */
package no.renrolor.mobil.app.view.settings.aboutapp

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.uistate.ErrorView
import no.renrolor.mobil.app.view.custom.uistate.LoadingView
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.AccountabilityResult

@Composable
fun AccountabilityView(result: AccountabilityResult) {
    // Read here during composition, because the click lambda runs later, outside composition,
    // where LocalContext.current cannot be read.
    val context = LocalContext.current
    Column {
        when (result) {
            is AccountabilityResult.Loading -> LoadingView()
            is AccountabilityResult.Failure -> ErrorView(messageRes = R.string.error_something_went_wrong_with_accountable)
            is AccountabilityResult.Success -> {
                // A Success whose accountable list is empty draws no rows and no error message.
                result.accountability.accountable.forEach {
                    // The URL comes from the shared accountability object rather than the entry,
                    // so every row opens the same page.
                    val urlToLink = result.accountability.url
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                NavigationUtil.launchUrl(urlToLink, context)
                            }
                            .padding(
                                start = NrkTheme.dimensions.nrkLarge,
                                top = NrkTheme.dimensions.nrkSmall,
                                end = NrkTheme.dimensions.nrkSmall,
                                bottom = NrkTheme.dimensions.nrkSmall
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Name is set in callout style above the role in the smaller footnote
                        // style.
                        Column {
                            Text(
                                text = it.name,
                                style = NrkTheme.typography.callout
                            )
                            Text(
                                text = it.role,
                                style = NrkTheme.typography.footnote
                            )
                        }
                        // Weight 1f gives this spacer all width left after the text column and
                        // icon, pushing the chevron to the end edge.
                        Spacer(modifier = Modifier.weight(1f))
                        // The null content description keeps the chevron out of accessibility, and
                        // Color.Unspecified draws the drawable in its own colors instead of
                        // tinting it.
                        Icon(
                            painter = painterResource(
                                id = R.drawable.nrk_chevron_right
                            ),
                            contentDescription = null,
                            modifier = Modifier.size(NrkTheme.dimensions.nrkSmall),
                            tint = Color.Unspecified
                        )
                    }
                }
            }
        }
    }
}

@Composable
@Preview
fun AccountabilityPreview() {
    NrkTheme {
    }
}
