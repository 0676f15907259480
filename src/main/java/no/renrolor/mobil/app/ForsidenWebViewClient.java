/*
 * Steers the WebView of one WebViewFragment. It hands some links to other apps (the TV app, mail,
 * Play Store links, podcast readers) or to other tabs, and it toggles UI in the hosting
 * NrkNoAndroidActivity as pages start and finish. onPageStarted checks the URL and flags in the
 * "MyAppPrefs" preferences to decide whether to fetch a subscription topic through WebService and
 * whether to show the morning packet teaser. onPageFinished resets text zoom, hides the progress
 * bar and installs a focus touch listener. shouldOverrideUrlLoading tries a fixed order of rules,
 * and every path casts the fragment's activity to NrkNoAndroidActivity, so the client only works
 * inside that activity.
 */
package no.renrolor.mobil.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import no.renrolor.mobil.app.activity.NrkNoAndroidActivity;
import no.renrolor.mobil.app.fragments.WebViewFragment;
import no.renrolor.mobil.app.model.TabInfo;
import no.renrolor.mobil.app.services.WebService;
import no.renrolor.mobil.commons.app.AppHelper;
import no.renrolor.mobil.enums.TabEnum;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForsidenWebViewClient extends WebViewClient {
    private final static String TAG = "ForsidenWebViewClient";


    /**
     * Weak reference to the activity present at construction. Only the mailto branch reads it, and
     * that branch falls through to the later rules if the activity has been collected.
     */
    private final WeakReference<Activity> mActivityRef;
    /**
     * Most callbacks go through fragment.getActivity() rather than mActivityRef, so they use
     * whatever activity the fragment is attached to at that moment.
     */
    private WebViewFragment fragment;
    /**
     * Created once with the construction-time activity and used for the asynchronous topic lookups
     * in showSubscriptionButton.
     */
    private final WebService webService;

    public static final String HTTPS_TV_NRK_NO_PROGRAMS = "https://tv.broadcaster.example/program/";
    /**
     * Matched in both onLoadResource and shouldOverrideUrlLoading; a match leaves the WebView for
     * the TV app when that app is installed.
     */
    public static final String HTTPS_TV_NRK_NO_ANDROIDAPP_URL_HTTP = "https://tv.broadcaster.example/androidapp?url=http";
    public static final String HTTPS_TV_NRK_NO_SERIES = "https://tv.broadcaster.example/serie/";
    /**
     * Package checked with AppHelper.appIsInstalled before any TV URL is handed off.
     */
    public static final String TV_APP_PACKAGE_NAME = "no.renrolor.tv";



    /**
     * The fragment must already be attached, since its activity is read here for both the weak
     * reference and WebService.
     */
    public ForsidenWebViewClient(WebViewFragment fragment) {
        super();
        this.fragment = fragment;
        mActivityRef = new WeakReference<Activity>(fragment.getActivity());
        webService = new WebService(fragment.getActivity());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        forceAlways100PercentTextSize(view);
        Log.d(TAG, "onPageFinished (" + url + ")");
        // The progress bar may be null; page zoom is updated only when it exists.
        if (fragment.getProgressBar() != null) {
            fragment.getProgressBar().setVisibility(View.GONE);
            fragment.updatePageZoom(url);
        }
        // Runs on every finished page; setOnTouchListener replaces the previous listener, so
        // listeners do not pile up.
        makeKeyboardFixForOldPhones(view);
        super.onPageFinished(view, url);
    }

    /**
     * Forces the web view text zoom to 100 percent so font sizes are rendered as the page specifies.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void forceAlways100PercentTextSize(WebView view) {
        // setTextZoom exists only from API level 14, hence this guard and the TargetApi
        // annotation.
        if (AppHelper.isPostICS()) {
            view.getSettings().setTextZoom(100);
        }
    }

    /**
     * Requests focus for the web view when it is touched, so the keyboard
     * is shown for focused input fields.
     *
     * @param view
     */
    private void makeKeyboardFixForOldPhones(WebView view) {
        view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch (View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                            if (!v.hasFocus()) {
                                v.requestFocus();
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the WebView still handles
                    // taps and scrolling itself.
                    return false;
                }
            }

           );
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d(TAG, "onPageStarted (" + url + ")");

        boolean isSakUrl = false;

        String siteID = "http://www.broadcaster.example/nyheter/";
        // A URL counts as an article only if it starts with siteID and has at least one more
        // character, so the bare prefix does not qualify.
        if (url.startsWith(siteID) && url.length() >= (siteID+"1").length()) {
        		isSakUrl = true;
        }
    	Log.d("TAG_SUBSCRIBE", "isSakUrl: " + isSakUrl + ", url" + url);

        if (isSakUrl) {
            // The button appears only after the asynchronous lookup succeeds, while every
            // non-article page hides it at once.
            showSubscriptionButton(url);

        } else {
            ((NrkNoAndroidActivity) fragment.getActivity()).hideSubscribeButton();
        }
        // Runs on every page start, so any page other than the front page hides the teaser.
        loadMoriningPacketTeaser(url);

        // Shown here and hidden again in onPageFinished.
        if (fragment.getProgressBar() != null) {
            fragment.getProgressBar().setVisibility(View.VISIBLE);
        }
        super.onPageStarted(view, url, favicon);
    }

    /**
     * The first-offer check runs before the second-offer check. showMoriningPacketTeaser gets
     * false for the first offer and true for the repeat, and every other case hides the teaser.
     */
    private void loadMoriningPacketTeaser(String url) {
        SharedPreferences appPrefs = fragment.getActivity().getSharedPreferences("MyAppPrefs", 0);
        if (showTeaserOnFrontPage(url, appPrefs)) {
            // Show morning packet teaser
            ((NrkNoAndroidActivity) fragment.getActivity()).showMoriningPacketTeaser(false);



        } else if (showTeaserOnFrontPageSecondTime(url, appPrefs)) {
            // Show morning packet teaser
            ((NrkNoAndroidActivity) fragment.getActivity()).showMoriningPacketTeaser(true);


        } else {
            // Hide morning packet teaser
            ((NrkNoAndroidActivity) fragment.getActivity()).hideMorningPacketTeaser();
        }
    }

    private boolean showTeaserOnFrontPage(String url, SharedPreferences appPrefs) {
		boolean askedForMorningPacket = appPrefs.getBoolean("askedForMorningPacket", false);
	    boolean morningPacketOn = appPrefs.getBoolean("showMorningPack", false);
	    boolean isMorning = isMorning();
	    boolean isFrontPage = url.equals("http://m.broadcaster.example/");


		// True only for the exact front page URL, with no extra path or query, in the morning
		// window, while the feature is off and before the first question has been asked.
		if (!morningPacketOn && !askedForMorningPacket && isMorning && isFrontPage) {
			return true;
		} else {
			return false;
		}
	}

	private boolean showTeaserOnFrontPageSecondTime(String url, SharedPreferences appPrefs) {
		boolean askedForMorningPacketSecondTime = appPrefs.getBoolean("askedForMorningPacket2", false);
	    boolean isMorning = isMorning();
	    boolean isFrontPage = url.equals("http://m.broadcaster.example/");
	    boolean morningPacketOn = appPrefs.getBoolean("showMorningPack", false);

    	long millisPerWeek = AlarmManager.INTERVAL_DAY * 7;
    	// The stored date defaults to now, so if it was never written the test is now minus a week
    	// > now, which is false and blocks the second offer. Example: asked at time T, the test
    	// becomes true only once the clock passes T plus seven days.
    	boolean oneWeekSinceAskedFirstTime =
    			(System.currentTimeMillis() - millisPerWeek) > appPrefs.getLong("askedForMorningPacketDate", System.currentTimeMillis());


	    // A second offer needs the feature off, a week since the first ask, no second ask yet, the
	    // morning window and the front page; any failing condition returns false.
	    if (morningPacketOn || !oneWeekSinceAskedFirstTime || askedForMorningPacketSecondTime || !isMorning || !isFrontPage) {
	        return false;
	    } else {
	    	return true;
	    }
	}

	/**
	 * Compares now with today at 06:15 and 08:30 in the default time zone, with both bounds
	 * excluded; for example, 07:00 gives true and 08:45 gives false.
	 */
	private boolean isMorning() {
		Calendar nowCal = Calendar.getInstance(Locale.GERMAN);
        Calendar min = Calendar.getInstance(Locale.GERMAN);
        min.set(Calendar.HOUR_OF_DAY, 6);
        min.set(Calendar.MINUTE, 15);
        Calendar max = Calendar.getInstance(Locale.GERMAN);
        max.set(Calendar.HOUR_OF_DAY, 8);
        max.set(Calendar.MINUTE, 30);
        return nowCal.after(min) && nowCal.before(max);
    }

	private void showSubscriptionButton(String url) {
		// Show subscription button for push message if push is activated
		boolean isPushActivated = isPushActivated();
		Log.d("TAG_SUBSCRIBE", "isPushActivated: " + isPushActivated);
		if (isPushActivated) {
			// Keeps the text after the prefix, then the part after its last hyphen. With no
			// hyphen, lastIndexOf returns -1 and the whole remainder is kept. Example: remainder
			// "abc-1.2345678" gives "1.2345678".
			String panoramaId = url.substring("http://www.broadcaster.example/nyheter/".length(),
			                                  url.length());
			panoramaId = panoramaId.substring(panoramaId.lastIndexOf("-") + 1);

			// A usable id must contain a dot and be longer than six characters; otherwise no
			// request is made and the button keeps its current state.
			boolean panoramaIdIsValid = panoramaId != null && panoramaId.contains(".") && panoramaId.length() > 6;
			if (!panoramaIdIsValid) {
				Log.d("TAG_SUBSCRIBE", "panoramaId not valid: " + panoramaId);
				return;
			} else {
				Log.d("TAG_SUBSCRIBE", "panoramaId: " + panoramaId);
			}

			Callback<String> callback =  new Callback<String>() {
				@Override
				public void success(String emneId, Response response) {
					Log.d("TAG_SUBSCRIBE", "emneId: " + emneId);
					String emneIdToSubscribe = "channel_" + emneId;
					// Example: a returned id "1.2345" becomes "channel_1_2345".
					emneIdToSubscribe = emneIdToSubscribe.replace(".", "_");
					Log.d("TAG_SUBSCRIBE", "emneIdToSubscribe: " + emneIdToSubscribe);
					// The callback can arrive after the fragment has left its activity, so the
					// activity is null-checked before the cast.
					if (fragment.getActivity() != null) {
						((NrkNoAndroidActivity) fragment.getActivity()).showSubscribeButton(emneIdToSubscribe);
					}
				}

				@Override
				public void failure(RetrofitError error) {
					Log.d("TAG_SUBSCRIBE", "failed to get emneId ");
					if (fragment.getActivity() != null) {
						((NrkNoAndroidActivity) fragment.getActivity()).hideSubscribeButton();
					}
				}
			};

			webService.getEmneId(panoramaId, callback);
		}
	}

	/**
	 * Push counts as active only when the "GCMpush" flag is stored as true; a missing key means
	 * false.
	 */
	private boolean isPushActivated() {
		SharedPreferences appPrefs = fragment.getActivity().getSharedPreferences("MyAppPrefs", 0);
		return appPrefs.getBoolean("GCMpush", false);

	}

	@Override
    public void onLoadResource(WebView view, String url) {
        Log.d(TAG, "onLoadResource (" + url + ")");
        // Catches TV links requested as subresources as well as top-level navigations. Playback is
        // stopped before the TV app starts, and super still runs afterwards.
        if(url.startsWith(HTTPS_TV_NRK_NO_ANDROIDAPP_URL_HTTP) && AppHelper.appIsInstalled(fragment.getActivity(), TV_APP_PACKAGE_NAME)) {
            ((NrkNoAndroidActivity) fragment.getActivity()).stop();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            fragment.getActivity().startActivity(intent);
        }
        super.onLoadResource(view, url);
    }


    /**
     * Plain prefix test against the three TV URL constants.
     */
    private boolean isTVUrl(String url) {
        return url.startsWith(HTTPS_TV_NRK_NO_ANDROIDAPP_URL_HTTP) || url.startsWith(HTTPS_TV_NRK_NO_SERIES) || url.startsWith(HTTPS_TV_NRK_NO_PROGRAMS) ;
    }

    /**
     * Show error page on error
     */
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        Log.w(TAG, "Webview." + TAG + " onReceivedError (" + failingUrl + ")");
        Log.w(TAG, view.getTitle() + " " + errorCode + ";" + description);

        // Every load error replaces the page with this static notice, whatever the error code.
        final String offlineMessageHtml = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" /><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" >" +
                "<style>body{height:500px;background-color:#666666;display:block;color:white;}p{font-size:20px;text-align:center;padding:10px 10px 25px 10px;}"+
                "a{text-align:center;text-decoration:none;}"+
                "div.box{-webkit-border-radius: 1em;margin:90px 20px 10px 20px}</style>"+
                "</head><body><div " +
                "class=\"box\"><p>DU ER IKKE KOBLET TIL INTERNETT" +
                "</p><p>BROADCASTER.EXAMPLE-APPEN KREVER INTERNETTFORBINDELSE</p></div></body></html>";

        view.loadDataWithBaseURL(null, offlineMessageHtml, "text/html", "UTF-8", null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i(TAG, "view " + view.getTitle() + ";" + view.getTag() + ";url=" + url);
        // When the TV app is missing, returning false lets this WebView load the TV link itself.
        if(isTVUrl(url)) {
            if (AppHelper.appIsInstalled(fragment.getActivity(), TV_APP_PACKAGE_NAME)) {
                ((NrkNoAndroidActivity) fragment.getActivity()).stop();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                fragment.getActivity().startActivity(intent);
                return true;
            } else {
                // TODO:
                // Show dialog, go to market and return false if the user press ok??
                // what will happen after we return from going to market eg about:blank is open.
                // On google store we don't have direct link?
                return false;
            }
        }

        // Builds a send intent from the parsed mailto fields, starts it and reloads the current
        // page; returning true keeps the WebView from loading the mailto URL.
        if (url.startsWith("mailto:")) {
            Activity act = mActivityRef.get();
            if (act != null) {
                MailTo mt = MailTo.parse(url);
                Intent i = newEmailIntent(act, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                act.startActivity(i);
                view.reload();
                return true;
            }
        }

        // For each tab other than this fragment's own, a URL under that tab's URL switches to that
        // tab and passes the URL to its fragment. The loop never returns, so the later rules still
        // run and this view may load the URL as well.
        for(TabEnum tab : TabEnum.values()) {
            if(!TextUtils.equals(fragment.getTag(), tab.getTag()) && tab.getURL() != null && url.startsWith(tab.getURL())) {
                // The radio tab is skipped when notOnRadioTab() is true.
                boolean onlyAudioTabAndNoMediaControlledRunning = tab == TabEnum.RADIO && ((NrkNoAndroidActivity) fragment.getActivity()).notOnRadioTab();
                if(!onlyAudioTabAndNoMediaControlledRunning) {
                    NrkNoAndroidActivity nrkActivity = (NrkNoAndroidActivity) fragment.getActivity();
                    nrkActivity.switchToTab(TabEnum.getTabIndex(tab));

                    TabManager tabManager = nrkActivity.getTabManager();
                    Map<String, TabInfo> tabs = tabManager.getTabs();
                    TabInfo tabInfo = tabs.get(tab.getTag());

                    // The target tab must be registered in TabManager with a WebViewFragment
                    // already created, because tabInfo and its fragment are used without null
                    // checks.
                    WebViewFragment wvf = (WebViewFragment)tabInfo.getFragment();
                    wvf.stopLoading();
                    wvf.setOverrideURL(url);
                }
            }
        }
        // nrktv: links are consumed with no action.
        if(url.startsWith("nrktv:")) {
            return true;
        }
        if(url.contains("details") && (url.contains("http://play.google.com/store/") || url.contains("https://play.google.com/store/"))) {
            Log.i(TAG, "sending to market " + url + " -> " + url.replace("http","market"));
            String newURL = "market://" + url.substring(url.indexOf("details"));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newURL));
            fragment.getActivity().startActivity(intent);
            return true;
        }
        if(url.endsWith(".rss") && url.contains("podkast.broadcaster.example")) {
            performPodcastRSSAction(url);
            return true;
        }
        // Stream links stop current playback and go to the activity's player instead of the
        // WebView.
        if(url.contains("master.m3u8")) {
            ((NrkNoAndroidActivity) fragment.getActivity()).stop();
            ((NrkNoAndroidActivity) fragment.getActivity()).play(url);
            return true;
        }
        if (url.startsWith("market://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            fragment.startActivity(intent);
            return true;
        }

        // Local files always load in place.
        if (url.startsWith("file://")) {
            return false;
        }

        // A hidden fragment gets its "tablastloaded" time set to 0, which makes
        // TabManager.tabMustBeRefreshed refresh the tab when it is shown next. The URL still loads
        // here because false is returned.
        if (!fragment.isVisible()) {
            Log.d(TAG, "not loading url for invisible fragment");
            SharedPreferences appPrefs = fragment.getActivity().getSharedPreferences("MyAppPrefs", 0);
            SharedPreferences.Editor prefsEd = appPrefs.edit();
            prefsEd.putLong("tablastloaded" + fragment.getTabId(), 0L);
            prefsEd.commit();
            view.getOriginalUrl();
            return false;
        }

        return false;
    }

    private Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {

        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});

        intent.putExtra(Intent.EXTRA_TEXT, body);

        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // The CC extra is an array only when a cc address exists; otherwise the extra is null.
        intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});

        // The message/rfc822 type asks for apps that handle mail messages.
        intent.setType("message/rfc822");

        return intent;

    }
    private void performPodcastRSSAction(String url) {
        Intent rssFeedIntent = new Intent();
        rssFeedIntent.setAction(Intent.ACTION_VIEW);
        rssFeedIntent.setDataAndType(Uri.parse(url), "application/rss+xml");
        final PackageManager podCastAppProductManagers = fragment.getActivity().getPackageManager();
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category, the
        // ones startActivity can reach.
        List<ResolveInfo> podCastAppApps = podCastAppProductManagers.queryIntentActivities( rssFeedIntent, PackageManager.MATCH_DEFAULT_ONLY );
        // If any app can open RSS feeds, the feed opens there; otherwise a dialog offers to search
        // for a podcast app.
        if ( podCastAppApps.size() > 0 ) {
            fragment.startActivity(rssFeedIntent);
        } else{
            //NO APPS DO THIS
            PodcastSearchDialogue podcastSearchDialogue = new PodcastSearchDialogue(fragment.getActivity());
            podcastSearchDialogue.showPodcastAppSearchDialog();
        }
    }


}
