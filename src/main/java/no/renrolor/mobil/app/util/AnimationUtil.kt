/*
 * Fades a view to transparent and then hides it as GONE. It returns the view's animator so callers
 * can attach to or cancel the fade.
 */
package no.renrolor.mobil.app.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import no.renrolor.mobil.app.R

object AnimationUtil {
    @JvmOverloads
    fun startFadeOutAnimation(
        view: View,
        duration: Int = view.context.resources.getInteger(R.integer.animation_fade_default)
    ): ViewPropertyAnimator =
        with(view) {
            // Stops any running animation on the view first, so the new fade starts from the
            // current state.
            animate().cancel()
            animate().setInterpolator(DecelerateInterpolator())
            animate().setDuration(duration.toLong()).alpha(0f).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Alpha is reset so the view is opaque when shown again; hiding is done
                    // through visibility.
                    alpha = 1f
                    // Passes through INVISIBLE before ending up GONE
                    visibility = View.INVISIBLE
                    visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    // On cancel only alpha is restored, so the view stays visible.
                    alpha = 1f
                }
            }).start()
            animate()
        }
}
