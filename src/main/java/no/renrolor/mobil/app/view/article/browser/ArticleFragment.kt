/*
 * Shows one article web page and wires it to ArticleViewModel: the top bar reads the article
 * result, the web view reports page starts and progress to it, and its flows drive the loading
 * layout and toasts. The page loads only after the view model reports the cookies handled, and
 * pageLoaded keeps that to one load per view. Links the page follows pass through handleUrl, which
 * keeps redirects in place and sends media, TV, radio, external and header-needing links
 * elsewhere. The binding lives from onCreateView to onDestroyView, where the web view is unhooked
 * from the bridge and destroyed.
 */
package no.renrolor.mobil.app.view.article.browser

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsNone
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.databinding.FragmentArticleBinding
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.util.NrkMediaDeepLinkUtil
import no.renrolor.mobil.app.util.UrlUtil
import no.renrolor.mobil.app.view.BaseFragment
import no.renrolor.mobil.app.view.custom.NrkTopBarView
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.ArticleUtil
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.ArticleResult
import no.renrolor.mobil.app.view.viewmodel.ArticleViewModel
import no.renrolor.mobil.app.view.viewmodel.FrontpageViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One article in an [NrkWebView], with a top bar for read later, push subscription to the story
 * and sharing. Arguments: "url", "articleId" (from nav_graph_article) and "source" ("featureTab"
 * when the feature tab hosts it: no back button there).
 */
class ArticleFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that window, so
     * clicks and collectors that touch it must stay tied to the view lifecycle.
     */
    private var _binding: FragmentArticleBinding? = null
    private val binding: FragmentArticleBinding
        get() = _binding!!

    private val articleViewModel by viewModel<ArticleViewModel>()

    // The login topics of the bridge are handled as on the front page.
    private val loginBridgeViewModel by viewModel<FrontpageViewModel>()
    private val sharedPrefService by inject<SharedPrefService>()
    private val multiLogger by inject<MultiLogger>()

    /**
     * Stops the url from being loaded twice while one view exists; reset in onDestroyView so a
     * recreated view loads again.
     */
    private var pageLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentArticleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = arguments?.getString("url")
        val isFeatureTab = arguments?.getString("source") == "featureTab"

        // Without a url there is nothing to show: a standalone screen closes its activity, while
        // in the feature tab only the toast is shown and the hosting activity is kept.
        if (url == null) {
            Toast.makeText(requireContext(), getString(R.string.error_loading_article), Toast.LENGTH_LONG).show()
            if (!isFeatureTab) requireActivity().finish()
            return
        }

        setUpTopBar(url, isFeatureTab)
        setUpWebView()

        // The review prompt is checked only when savedInstanceState is null, so a recreated view,
        // for example after rotation, does not show it again.
        if (!isFeatureTab) {
            articleViewModel.fetchArticleFromUrl(url, getString(R.string.push_postfix))
            if (savedInstanceState == null && articleViewModel.checkIfShouldShowAppReviewPopup()) {
                showAppReviewPopup()
            }
        }

        // repeatOnLifecycle cancels these collectors when the view drops below STARTED and starts
        // them again on return, so no toast or loading change is applied while the fragment is
        // stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    articleViewModel.loading.collect { loading ->
                        if (loading) binding.loadingLayout.loadingStart() else binding.loadingLayout.loadingSuccessful()
                    }
                }
                launch {
                    articleViewModel.showErrorSnackbar.collect {
                        toast(getString(R.string.error_something_went_wrong))
                    }
                }
                launch {
                    // Each subscribe or unsubscribe event carries the story title, appended after
                    // the localized message.
                    articleViewModel.showSubscribedSnackbar.collect { title ->
                        toast(getString(R.string.subscribed_to_story) + " " + title)
                    }
                }
                launch {
                    articleViewModel.showUnsubscribedSnackbar.collect { title ->
                        toast(getString(R.string.unsubscribed_from_story) + " " + title)
                    }
                }
            }
        }

        // The page is loaded once the login cookies are in place.
        viewLifecycleOwner.lifecycleScope.launch {
            // Suspends until the flow emits true; first then stops collecting, so later cookie
            // changes do not reload the page.
            articleViewModel.cookiesHandledFlow.first { it }
            if (!pageLoaded) {
                pageLoaded = true
                binding.nrkWebView.loadUrl(url)
            }
        }
    }

    private fun setUpTopBar(url: String, isFeatureTab: Boolean) {
        // The bar recomposes whenever articleResult changes, so the bell and bookmark icons follow
        // each new subscribed or read-later state the view model publishes.
        binding.topBar.setContent {
            val articleResult by articleViewModel.articleResult.collectAsState()
            NrkTheme {
                NrkTopBarView(
                    title = "",
                    onBackClick = if (isFeatureTab) null else ({ requireActivity().finish() }),
                    actions = {
                        val article = (articleResult as? ArticleResult.Success)?.article
                        if (article != null) {
                            // The bell is shown only for articles with a subscription id; a click
                            // asks for the opposite of the current isSubscribed.
                            val subscriptionId = article.subscriptionId
                            if (subscriptionId != null) {
                                IconButton(onClick = { articleViewModel.onSubscribeClick(subscriptionId, !article.isSubscribed) }) {
                                    Icon(
                                        imageVector = if (article.isSubscribed) Icons.Filled.Notifications else Icons.Filled.NotificationsNone,
                                        contentDescription = stringResource(
                                            if (article.isSubscribed) R.string.unsubscribe_from_notifications else R.string.subscribe_to_notifications
                                        ),
                                        tint = NrkTheme.colors.text,
                                    )
                                }
                            }
                            val isReadLater = article.isInReadLater
                            IconButton(onClick = { articleViewModel.onReadLaterClick(article, null) }) {
                                Icon(
                                    imageVector = if (isReadLater) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder,
                                    contentDescription = stringResource(
                                        if (isReadLater) R.string.remove_read_later else R.string.add_read_later
                                    ),
                                    tint = NrkTheme.colors.text,
                                )
                            }
                        }
                        if (!isFeatureTab) {
                            // Sharing logs an event and then shares the url from the arguments,
                            // not any address the page later navigated to.
                            IconButton(onClick = {
                                multiLogger.logEvent("article", "Share article", url)
                                NavigationUtil.shareContent(null, url, requireContext())
                            }) {
                                Icon(
                                    imageVector = Icons.Filled.Share,
                                    contentDescription = stringResource(R.string.share_article),
                                    tint = NrkTheme.colors.text,
                                )
                            }
                        }
                    }
                )
            }
        }
    }

    private fun setUpWebView() {
        with(binding.nrkWebView) {
            // Registered here and removed in onDestroyView, so the bridge's login topics reach
            // loginBridgeViewModel only while this view exists.
            addNativeBridgeTopicSubscriber(loginBridgeViewModel)
            webViewClient = object : NrkWebViewClient(sharedPrefService) {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Tells the view model each time the web view starts a page, so the loading
                    // layout can come back for it.
                    articleViewModel.onWebViewStartLoading()
                }

                // Returning true cancels the web view's own navigation, so every branch of
                // handleUrl that returns true must open or load the link itself.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val newUrl = request.url.toString()
                    return handleUrl(view, newUrl)
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // Progress, 0 to 100, goes to the view model, whose loading flow drives the
                    // loading layout collected above.
                    articleViewModel.onWebViewProgressChanged(newProgress)
                }
            }
        }
    }

    /**
     * Returns true when the link is handled outside this web view.
     */
    private fun handleUrl(view: WebView, newUrl: String): Boolean {
        val context = requireContext()
        // The same article under a new address (a redirect) stays here.
        if (ArticleUtil.isArticleRedirect(view.url, newUrl)) {
            return false
        }
        // Media and app links go to an installed app when one takes them; otherwise the checks go
        // on.
        if (NrkMediaDeepLinkUtil.openMedia(context, newUrl)) {
            return true
        }
        // TV pages and radio addresses no app took are offered in a bottom sheet; the second
        // argument is !isTvUrl, so a tv. address gives false and an address under the radio url
        // gives true.
        if (UrlUtil.isTvUrl(newUrl) || newUrl.startsWith(getString(R.string.nrk_radio_url))) {
            OpenUrlBottomSheet.newInstance(newUrl, !UrlUtil.isTvUrl(newUrl))
                .show(childFragmentManager, OpenUrlBottomSheet.TAG)
            return true
        }
        if (ArticleUtil.shouldOpenExternalWebView(newUrl)) {
            NavigationUtil.sendUserToExternalBrowser(context, newUrl)
            return true
        }
        // Loads the link by hand with headers taken from the back-forward list; returning true
        // stops the web view from also loading it without them.
        if (ArticleUtil.shouldAppendHeaders(newUrl)) {
            view.loadUrl(newUrl, ArticleUtil.getHeadersFromWebViewBackForwardList(view))
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back to the article from another screen counts as
        // another view.
        multiLogger.logView("article")
    }

    private fun showAppReviewPopup() {
        multiLogger.logEvent("app-review", "show-review-prompt")
        // Yes opens this package's store page through a market: address; No only closes the
        // dialog.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.give_feedback_in_google_play)
            .setPositiveButton(R.string.yes) { _, _ ->
                NavigationUtil.openExternalBrowser(requireContext(), "market://details?id=" + requireContext().packageName)
            }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    private fun toast(text: String) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        // The bridge subscriber is removed before the web view is destroyed, so no bridge topic
        // reaches the view model from a destroyed web view.
        _binding?.nrkWebView?.removeNativeBridgeTopicSubscriber(loginBridgeViewModel)
        _binding?.nrkWebView?.destroy()
        pageLoaded = false
        _binding = null
        super.onDestroyView()
    }
}
