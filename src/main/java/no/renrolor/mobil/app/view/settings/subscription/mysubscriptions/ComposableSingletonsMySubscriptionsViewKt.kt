/*
 * Holds ten composable lambdas as static fields for the subscriptions views, so each is created
 * once and shared. They cover the headlines and empty-state footnotes for the categories and
 * stories sections, the uppercased yes and no labels, and an are-you-sure message. The rest render
 * MySubscriptionsView and ConfirmUnsubscribeDialog with callbacks that do nothing. The first four
 * take a LazyItemScope receiver, so they run as lazy list items. The yes and no labels take a
 * RowScope receiver. lambda-9 reuses lambda-8 as its Surface content.
 */
package no.renrolor.mobil.app.view.settings.subscription.mysubscriptions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import java.util.Locale

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.pdMySubscriptions

@Suppress("Unused")
internal object ComposableSingletonsMySubscriptionsViewKt {
    @Suppress("FunctionName")
    @JvmField
    val `lambda-1`: @Composable LazyItemScope.() -> Unit = @Composable {
        Text(
            stringResource(R.string.categories),
            color = NrkTheme.colors.header,
            style = NrkTheme.typography.headline
        )
    }

    @Suppress("FunctionName")
    @JvmField
    val `lambda-2`: @Composable LazyItemScope.() -> Unit = @Composable {
        Text(
            stringResource(R.string.you_are_not_subscribing_to_any_categories),
            style = NrkTheme.typography.footnote
        )
    }

    @Suppress("FunctionName")
    @JvmField
    val `lambda-3`: @Composable LazyItemScope.() -> Unit = @Composable {
        // Of the two headlines, only this one gets top padding, equal to the default page margin.
        Text(
            stringResource(R.string.stories_you_follow),
            modifier = Modifier.padding(top = NrkTheme.dimensions.defaultPageMargin),
            color = NrkTheme.colors.header,
            style = NrkTheme.typography.headline
        )
    }

    @Suppress("FunctionName")
    @JvmField
    val `lambda-4`: @Composable LazyItemScope.() -> Unit = @Composable {
        Text(
            stringResource(R.string.you_are_not_subscribing_to_any_stories),
            style = NrkTheme.typography.footnote
        )
    }

    @Suppress("FunctionName")
    @JvmField
    val `lambda-5`: @Composable RowScope.() -> Unit = @Composable {
        // Locale.ROOT makes the uppercasing the same on every device, so a locale with its own
        // casing rules, such as Turkish, cannot change the letters.
        Text(
            stringResource(R.string.yes).uppercase(Locale.ROOT),
            color = NrkTheme.colors.selectedText,
            style = NrkTheme.typography.subhead
        )
    }

    @Suppress("FunctionName")
    @JvmField
    val `lambda-6`: @Composable RowScope.() -> Unit = @Composable {
        // Uses the same color and style as the yes label, so the two choices look alike.
        Text(
            stringResource(R.string.no).uppercase(Locale.ROOT),
            color = NrkTheme.colors.selectedText,
            style = NrkTheme.typography.subhead
        )
    }

    @Suppress("FunctionName")
    @JvmField
    val `lambda-7`: @Composable () -> Unit = @Composable {
        // Uses the callout style, unlike the footnote style of the empty-state texts.
        Text(stringResource(R.string.are_you_sure), style = NrkTheme.typography.callout)
    }

    @Suppress("FunctionName")
    @JvmField
    val `lambda-8`: @Composable () -> Unit = @Composable {
        // The subscribe callback drops all three of its arguments, so clicks have no effect in
        // this rendering.
        MySubscriptionsView(
            mySubscriptions = pdMySubscriptions,
            onSubscribeClick = { _, _, _ -> }
        )
    }

    @Suppress("FunctionName")
    @JvmField
    val `lambda-9`: @Composable () -> Unit = @Composable {
        Surface(content = `lambda-8`, color = NrkTheme.colors.bodyBackground)
    }

    @Suppress("FunctionName")
    @JvmField
    val `lambda-10`: @Composable () -> Unit = @Composable {
        // Both onConfirm and onDismiss are empty lambdas, so neither choice changes anything here.
        ConfirmUnsubscribeDialog(onConfirm = { }, onDismiss = { })
    }
}
