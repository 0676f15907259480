package no.renrolor.innlogging.core.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle

private const val NAVIGATION_BUNDLE_ARGUMENT = "NAVIGATION_BUNDLE_ARGUMENT"
private const val NAVIGATION_MODEL_ARGUMENT = "NAVIGATION_MODEL_ARGUMENT"

/**
 * Nests the model in its own Bundle under a fixed key. unwrapLoginNavigation reads it back through
 * the same two keys.
 */
fun Intent.withLoginNavigation(navigationModel: LoginNavigation): Intent {
    val navigationBundle = Bundle()
    navigationBundle.putParcelable(NAVIGATION_MODEL_ARGUMENT, navigationModel)
    putExtra(NAVIGATION_BUNDLE_ARGUMENT, navigationBundle)
    return this
}

fun <T : LoginNavigation> Activity.unwrapLoginNavigation(): T {
    return this.intent.unwrapLoginNavigation()
}

fun <T : LoginNavigation> Intent.unwrapLoginNavigation(): T {

    val navigationBundle = getBundleExtra(NAVIGATION_BUNDLE_ARGUMENT)
    // Generic erasure makes this cast unchecked, so a wrong T fails at the caller. A missing
    // bundle or model throws here instead.
    @Suppress("UNCHECKED_CAST")
    return (
        navigationBundle
            ?.getParcelable<LoginNavigation>(NAVIGATION_MODEL_ARGUMENT) as T?
        )
        ?: throw IllegalStateException("The intent does not have a LoginNavigation")
}
