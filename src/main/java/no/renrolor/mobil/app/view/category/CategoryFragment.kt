/*
 * Shows one category page built from the categoryId and title arguments. onCreateView logs the
 * view and requests the category before composing. The Compose content then collects the view
 * model's category result, refresh flag and sport-subscription flag and passes them, with
 * callbacks, to CategoryScreen. Refresh and retry reuse the same categoryId. Subscribe actions go
 * through checkPushPermission, and the news-center action navigates with
 * CategoryFragmentDirections. onDestroyView calls cancelCategoryJob once the view is gone.
 */
package no.renrolor.mobil.app.view.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import kotlinx.coroutines.flow.collectLatest
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.view.BaseFragment
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.CategoryViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One category page (destination categoryFragment). Its arguments are the category id
 * ("categoryId", Int) and the title shown in the top bar ("title", String).
 */
class CategoryFragment : BaseFragment() {
    private val multiLogger: MultiLogger by inject()
    private val categoryViewModel: CategoryViewModel by viewModel()

    /**
     * Read lazily on first use, which is the fetch in onCreateView. A missing argument gives
     * Bundle.getInt's default of 0.
     */
    private val categoryId: Int by lazy { requireArguments().getInt("categoryId") }
    /**
     * A missing title becomes an empty string. That string is used for the top bar and for the
     * news-center navigation, which rejects null.
     */
    private val categoryTitle: String by lazy { requireArguments().getString("title").orEmpty() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        multiLogger.logView("category")
        // This call runs on every onCreateView, so coming back to this page from the back stack
        // requests the category again.
        categoryViewModel.fetchCategory(categoryId)
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val categoryResult by categoryViewModel.categoryResult.collectAsState()
                val isRefreshing by categoryViewModel.isRefreshing.collectAsState()
                val isSubscribedToSport by categoryViewModel.isSubscribedToSport.collectAsState()

                LaunchedEffect(Unit) {
                    categoryViewModel.showErrorSnackbar.collectLatest {
                        showErrorToast()
                    }
                }

                NrkTheme {
                    // The plug callback ignores its fourth argument. Share does nothing when the
                    // url is null.
                    CategoryScreen(
                        categoryTitle = categoryTitle,
                        showSubscribedOrUnsubscribedSnackbar = categoryViewModel.showSubscribedOrUnsubscribedSnackbar,
                        categoryResult = categoryResult,
                        isRefreshing = isRefreshing,
                        onRefresh = { categoryViewModel.onRefresh(categoryId) },
                        onBackClick = { getNavController().popBackStack() },
                        onRetryClick = { categoryViewModel.onRetryClick(categoryId) },
                        onSubscribeClick = ::onSubscribeClick,
                        onPlugClick = { id, url, deeplinkUrl, _ ->
                            with(NavigationUtil) { requireContext().onPlugClick(id, url, deeplinkUrl) }
                        },
                        onShareClick = { title, url ->
                            url?.let { NavigationUtil.shareContent(title, it, requireContext()) }
                        },
                        onReadLaterClick = categoryViewModel::onReadLaterClick,
                        onCategoryButtonClick = { url -> NavigationUtil.launchUrl(url, requireContext()) },
                        onNewsCenterItemClick = ::onNewsCenterItemClick,
                        onSubscribeToSportClick = ::onSubscribeToSportClick,
                        isSubscribedToSport = isSubscribedToSport,
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives each view, and the next onCreateView starts a new fetch, so the
        // job for this view is cancelled here.
        categoryViewModel.cancelCategoryJob()
    }

    /**
     * Subscribing asks for the push permission first (Android 13+); when it is refused the screen
     * shows its notifications-disabled snackbar. Unsubscribing needs no permission.
     */
    private fun onSubscribeClick(
        channel: String?,
        title: String,
        subscribe: Boolean,
        onPermissionNotGranted: () -> Unit,
    ) {
        if (subscribe) {
            checkPushPermission(
                { categoryViewModel.onSubscribeClick(channel, title, true) },
                onPermissionNotGranted,
            )
        } else {
            categoryViewModel.onSubscribeClick(channel, title, false)
        }
    }

    private fun onSubscribeToSportClick(channel: String?) {
        // Unlike onSubscribeClick, a refused permission opens the notification settings instead of
        // showing a snackbar. A null channel is sent as an empty string.
        checkPushPermission(
            { categoryViewModel.onSubscribeToSportFromPromo(channel.orEmpty()) },
            { NavigationUtil.navigateToNotificationSettings(requireContext()) },
        )
    }

    private fun onNewsCenterItemClick(categoryId: Int, index: Int) {
        // The title passed on comes from this fragment's arguments, not from the clicked item,
        // together with the index the news center should scroll to.
        getNavController().navigate(CategoryFragmentDirections.toNewsCenter(categoryId, categoryTitle, index))
    }
}
