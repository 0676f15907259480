/*
 * Shows the front page in a web view inside a pull-to-refresh layout, with a top bar, a loading
 * overlay, and an error layout that takes the refresh layout's place. The web view client reports
 * page start and progress to the view model and stops the refresh spinner on finish. It keeps
 * front-page navigations in the view and hands every other URL to NavigationUtil. The first load
 * waits for a true value from cookiesHandledFlow, and later true values reload instead. The
 * pageLoaded flag tracks which case applies, and onDestroyView resets it so a recreated view loads
 * the URL afresh.
 */
package no.renrolor.mobil.app.view.frontpage

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.databinding.FragmentFrontpageBinding
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.view.BaseFragment
import no.renrolor.mobil.app.view.article.browser.NrkWebViewClient
import no.renrolor.mobil.app.view.custom.NrkTopBarView
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.FrontpageViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The Frontpage tab: the front page in an [no.renrolor.mobil.app.view.article.browser.NrkWebView]
 * with pull to refresh. Links away from the front page open through [NavigationUtil.launchUrl].
 */
class FrontpageFragment : BaseFragment() {
    /**
     * This is set in onCreateView and cleared in onDestroyView, and binding throws outside that
     * window. Callbacks that can outlive the view therefore go through _binding.
     */
    private var _binding: FragmentFrontpageBinding? = null
    private val binding: FragmentFrontpageBinding
        get() = _binding!!

    private val frontpageViewModel by viewModel<FrontpageViewModel>()
    private val sharedPrefService by inject<SharedPrefService>()
    private val multiLogger by inject<MultiLogger>()

    /**
     * Records whether the front page URL has been loaded into the current web view. It decides
     * between loadUrl and reload when cookies are handled.
     */
    private var pageLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFrontpageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val frontpageUrl = getString(R.string.frontpage_url)

        binding.topBar.setContent {
            NrkTheme {
                NrkTopBarView(title = getString(R.string.frontpage))
            }
        }

        with(binding.webview) {
            addNativeBridgeTopicSubscriber(frontpageViewModel)
            webViewClient = object : NrkWebViewClient(sharedPrefService) {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    frontpageViewModel.onWebViewStartLoading()
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Uses _binding because a page can finish loading after the view has been torn
                    // down.
                    _binding?.pullToRefresh?.isRefreshing = false
                }

                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val url = request.url.toString()
                    // The front page itself stays in the tab; everything else opens on its own.
                    if (isFrontpageUrl(url, frontpageUrl)) {
                        return false
                    }
                    NavigationUtil.launchUrl(url, context)
                    return true
                }

                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    super.onReceivedError(view, request, error)
                    // Only a failed main-frame load shows the error layout; a failed image or
                    // script on the page leaves the page visible.
                    if (request.isForMainFrame) {
                        showError(true)
                    }
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    frontpageViewModel.onWebViewProgressChanged(newProgress)
                }
            }
        }

        // A pull reloads whatever page is shown. The try-again button instead loads the front page
        // URL, so it also works when no page ever loaded.
        binding.pullToRefresh.setOnRefreshListener {
            showError(false)
            binding.webview.reload()
        }

        binding.layoutError.btnTryAgain.setOnClickListener {
            showError(false)
            binding.webview.loadUrl(frontpageUrl)
        }

        // Collection runs only while the view is at least STARTED and restarts with it, so binding
        // is valid inside these collectors.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    frontpageViewModel.loading.collect { loading ->
                        if (loading) {
                            binding.loadingLayout.loadingStart()
                        } else {
                            binding.loadingLayout.loadingSuccessful()
                        }
                    }
                }
                launch {
                    // The page is loaded once the login cookies are in place, and loaded again
                    // each time they are handled anew (log in or out).
                    frontpageViewModel.cookiesHandledFlow.collect { handled ->
                        if (handled) {
                            if (!pageLoaded) {
                                pageLoaded = true
                                binding.webview.loadUrl(frontpageUrl)
                            } else {
                                binding.webview.reload()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        multiLogger.logView("frontpage")
    }

    /**
     * The error layout and the refresh layout are shown one at a time. The null check lets web
     * view callbacks call this after the view is gone.
     */
    private fun showError(show: Boolean) {
        _binding?.let {
            it.layoutError.root.isVisible = show
            it.pullToRefresh.isVisible = !show
        }
    }

    /**
     * Compares URLs without their query string and trailing slashes. For example, "a/b/?q=1" and
     * "a/b" both reduce to "a/b" and count as the front page.
     */
    private fun isFrontpageUrl(url: String, frontpageUrl: String): Boolean =
        url.substringBefore('?').trimEnd('/') == frontpageUrl.substringBefore('?').trimEnd('/')

    /**
     * Both steps read binding, so they run before _binding is cleared.
     */
    override fun onDestroyView() {
        binding.webview.removeNativeBridgeTopicSubscriber(frontpageViewModel)
        binding.webview.destroy()
        pageLoaded = false
        _binding = null
        super.onDestroyView()
    }

    /**
     * Cancels the view model's user status job only when the fragment itself ends, not when just
     * its view is destroyed.
     */
    override fun onDestroy() {
        frontpageViewModel.cancelUserStatusJob()
        super.onDestroy()
    }
}
