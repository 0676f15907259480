/*
 * Shows a centred panel listing third-party libraries, each with its name and a tappable URL, over
 * a full-screen backdrop. Tapping the backdrop or the Close button calls onCloseClick, and tapping
 * a URL passes that library's url to onThirdPartyUrlClick. The composable holds no state beyond
 * remembered interaction sources and the scroll position, and leaves opening links and dismissing
 * to the caller.
 */
package no.renrolor.mobil.app.view.settings.aboutapp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.model.domain.ThirdPartyLibrary
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun ThirdPartyLibrariesView(
    thirdPartyLibs: ImmutableList<ThirdPartyLibrary>,
    onCloseClick: () -> Unit,
    onThirdPartyUrlClick: (url: String) -> Unit,
) {
    // Paired with indication = null below, so backdrop taps close the view without drawing a
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val innerInteractionSource = remember { MutableInteractionSource() }
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .clickable(interactionSource = interactionSource, indication = null, onClick = onCloseClick),
    ) {
        // Modifier order matters here: background comes before padding so the colour fills the
        // padded edges, and verticalScroll lets a long list scroll inside the centred panel.
        Column(
            modifier =
                Modifier
                    .background(NrkTheme.colors.background)
                    .padding(horizontal = NrkTheme.dimensions.nrkSmall)
                    .width(IntrinsicSize.Max)
                    .clickable(interactionSource = innerInteractionSource, indication = null, enabled = false) {}
                    .verticalScroll(rememberScrollState())
                    .align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(NrkTheme.dimensions.nrkSmall),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier =
                    Modifier
                        .padding(top = NrkTheme.dimensions.nrkSmall),
                text = stringResource(id = R.string.third_party_libs),
                style = NrkTheme.typography.headline,
            )

            // remember inside the loop is keyed by call position, so each item gets its own
            // interaction source tied to its place in the list; this one shadows the panel-level
            // source of the same name.
            thirdPartyLibs.forEach { thirdPartyLib ->
                val innerInteractionSource = remember { MutableInteractionSource() }
                // The shown link text is the raw url itself, with no separate label.
                val thirdPartyText = thirdPartyLib.url

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = thirdPartyLib.name,
                        style = NrkTheme.typography.footnote,
                    )
                    // Only this URL line is clickable, not the name above it, and it has no
                    // ripple.
                    Text(
                        modifier =
                            Modifier.clickable(
                                interactionSource = innerInteractionSource,
                                indication = null,
                                onClick = { onThirdPartyUrlClick(thirdPartyLib.url) },
                            ),
                        text = thirdPartyText,
                        color = NrkTheme.colors.link,
                        style = NrkTheme.typography.footnote,
                    )
                }
            }

            // Calls the same onCloseClick as the backdrop, giving an explicit way to dismiss
            // besides tapping outside.
            Button(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(NrkTheme.dimensions.nrkSmall),
                onClick = onCloseClick,
                shape = RoundedCornerShape(NrkTheme.dimensions.nrkSmall),
                colors =
                    ButtonDefaults.buttonColors(
                        backgroundColor = NrkTheme.colors.text,
                    ),
                content = { Text(text = stringResource(R.string.close)) },
            )
        }
    }
}

/**
 * Sample names grow in length so the preview shows the panel width following the longest entry.
 */
@Preview
@Composable
private fun ThirdPartyLibrariesPreview() {
    NrkTheme {
        ThirdPartyLibrariesView(
            thirdPartyLibs =
                persistentListOf(
                    ThirdPartyLibrary("First library", "www.firstlib.example"),
                    ThirdPartyLibrary("Second library is just the next one", "www.secondlib.example"),
                    ThirdPartyLibrary("Third library is much more than second", "www.thirdlib.example"),
                ),
            onCloseClick = {},
            onThirdPartyUrlClick = {},
        )
    }
}
