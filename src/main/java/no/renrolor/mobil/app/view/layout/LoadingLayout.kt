/*
 * Frame that shows a progress loader in place of its content until loading finishes. The
 * constructor inflates the loading template into itself, looks up the content container, loader
 * and info text, and then clears inflatingInProgress. After that, every addView overload sends new
 * children, such as views nested inside this layout in XML, into layoutContent rather than the
 * frame. Callers switch between loadingStart and loadingSuccessful to pick whether the loader or
 * the content is visible.
 */
package no.renrolor.mobil.app.view.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import no.renrolor.mobil.app.R

/**
 * This component is displayed during which time data is loaded into the view component
 */
class LoadingLayout : FrameLayout {
    /**
     * Stays true only while the template is being inflated, so the template's own views attach
     * directly to the frame.
     */
    private var inflatingInProgress: Boolean = true
    private lateinit var layoutContent: ViewGroup
    private lateinit var progressLoader: View
    private lateinit var textViewLoadingInfo: TextView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    /**
     * The flag is cleared only after initGui; clearing it earlier would route the template's views
     * to layoutContent before that lateinit is assigned.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_loading, this, true)
        initGui()
        inflatingInProgress = false
    }

    private fun initGui() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.bodyBackground))
        // requireViewById throws if the template lacks any of these ids.
        layoutContent = ViewCompat.requireViewById(this, R.id.layoutContent)
        progressLoader = ViewCompat.requireViewById(this, R.id.progressLoader)
        textViewLoadingInfo = ViewCompat.requireViewById(this, R.id.textViewLoadingInfo)
    }

    /**
     * Shows only the loader; content becomes INVISIBLE rather than GONE, so it keeps its layout
     * size while loading.
     */
    fun loadingStart() {
        progressLoader.isVisible = true
        with(textViewLoadingInfo) {
            visibility = View.GONE
        }
        with(layoutContent) { visibility = View.INVISIBLE }
    }

    /**
     * Hides the loader and info text and reveals the children held in layoutContent.
     */
    fun loadingSuccessful() {
        progressLoader.isVisible = false
        with(textViewLoadingInfo) {
            visibility = View.GONE
        }
        with(layoutContent) { visibility = View.VISIBLE }
    }

    /**
     * All five overloads share this rule.
     */
    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        if (inflatingInProgress) {
            super.addView(child, params)
        } else {
            layoutContent.addView(child, params)
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (inflatingInProgress) {
            super.addView(child, index, params)
        } else {
            layoutContent.addView(child, index, params)
        }
    }

    override fun addView(child: View, width: Int, height: Int) {
        if (inflatingInProgress) {
            super.addView(child, width, height)
        } else {
            layoutContent.addView(child, width, height)
        }
    }

    override fun addView(child: View) {
        if (inflatingInProgress) {
            super.addView(child)
        } else {
            layoutContent.addView(child)
        }
    }

    override fun addView(child: View, index: Int) {
        if (inflatingInProgress) {
            super.addView(child, index)
        } else {
            layoutContent.addView(child, index)
        }
    }
}
