/*
 * Keeps a registry of TabInfo entries per tab tag and swaps fragments in one container as the
 * TabHost selection changes. addTab gives each tab an empty placeholder view, because the real
 * content lives in the fragment container. onTabChanged detaches the previous fragment, attaches
 * or creates the new one, and updates the player, subscribe button and teaser in
 * NrkNoAndroidActivity. For web tabs it then decides whether to reset the URL or refresh. Per-tab
 * "tablastloaded" times in "MyAppPrefs" drive the refresh: a value of 0, written by
 * resetWebViewFragmentURL or ForsidenWebViewClient, forces one.
 */
package no.renrolor.mobil.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import no.renrolor.mobil.app.activity.NrkNoAndroidActivity;
import no.renrolor.mobil.app.fragments.ListViewFragment;
import no.renrolor.mobil.app.fragments.WebViewFragment;
import no.renrolor.mobil.app.model.TabInfo;
import no.renrolor.mobil.commons.logging.GoogleAnalyticsLogger;
import no.renrolor.mobil.enums.TabEnum;

public class TabManager implements TabHost.OnTabChangeListener {
    private static final String TAG = "TabManager";

    private GoogleAnalyticsLogger gaLogger;
    /**
     * Keyed by tab tag; getTabs exposes this same map, not a copy.
     */
    private final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
    /**
     * The currently shown tab; it stays null until the first tab change.
     */
    private TabInfo mLastTab;
    private final FragmentActivity mActivity;
    private final TabHost mTabHost;
    private final int mContainerId;



    /**
     * Supplies a zero-size empty View as each tab's content, since the fragments are shown in the
     * container instead.
     */
    private static class TabFactory implements TabHost.TabContentFactory {

        private final Context mContext;

        public TabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }


    public TabManager(FragmentActivity activity, TabHost tabHost, int containerId) {
        mActivity = activity;
        mTabHost = tabHost;
        mContainerId = containerId;
        // Registering here routes every selection change to onTabChanged.
        mTabHost.setOnTabChangedListener(this);
        gaLogger =  new GoogleAnalyticsLogger(activity, "UA-00000000-0");
    }

    @Override
    public void onTabChanged(String tabId) {
    	// A null id falls back to the front page tab.
    	if(tabId == null){
    		tabId = TabEnum.FORSIDE.getTag();
    	}


 	    SharedPreferences appPrefs = mActivity.getSharedPreferences("MyAppPrefs", 0);

        gaLogger.logTag(tabId);
        Log.i(TAG, "onTabChanged " + tabId);
        // The id must have been registered through addTab, because newTab is dereferenced below.
        TabInfo newTab = mTabs.get(tabId);
        // Reselecting the current tab does nothing.
        if (mLastTab != newTab) {
            // Only queues the detach and attach; stopLoading and the visibility updates below run
            // while the old fragment is still attached.
            FragmentTransaction ft = getFragmentTransaction(newTab);

			// Stop loading the previous tab if it is still loading
			if (isProgressBarVisible()) {
			    ((WebViewFragment) mLastTab.getFragment()).stopLoading();
            }

            // Show or hide media controlled depending on new Tab
            if(tabId != TabEnum.RADIO.getTag()) {
                ((NrkNoAndroidActivity) mActivity).hideMediaPlayerIfItIsPaused();
            } else {
                ((NrkNoAndroidActivity) mActivity).showMediaPlayerIfItIsPausedOrPlaying();

            }
            // Show or hide subscribeButton etc depending on newTab
            if(newTab.getClazz().equals(ListViewFragment.class)) {
                // showListView skips the previous tab's progress bar when there is no previous tab.
                showListView(newTab);
                ((NrkNoAndroidActivity) mActivity).hideSubscribeButton();
                ((NrkNoAndroidActivity) mActivity).hideMorningPacketTeaser();



            } else if(newTab.getClazz().equals(WebViewFragment.class)){
            	// Only web tabs get URL and refresh handling; other fragment classes just have
            	// their fragment swapped.
            	showWebViewFragment(tabId, appPrefs, newTab, ft);
            }

            // Updated before the commit so later calls see the new tab.
            mLastTab = newTab;
            ft.commit();
			// Runs the committed transaction right away, so the new fragment is attached by the
			// time this method returns.
			mActivity.getSupportFragmentManager().executePendingTransactions();
        }
    }

	/**
	 * True when the previous fragment is a WebViewFragment whose progress bar exists and is not
	 * GONE; INVISIBLE counts as visible.
	 */
	private boolean isProgressBarVisible() {
		return mLastTab != null
		            && mLastTab.getFragment() != null
                    && (mLastTab.getFragment() instanceof WebViewFragment)
       				&& ((WebViewFragment) mLastTab.getFragment()).getProgressBar() != null
                    && ((WebViewFragment) mLastTab.getFragment()).getProgressBar().getVisibility() != View.GONE;
	}


	public Map<String, TabInfo> getTabs(){
		return mTabs;
	}

    public TabInfo getCurrentTab(){
    	return mLastTab;
    }

    /**
     * Reuses a fragment the FragmentManager already holds under this tag and detaches it, so that
     * only onTabChanged attaches fragments.
     */
    public void addTab(TabHost.TabSpec tabSpec, Class<? extends Fragment> clss, Bundle args) {
        tabSpec.setContent(new TabFactory(mActivity));
        String tag = tabSpec.getTag();

        TabInfo info = new TabInfo(tag, clss, args);
        info.setFragment(mActivity.getSupportFragmentManager().findFragmentByTag(tag));
        if (info.getFragment() != null && !info.getFragment().isDetached()) {
            FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
            ft.detach(info.getFragment());
            ft.commit();
        }

        mTabs.put(tag, info);
        mTabHost.addTab(tabSpec);
        // The widget child just added is the last one, so it gets the same tag as the tab.
        mTabHost.getTabWidget().getChildAt(mTabHost.getTabWidget().getChildCount() - 1).setTag(tag);
    }

