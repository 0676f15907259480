/*
 * Holds composable lambdas that render the My Content plug, screen and category views with fixed
 * sample data and do-nothing callbacks. Each wrapper lambda hands an inner lambda to a themed
 * Surface as its content slot. The inner lambda is declared first so it is already set when the
 * wrapper's initializer reads it.
 */
package no.renrolor.mobil.app.view.mycontent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.pdMyContent
import no.renrolor.mobil.app.view.util.pdMyContentPlug1
import no.renrolor.mobil.app.view.util.pdMyContentPlug2
import no.renrolor.mobil.app.view.viewmodel.MyContentResult

// Preview content for MyContentPlugView: each plug is wrapped in a Surface.
internal object `ComposableSingletons$MyContentPlugViewKt` {

    internal val `lambda-1`: @Composable () -> Unit = @Composable {
        // All three callbacks are no-ops that ignore their arguments, so taps in the preview do
        // nothing.
        MyContentPlugView(
            pdMyContentPlug1,
            { _, _, _ -> },
            { _, _ -> },
            { _, _ -> }
        )
    }

    internal val `lambda-2`: @Composable () -> Unit = @Composable {
        // The background is applied before the padding, so the body colour fills the padding band
        // and the Surface colour fills the inner area, which is myContentPlugHeight tall.
        Surface(
            modifier = Modifier
                .background(NrkTheme.colors.bodyBackground)
                .padding(NrkTheme.dimensions.nrkMedium)
                .height(NrkTheme.dimensions.myContentPlugHeight),
            color = NrkTheme.colors.background,
            content = `lambda-1`
        )
    }

    internal val `lambda-3`: @Composable () -> Unit = @Composable {
        MyContentPlugView(
            pdMyContentPlug2,
            { _, _, _ -> },
            { _, _ -> },
            { _, _ -> }
        )
    }

    internal val `lambda-4`: @Composable () -> Unit = @Composable {
        // Unlike the first plug preview, the Surface colour here matches the outer background, so
        // no band shows around the plug.
        Surface(
            modifier = Modifier
                .background(NrkTheme.colors.bodyBackground)
                .padding(NrkTheme.dimensions.nrkMedium)
                .height(NrkTheme.dimensions.myContentPlugHeight),
            color = NrkTheme.colors.bodyBackground,
            content = `lambda-3`
        )
    }
}

// Edit button label and preview content for MyContentScreen.
internal object `ComposableSingletons$MyContentScreenKt` {

    /**
     * The RowScope receiver lets this label be placed in a row-based slot. The text comes from the
     * edit string resource in footnote style.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = @Composable {
        Text(
            text = stringResource(R.string.edit),
            style = NrkTheme.typography.footnote
        )
    }

    internal val `lambda-2`: @Composable () -> Unit = @Composable {
        // Passing MyContentResult.Success shows the screen with content already loaded; its six
        // callbacks are all no-ops.
        MyContentScreen(
            MyContentResult.Success(pdMyContent),
            {},
            {},
            {},
            { _, _, _, _ -> },
            { _, _ -> },
            { _, _ -> }
        )
    }
}

// Preview content for MyContentCategoryView, shown on a full-size Surface.
internal object `ComposableSingletons$MyContentViewKt` {

    internal val `lambda-1`: @Composable () -> Unit = @Composable {
        MyContentCategoryView(
            pdMyContent, { }, { _, _, _, _ -> }, { _, _ -> }, { _, _ -> }
        )
    }

    internal val `lambda-2`: @Composable () -> Unit = @Composable {
        // fillMaxSize gives the category view the whole preview area on the body background.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = NrkTheme.colors.bodyBackground,
            content = `lambda-1`
        )
    }
}
