/*
 * Shows a web article chosen by remote config inside a tab and, for one configured event, may
 * overlay a sport push-subscription campaign popup. onViewCreated reads the url, label and
 * eventTitle flags, logs a view and adds an ArticleFragment once into the layout's container. When
 * the event title matches, a coroutine tied to the view lifecycle checks the sport subscription.
 * If the user is not subscribed, it renders the popup in a ComposeView from two view-model flows.
 * The popup callbacks log events, then either hide the campaign or go through push permission
 * before subscribing.
 */
package no.renrolor.mobil.app.view.featuretab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.databinding.FragmentFeatureTabBinding
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.service.featureflag.RemoteConfigManager
import no.renrolor.mobil.app.view.BaseFragment
import no.renrolor.mobil.app.view.article.browser.ArticleFragment
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.FeatureTabViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import no.renrolor.mobil.app.constants.Constants

class FeatureTabFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so the binding getter throws if used
     * outside that window.
     */
    private var _binding: FragmentFeatureTabBinding? = null
    private val binding: FragmentFeatureTabBinding
        get() = _binding!!

    private val multiLogger by inject<MultiLogger>()
    private val remoteConfig by inject<RemoteConfigManager>()

    private val featureTabViewModel by viewModel<FeatureTabViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFeatureTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy while
        // it lives on.
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val url = remoteConfig.getFeatureTabFlagValue("url").toString()
        // The label is lowercased before it is used as the logged view name.
        val label = remoteConfig.getFeatureTabFlagValue("label").toString().lowercase()
        val eventTitle = remoteConfig.getFeatureTabFlagValue("eventTitle").toString()

        // Exact, case-sensitive match, so any other title skips the popup entirely.
        if (eventTitle == "vm ski 2025") {
            showSportSubscriptionCampaignPopup()
        }

        multiLogger.logView(label)
        // The article child reads these as its source tag and the page to load.
        val args = Bundle().apply {
            putString("source", "featureTab")
            putString("url", url)
        }
        // The child fragment manager adds the article into a container in this fragment's
        // layout, and keeps it across view recreation, so it is only added once.
        if (childFragmentManager.findFragmentById(R.id.fragmentFeatureTabContainer) == null) {
            childFragmentManager
                .beginTransaction()
                .add(R.id.fragmentFeatureTabContainer, ArticleFragment::class.java, args)
                .commit()
        }
    }

    private fun showSportSubscriptionCampaignPopup() {
        // Launched in the view lifecycle's scope, so the work is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val userIsSubscribedToCategory =
                featureTabViewModel.checkIfUserIsSubscribedToCategory(Constants.CATEGORY_SPORT_CHANNEL)
            // The subscription is checked once, before collecting, so already subscribed users
            // never see the popup.
            if (!userIsSubscribedToCategory) {
                // Collection restarts each time the view reaches STARTED and is cancelled below
                // it, so the popup only updates while visible.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Emits a new pair whenever either flow emits, once both have produced a
                    // value.
                    combine(
                        featureTabViewModel.showSportCampaign,
                        featureTabViewModel.didSubscribeToSport
                    ) { showSportCampaign: Boolean, didSubscribeToSport: Boolean ->
                        showSportCampaign to didSubscribeToSport
                    }.collect { (showSportCampaign: Boolean, didSubscribeToSport: Boolean) ->
                        binding.composeView.setContent {
                            // When the campaign flag is false, the content is left empty, which
                            // clears any popup shown earlier.
                            if (showSportCampaign) {
                                NrkTheme {
                                    // Keyed on Unit, so the view is logged when this content
                                    // enters composition, not on every recomposition.
                                    LaunchedEffect(Unit) {
                                        multiLogger.logView("sport-subscription-popup")
                                    }

                                    SportCampaignPopup(
                                        ::onDismissSportCampaignClick,
                                        ::onSubscribeToSportClick,
                                        didSubscribeToSport,
                                        featureTabViewModel.showSubscribedOrUnsubscribedSnackbar,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun onDismissSportCampaignClick() {
        multiLogger.logEvent("push-notifications", "dismissed-sport-subscription-campaign")
        featureTabViewModel.setShowSportCampaignToFalse()
    }

    private fun onSubscribeToSportClick() {
        multiLogger.logEvent(
            "push-notifications",
            "clicked-sport-subscription-campaign"
        )
        // The view model subscribes only in the granted branch; otherwise the user is sent to the
        // notification settings and the campaign is hidden.
        checkPushPermission(
            onPermissionGranted = {
                featureTabViewModel.onSubscribeClick(
                    Constants.CATEGORY_SPORT_CHANNEL,
                    "Sport",
                    true
                )
            },
            onPermissionNotGranted = {
                NavigationUtil.navigateToNotificationSettings(requireContext())
                featureTabViewModel.setShowSportCampaignToFalse()
            }
        )
    }
}
