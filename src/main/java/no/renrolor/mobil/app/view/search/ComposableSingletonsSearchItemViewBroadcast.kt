/*
 * Holds two composable lambdas, created once and reused. Each renders SearchItemViewBroadcast with
 * the same leading arguments, isLoading false, and no-op program and channel callbacks. They
 * differ only in label, colours and sample item: one uses the radio set and searchItemRadio, the
 * other the TV set and searchItemTv.
 */
package no.renrolor.mobil.app.view.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.nrkCoreBlue50
import no.renrolor.mobil.app.view.util.searchItemRadio
import no.renrolor.mobil.app.view.util.searchItemTv

internal object `ComposableSingletons$SearchItemViewBroadcastKt` {
    /**
     * In the radio variant, every colour is read from NrkTheme.colors, so it follows whichever
     * theme is active.
     */
    val `lambda-1`: @Composable () -> Unit = composableLambdaInstance(
        key = 454_541_212,
        tracked = false,
        block = @Composable {
	SearchItemViewBroadcast(
        0,
        1,
        isLoading = false,
        radioText = stringResource(R.string.nrk_radio),
        viewBackground = NrkTheme.colors.radioItemBackground,
        buttonBackground = NrkTheme.colors.radioSecondary,
        buttonPrimary = NrkTheme.colors.showMoreBtnRadioPrimary,
        buttonSecondary = NrkTheme.colors.showMoreBtnRadioSecondary,
        searchItem = searchItemRadio,
        program = {},
        channel = {}
    )
	}
    ) as @Composable () -> Unit
    val `lambda-2`: @Composable () -> Unit = composableLambdaInstance(
        key = -1_832_793_727,
        tracked = false,
        block = @Composable {
	// In the TV variant, radioText carries the TV label. buttonSecondary is the fixed
	// nrkCoreBlue50 rather than a theme colour, so it stays the same whatever NrkTheme provides.
	SearchItemViewBroadcast(
        0,
        1,
        isLoading = false,
        radioText = stringResource(R.string.nrk_tv),
        viewBackground = NrkTheme.colors.tvItemBackground,
        buttonBackground = NrkTheme.colors.tvSecondary,
        buttonPrimary = NrkTheme.colors.showMoreBtnTvPrimary,
        buttonSecondary = nrkCoreBlue50,
        searchItem = searchItemTv,
        program = {},
        channel = {}
    )
	}
    ) as @Composable () -> Unit
}