    /**
     * Queues a detach of the previous fragment and writes its state into the previous tab's
     * bundle. Then it queues an attach of the new fragment, or creates it on first use. Nothing
     * runs until the caller commits.
     */
    private FragmentTransaction getFragmentTransaction(TabInfo newTab) {
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        if (mLastTab != null) {
            if (mLastTab.getFragment() != null) {
                ft.detach(mLastTab.getFragment());
                mLastTab.getFragment().onSaveInstanceState(mLastTab.getBundle());
            }


        }
        if (newTab != null) {

            if (newTab.getFragment() == null) {

                newTab.setFragment(Fragment.instantiate(mActivity,
                        newTab.getClazz().getName(), newTab.getBundle()));
                // Added under the tab's tag, so findFragmentByTag in addTab can find it again
                // later.
                ft.add(mContainerId, newTab.getFragment(), newTab.getTag());
            } else {
                ft.attach(newTab.getFragment());
            }

        }
        return ft;
    }

    private void showListView(TabInfo newTab) {
        Log.i(TAG, "tab pressed is listview");
    	// The previous web tab's loading was stopped, so its progress bar is hidden by hand.
    	if(mLastTab != null && mLastTab.getFragment() instanceof WebViewFragment && ((WebViewFragment)mLastTab.getFragment()).getProgressBar() != null) {
    		((WebViewFragment)mLastTab.getFragment()).getProgressBar().setVisibility(View.GONE);
    	}
    }

    private void showWebViewFragment(String tabId, SharedPreferences appPrefs, TabInfo newTab, FragmentTransaction ft) {
        Log.i(TAG, "tab pressed is webview");
        WebViewFragment fragment = (WebViewFragment)newTab.getFragment();
        // Fragments that are not yet initialized get no district, URL or refresh handling.
        if(fragment.isInitialized()) {
            if (districtMustBeUpdated(tabId, newTab, appPrefs)) {
                // With the url argument now null, resetWebViewFragmentURL below leaves the URL
                // alone.
                newTab.getFragment().getArguments().putString("url", null);
                ((NrkNoAndroidActivity) mActivity).updateDistrict();
            }
            resetWebViewFragmentURL(fragment, appPrefs);

            if(tabMustBeRefreshed(fragment.getTabId(), appPrefs, newTab)){
            	Log.d(TAG, "refresh current tab..."+fragment.getTabId());
            	fragment.refresh();
            }else{
                Log.d(TAG, "Siden kan hentes fra cache");
            }
        }
    }

    /**
     * If the fragment's URL differs from its tab's URL, the tab's URL is set on the fragment
     * and its last-loaded time is reset so the page is reloaded.
     */
    private void resetWebViewFragmentURL(WebViewFragment fragment, SharedPreferences appPrefs) {
        String currentUrl = fragment.getArguments().getString("url");
    	String tabUrl = TabEnum.getTabURL(fragment.getTabId());
        // A null current URL is left unchanged; only a URL that differs from the tab's own URL is
        // replaced.
        if(currentUrl != null && !currentUrl.equals(tabUrl)){
            fragment.getLocalInstanceState().putString("url", tabUrl);
            fragment.getArguments().putString("url", tabUrl);
            fragment.setUrl(tabUrl);
            SharedPreferences.Editor edit = appPrefs.edit();
            // Set lastload to 0 so the site is guaranteed to be reloaded
            Log.d(TAG, "resetter lastLoaded");
            edit.putLong("tablastloaded" + fragment.getTabId(), 0L);
            edit.commit();
        }
    }
    /**
     * A web view tab must be refreshed when it was last loaded more than three minutes ago.
     * @param tabId id of clicked tab
     * @param appPrefs preferences
     * @param newTab selected tab
     * @return true if the tab must be refreshed
     */


    private boolean tabMustBeRefreshed(String tabId, SharedPreferences appPrefs, TabInfo newTab) {
        long now = System.currentTimeMillis();
    	// A missing key gives 0, so tabs never loaded or reset to 0 are always refreshed.
    	long lasttabload = appPrefs.getLong("tablastloaded" + tabId, 0);
        long lastTabsPassed = now - lasttabload;
        // Three minutes is 180000 ms; for example, a tab loaded 200 s ago gives 200000 > 180000
        // and is refreshed.
        long cachetime = 3 * 60 * 1000;
        if(lastTabsPassed > cachetime &&
                newTab.getClazz().toString().equals(WebViewFragment.class.toString())){
    		return true;
    	}else{
    		return false;
    	}
    }


    /**
     * True for the district tab when its url argument is null or the "currentdk" flag is set, and
     * that flag defaults to true.
     */
    private boolean districtMustBeUpdated(String tabId, TabInfo newTab, SharedPreferences appPrefs) {
         try {
                boolean districttab = tabId.equals(TabEnum.DISTRIKT.getTag());
                if(districttab && (((WebViewFragment)newTab.getFragment()).getArguments().getString("url") == null || appPrefs.getBoolean("currentdk", true))) {
                    return true;
                }
                return false;
            } catch (ClassCastException e) {
                Log.e(TAG, "ClassCastException i Current_dk, skriver ny verdi.", e);
                appPrefs.edit().remove("currentdk").putBoolean("currentdk", true).commit();
                return true;
            }
    }


}
