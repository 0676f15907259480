/*
 * Abstract base for an Android event tracker: initSensor checks the site and application, collects
 * device, Android, advertising and Kantar identifiers plus the app name and version, opens
 * persistent cookie and ring-buffer stores in the app's private directories, applies a per-domain
 * configuration and registers activity lifecycle callbacks. commit copies the caller's event map
 * and hands it to a single-thread executor, which sends it at once as an HTTPS GET or, in offline
 * mode, pushes it into the ring buffer. A daemon timer and every activity stop drain that buffer
 * through sendBufferedRequests, which removes an entry only after an HTTP 200. Each event gets
 * hashed identifiers and system fields added, is serialized into a comma, plus and semicolon
 * notation with percent-encoded strings, and goes into the URL path under the site host. The
 * advertising-id lookup runs on its own thread and sets a volatile flag that senders wait up to
 * about 300 ms for.
 */
package de.ixravan.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import de.ixravan.util.android.BufferObject;
import de.ixravan.util.android.IDSender;
import de.ixravan.util.android.Kantar;
import de.ixravan.util.android.PersistentCookieStore;
import de.ixravan.util.android.PersistentRingBuffer;
import de.ixravan.util.android.StandardComparator;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Observer;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * contains application independent logic for spring mobile implementations
 *
 */
public abstract class SpringMobileBase {
    /**
     * Short keys under which generateEventObject and getEncryptedIdentifiers store values; they
     * become the key names in the serialized request.
     */
    private static final String  VAR_SYSTEMVERSION = "osv";
    private static final String  VAR_SYSTEMNAME = "os";

    private static final String VAR_APPLICATION = "app";
    private static final String VAR_APPLICATIONNAME = "an";
    private static final String VAR_APPLICATIONVERSION = "av";
    private static final String VAR_VERSION = "v";
    private static final String VAR_DEVICE_ID = "did";
    private static final String VAR_GOOGLE_ID = "gid";
    private static final String VAR_ANDROID_ID = "aid";
    private static final String VAR_KANTAR_ID = "kid";

    /**
     * Sent as parameter v and put in front of every log line; this class never assigns it after
     * the declaration.
     */
    protected String version = "";
    
    /**
     * Passed to IDSender during initSensor, so it has to be set before initSensor runs.
     */
    protected String contentProviderUri = "";

    private String application;
    private String deviceId;
    private String androidId;
    private String kantarId;
    /**
     * Written by the lookup thread started in initSensor and read on executor and timer threads,
     * hence volatile; it stays null when the lookup fails or ad tracking is limited.
     */
    private volatile String advertisingId = null;

    /**
     * Host suffix joined to the site in createRequest, part of the cookie directory name and the
     * key used to pick a configuration; it must be final before initSensor reaches the cookie
     * store and configure.
     */
    protected String domain = "";
    protected boolean isDomainChangeAllowed = false;
    private PersistentCookieStore cookieStore = null;

    /**
     * Kept in milliseconds, while getTimeout and setTimeout work in whole seconds.
     */
    private int connectionTimeout = 10000;

    private boolean tracking = true;
    private boolean debug = false;
    private boolean deactivateDebug = false;
    private Context ctx;
    private KMAObservableTagging obs;

    /**
     * Becomes true once the advertising-id thread finishes, whether or not it found an id; senders
     * poll it before building events.
     */
    private volatile boolean gidDoneFlag = false;
    private String userAgentString = "";

    public static final String EMPTY = "";
    /* Actions */
    public static final String APP_STARTED = "spring.STARTED"; // <- use this for the
    // action variable <<ac>> to track the app started event
    public static final String APP_FOREGROUND = "spring.FOREGROUND"; // <- use this for the action variable <<ac>> to
    // track the app foreground event
    public static final String APP_BACKGROUND = "spring.BACKGROUND"; // <- use this for the action variable <<ac>> to
    // track the app background event
    public static final String APP_CLOSED = "spring.CLOSED"; // <- use this for the action variable <<ac>> to track the
    // app closed event
    public static final String VAR_ACTION = "ac";

    /**
     * Holds events queued in offline mode; null if it could not be created, which makes
     * executeRequest send directly.
     */
    private PersistentRingBuffer ringBuffer = null;
    private String site;
    private int bufferSize; // buffer size
    /**
     * Read only once, when initTimers schedules the timer, so a later change has no effect on a
     * running timer.
     */
    private int sendDelay; // timer time intervall
    private int sendCount; // max requests to send at once


    /**
     * All four are reset by configure when the current domain has a configuration entry, and each
     * decides whether generateEventObject adds its parameter.
     */
    private boolean useAppVersion;//request parameter av, configurable via configuration, otherwise true
    private boolean useSystemName;//request parameter os, configurable via configuration, otherwise true
    private boolean useSystemVersion;//request parameter osv, configurable via configuration, otherwise true
    private boolean useAppName;//request parameter an, configurable via configuration, otherwise true
    private String appVersion;
    private String appName;

    /**
     * Defaults that configure may override; initSensor calls configure before initTimers, so a
     * configured send delay reaches the timer.
     */
    public SpringMobileBase() {
	this.bufferSize =  500;
	this.sendDelay = 10000; // in ms
	this.sendCount = 20; // max events
	this.offlineMode = false;

	this.useAppVersion = true;
	this.useSystemName = true;
	this.useSystemVersion = true;
	this.useAppName = true;
	this.appVersion = "";
	this.appName = "";

    }

    /**
     * Maps a market code to a domain, for example "DK" gives its listed domain; any other code,
     * including lower case, throws before the domain is changed.
     */
    private void setMarket(String market) {
	final Map<String, String> domainMap = new HashMap<String, String>();
	domainMap.put("NO", "tns-cs.net");
	domainMap.put("DK", "tns-gallup.dk");
	domainMap.put("UK", "2cnt.net");    
	if (!domainMap.containsKey(market)){
	    throw new RuntimeException("Unknown Market provided. Please choose from list [DK, NO, UK] of markets supported");
	}
	
	this.domain = domainMap.get(market);
    }

    /**
     * Returns null on any failure, such as a missing telephony service or a SecurityException, so
     * callers fall back to other identifiers.
     */
    private String getDID() {
	try {
	    TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	    return telephonyManager.getDeviceId();
	}
	catch (final Exception e) {
	    return null;
	}
    }

    /**
     * Created by initTimers; until then executeRequest throws, and commit logs that error and
     * drops the event.
     */
    ExecutorService executorService = null;

    /**
     * initialize the sensor
     *
     * @param site,
     *            site id
     * @param application,
     *            application name
     * @param market,
     *            market code (DK, NO, UK) or empty
     * @param ctx,
     *            context
     */
    protected void initSensor(String site, String application, String market, Context ctx) {
        // market is a market code and must not be null. This check runs before site and
        // application are validated, so an unknown code throws first.
        if (!market.isEmpty()) {//Marketprovided, hence override the default behaviour
            setMarket(market);
        }
	if (site == null || site.length() == 0) {
	    throw new IllegalArgumentException("site is null or empty");
	}
	if (application == null || application.length() == 0) {
	    throw new IllegalArgumentException("application is null or empty");
	}
	// The fields below are shared with the executor, timer and callback threads that initSensor
	// starts.
	this.site = site;

	this.ctx = ctx;

	this.application = application;

	if (ctx != null) {
	    this.obs = new KMAObservableTagging();


	    // Runs on its own thread, and events sent before it finishes may wait for it or go out
	    // without a gid.
	    new Thread(() -> {
                advertisingId = getGoogleAdvertisingId(ctx);
                if (debug) {
                    Log.i("SPRING","spring (" + getVersion() + ")> googleAdvertisingId: "
                            + advertisingId);
                }
                gidDoneFlag = true;
            }).start();
	    String did;
	    // The device id is read only with READ_PHONE_STATE granted; otherwise deviceId ends up
	    // empty and getIdent yields null.
	    if (ctx.checkPermission("android.permission.READ_PHONE_STATE", android.os.Process.myPid(),
		    android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
		did = getDID();
		if (did != null) {
		    deviceId = did;
		}
	    }
	    if (deviceId == null) {
		deviceId = EMPTY;
	    }

	    // Null is stored as empty, so getIdentAndroid can test it with equals without a null
	    // check.
	    androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	    if (androidId == null) {
		androidId = EMPTY;
	    }

	    this.kantarId = Kantar.getKantarId(ctx, Kantar.MD5, Kantar.BASE_16);

	    // Has to come after androidId is set, because getIdentAndroid hashes that field.
	    IDSender.sendIdToVirtualMeterApp(ctx, getIdentAndroid(), kantarId, contentProviderUri);

	    try {
		final PackageManager pm = ctx.getPackageManager();
		final PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
        // Appending EMPTY turns the integer version code into a string, e.g. 42 becomes "42"; any
        // lookup failure keeps the empty defaults.
        appVersion = packageInfo.versionCode + EMPTY;
        appName = pm.getApplicationLabel(ctx.getApplicationInfo()).toString();
		if (debug) {

		    Log.i("Spring","(" + getVersion() + ")> AppName: " + appName);
		}
	    }
	    catch (final Exception e) {

	    }

	    // A non-empty installer package forces debug off and makes setDebug ignore later calls;
	    // any error here leaves debug unchanged.
	    try {
		final String installer = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());

		final boolean isAssigned = !TextUtils.isEmpty(installer);
		deactivateDebug = isAssigned;
		if (isAssigned) {
		    debug = false;
		}
	    }
	    catch (final Throwable t) {
	    }

	}

	// The user agent is read from a temporary WebView that is destroyed at once; failures leave it
	// empty, so configureHttpConnection sets no User-Agent header.
	if (!isDomainChangeAllowed()) {
	    try {

		final WebView wv = new WebView(ctx);
		this.userAgentString = wv.getSettings().getUserAgentString();
		wv.destroy();
		if (debug) {
		    Log.i("SPRING","UseragentString:" + this.userAgentString);
		}
	    }
	    catch (final Exception e) {
		if (debug) {
		    error("Cannot retrieve useragentstring:", e);
		}
	    }
	}

	try {

	    // With domain "d" the cookies live in ".d.spring" next to the shared ".spring" directory;
	    // a failure only logs, leaving cookieStore null so requests go out without cookies.
	    cookieStore = new PersistentCookieStore(ctx.getDir("." + getDomain() + ".spring", Context.MODE_PRIVATE),
		    ctx.getDir(".spring", Context.MODE_PRIVATE), site);
	}
	catch (final Throwable e) {
	    error(e.getMessage(), new Exception(e));
	}

	try {
	    // Capacity is bufferSize, 500 by default; on failure ringBuffer stays null and offline
	    // mode is switched off per event.
	    ringBuffer = new PersistentRingBuffer(bufferSize, ctx.getDir(".spring", Context.MODE_PRIVATE),
		    new StandardComparator());
	}
	catch (final Throwable e) {
	    error(e.getMessage(), new Exception(e));
	}

	// Must run before initTimers, which reads sendDelay once.
	configure(getConfig());

	final Application app = (Application) ctx.getApplicationContext();
        // The callbacks are registered on the application context, so they fire for every activity
        // in the app.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {			

			@Override
	    public void onActivityStopped(Activity activity) {
				try {
					if (executorService == null) {
						throw new NullPointerException("ExecutorService has not been initialized!");
					}
					// Every activity stop queues a buffer flush on the executor, so events
					// buffered while the app was in use are sent when a screen leaves view.
					executorService.execute(() -> SpringMobileBase.this.sendBufferedRequests());
				} catch (Exception e) {
					SpringMobileBase.this.error(e.getMessage(), e);
				}
			}

	    @Override
	    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	    }

	    @Override
	    public void onActivityStarted(Activity activity) {
		// Recreates the timer if it was cancelled in onActivityPreDestroyed; an existing timer is
		// kept.
		initTimers();
	    }



	    @Override
	    public void onActivityResumed(Activity activity) {
	    }

	    @Override
	    public void onActivityPaused(Activity activity) {
	    }

	    @Override
	    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	    }

	    @Override
	    public void onActivityDestroyed(Activity activity) {
	    }

	    
	    // Cancelling the timer stops periodic flushes until the next activity start, when
	    // initTimers recreates it.
	    @Override
	    public void onActivityPreDestroyed(Activity activity) {
		if (SpringMobileBase.this.timer != null) {
		    SpringMobileBase.this.timer.cancel();
		    SpringMobileBase.this.timer = null;
		}
	    }
	});

	initTimers();
    }

    /**
     * Builds fixed per-domain settings keyed by domain; the first entry turns offline mode off and
     * the second keeps all four optional parameters on.
     */
    private JSONObject getConfig() {
	final JSONObject customConfigs = new JSONObject();
	final String s = "2cnt.net";
	{
	    try {
		final JSONObject c = new JSONObject();
		customConfigs.put(s, c);
		c.put("offlinemode", false);
	    }
	    catch (final JSONException e) {
		error("could not read configuration: " + e.getMessage(), e);
	    }
	}
	final String s2 = "oewabox.at";
	{

	    try {
		final JSONObject c = new JSONObject();
		customConfigs.put(s2, c);

		c.put("useAppVersion", true);
		c.put("useSystemName", true);
		c.put("useSystemVersion", true);
		c.put("useAppName", true);

		c.put("httpsPrefix", false);
	    }
	    catch (final JSONException e) {
		error("could not read configuration: " + e.getMessage(), e);
	    }
	}
	return customConfigs;
    }

    private void configure(JSONObject customConfigs) {

	try {
	    JSONObject c = null;
	    // Only the entry whose key equals the current domain is used; with any other domain every
	    // field keeps its constructor default.
	    if (customConfigs.has(getDomain())) {
		c = customConfigs.getJSONObject(getDomain());
	    }
	    if (c != null) {
		// Missing keys keep the current values, so with the first entry sendDelay stays 10000 and
		// sendCount stays 20.
		this.offlineMode = getBoolean(c, "offlinemode", this.offlineMode);
		this.sendDelay = getInt(c, "offlineSendDelay", this.sendDelay);
		this.sendCount = getInt(c, "offlineSendCount", this.sendCount);

		// These fall back to true, not to the current field values.
		this.useAppVersion = getBoolean(c, "useAppVersion", true);
		this.useSystemName = getBoolean(c, "useSystemName", true);
		this.useSystemVersion = getBoolean(c, "useSystemVersion", true);
		this.useAppName = getBoolean(c, "useAppName", true);

	    }
	}
	catch (final JSONException e) {
	    error("error in configuration. check structure: " + e.getMessage(), e);
	}
    }

    /**
     * A missing key or a value that cannot be read as a boolean gives the default instead of an
     * exception.
     */
    private boolean getBoolean(JSONObject c, String key, boolean defaultBool) {
	try {
	    return c.getBoolean(key);
	}
	catch (final Exception e) {

	}
	return defaultBool;
    }

    /**
     * Same fallback rule as getBoolean, for integers.
     */
    private int getInt(JSONObject c, String key, int defaultValue) {
	try {
	    return c.getInt(key);
	}
	catch (final Exception e) {

	}
	return defaultValue;
    }

    
    private long getLong(JSONObject c, String key, long defaultValue) {
	try {
	    return c.getLong(key);
	}
	catch (final Exception e) {

	}
	return defaultValue;
    }

    /**
     * When true, executeRequest buffers events instead of sending them; configure and
     * setOfflineMode can change it.
     */
    private boolean offlineMode;

    public boolean isOfflineMode() {
	return offlineMode;
    }

    public void setOfflineMode(boolean offlineMode) {
	this.offlineMode = offlineMode;
    }

    /**
     * Connect timeout only; the User-Agent header is added only when initSensor found a non-empty
     * string.
     */
    private void configureHttpConnection(HttpsURLConnection conn) {
	conn.setConnectTimeout(this.connectionTimeout);
	if (this.userAgentString != null && !this.userAgentString.equals(EMPTY)) {
	    conn.setRequestProperty("User-Agent", this.userAgentString);
	}
	conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
    }

    /**
     * Logs only while debug is on; error below always logs.
     */
    private void debug(Object message) {
	if (this.debug) {
	    final String text = (message != null) ? message.toString() : null;

	    Log.d("spring","(" + getVersion() + ") " + text);
	}

    }

    private void error(Object message, Exception e) {
	final String text = (message != null) ? message.toString() : null;

	Log.e("spring","(" + getVersion() + ") " + text, e);
    }

    /**
     * Integer division, so 10000 ms reads as 10 and 1500 ms would read as 1; setTimeout(5) stores
     * 5000.
     */
    public int getTimeout() {
	return this.connectionTimeout / 1000;
    }

    public void setTimeout(int timeout) {
	this.connectionTimeout = timeout * 1000;
    }
    private String getApplication() {
	return this.application;
    }

    private String getDeviceId() {
	return this.deviceId;
    }

    private String getAndroidId() {
	return this.androidId;
    }

    private String getAdvertisingId() {
	return this.advertisingId;
    }

    /**
     * Uses reflection so the class still works when the Play services ads library is absent; any
     * failure, including a missing class, logs and returns null.
     */
    private String getGoogleAdvertisingId(final Context context) {
	try {
	    final Class advertisingIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
	    if (advertisingIdClientClass == null) {
		return null;
	    }
	    final Object adInfo = advertisingIdClientClass.getMethod("getAdvertisingIdInfo", Context.class).invoke((Object) null,
		    context);
	    final Object isLimitAdTrackingEnabled = adInfo.getClass().getMethod("isLimitAdTrackingEnabled").invoke(adInfo);
	    // With ad tracking limited no id is returned, so events carry no gid.
	    if (Boolean.TRUE.equals(isLimitAdTrackingEnabled)) {
		return null;
	    }
	    final Object id = adInfo.getClass().getMethod("getId").invoke(adInfo);
	    return (String) id;
	}
	catch (final Exception e) {
	    Log.e("error", e.toString());

	    return null;
	}

    }

    /**
     * Returns true when tracking is off, so buffered entries are removed without being sent;
     * otherwise true only for an HTTP 200.
     */
    private boolean sendHttpRequest(final String url) throws Exception {
	if (!this.tracking) {
	    return true;
	}

	// The argument is a host and path without a scheme, as built by createRequest.
	String springUrl = "https://" + url;
	final URL urlAddr = new URL(springUrl);

	int statusCode = 0;

	// cookieStore is called before the request and again after a successful connect.
	if (cookieStore != null) {
	    cookieStore.addSpringCookiesToDefaultCookieStore(urlAddr.toURI());
            SharedPreferences sharedPreferences = ctx.getSharedPreferences("i00", Context.MODE_PRIVATE);
            String cParam;
            // The c value is cached in shared preferences once found, so later requests reuse it
            // without asking the cookie store again.
            if ((cParam = sharedPreferences.getString("c-param", null)) == null) {
                cParam = cookieStore.getCurrentCookieValue(urlAddr.toURI());
                if (cParam != null && !cParam.isEmpty()) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("c-param", cParam);
                    editor.apply();
                    springUrl += "&c=" + cParam;
                }
            } else {
                springUrl += "&c=" + cParam;
            }

	}
	// A new URL is built because springUrl may now carry the c parameter, while urlAddr still
	// refers to the address without it.
	HttpsURLConnection conn = (HttpsURLConnection) new URL(springUrl).openConnection();
	configureHttpConnection(conn);
	conn.setRequestMethod("GET");
	try {
	    conn.connect();
	    statusCode = conn.getResponseCode();
	    conn.disconnect();
	    
	    if (cookieStore != null) {
		cookieStore.addDefaultCookiesToSpringCookieStore(urlAddr.toURI());

	    }
	    // Observers get the request URL and status only in debug mode, both on success and on
	    // failure.
	    if (this.obs.countObservers() > 0 && debug) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("Request", springUrl);
		params.put("Statuscode", statusCode + EMPTY);
		this.obs.triggernotify(params);
	    }

	    debug("sendRequest: " + springUrl);
	    debug("sendRequest: " + "Status: " + statusCode);

	}
	catch (Exception e) {
	    if (this.obs.countObservers() > 0 && debug) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("Request", springUrl);
		params.put("Statuscode", statusCode + EMPTY);
		this.obs.triggernotify(params);
	    }
	    error("ERROR sendRequest: " + e.getMessage(), e);
	    // Connection errors return false, so a buffered entry stays in place for the next run.
	    return false;
	}
	return statusCode == HttpsURLConnection.HTTP_OK;
    }

    /**
     * Events run one after another on the single-thread executor, so sends and buffer pushes keep
     * the order of commit calls.
     */
    private void executeRequest(final Map<String, Object> values) {
	if (executorService == null) {
	    throw new NullPointerException("ExecutorService has not been initialized!");
	}
	this.executorService.execute(() -> {
				// Waits up to 30 × 10 ms, about 300 ms, for the advertising id, so early events
				// can still carry gid.
				if (!gidDoneFlag) {
                // wait up to about 300 ms for the advertising id lookup
                for (int i = 0; (i < 30) && !gidDoneFlag; i++) {
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                        error("asynchronous wait: " + e.getMessage(), e);
                    }
                }
            }
				// Without a ring buffer, offline mode is turned off for good, so this and later
				// events are sent directly.
				if (ringBuffer == null) {
					offlineMode = false;
				}
				if (!offlineMode) {
					try {

						sendHttpRequest(createRequest(new Object[] { generateEventObject(values) }));
					} catch (Exception e) {
						error("asynchronous request: " + e.getMessage(), e);
					}
				} else {
					// Stores the raw map with a creation time in seconds; identifiers are added
					// only when the entry is sent.
					final BufferObject bufferObject = new BufferObject(values, (System.currentTimeMillis() / 1000));
					ringBuffer.push(bufferObject);
					debug("buffer size = " + ringBuffer.size());
				}
			});
    }

    public void setDebuggerObserver(Observer observer) {
	this.obs.addObserver(observer);
    }

    public void removeDebuggerObservers() {
	this.obs.deleteObservers();
    }

    public void removeDebuggerObserver(Observer observer) {
	this.obs.deleteObserver(observer);
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first, e.g. byte 0xAB gives "ab".
     */
    private String toHex(byte[] input) {
	StringBuilder sb = new StringBuilder(input.length * 2);
	for (int i = 0; i < input.length; i++) {
	    sb.append(Character.forDigit((input[i] & 240) >> 4, 16));
	    sb.append(Character.forDigit(input[i] & 15, 16));
	}
	return sb.toString();
    }

    /**
     * Keeps the first 16 hex characters of the MD5 digest, 64 of its 128 bits; the bytes come from
     * the platform default charset.
     */
    private String md5Prefix(String value) {
	try {
	    byte[] md5 = MessageDigest.getInstance("MD5").digest(value.getBytes());
	    return this.toHex(md5).substring(0, 16);
	}
	catch (final Exception e) {
	    throw new RuntimeException(e);
	}
    }

    /**
     * Null for a missing or empty device id and for the all-zero value, so events then carry no
     * did.
     */
    private final String getIdent() {
	String did = getDeviceId();
	if (did != null && !did.equals(EMPTY) && !did.equals("000000000000000")) {
	    return this.md5Prefix(did);
	}
	else {
	    return null;
	}
    }

    private final String getIdentAndroid() {
	String id = getAndroidId();
	if (id != null && !id.equals(EMPTY) && !id.equals("000000000000000")) {
    return this.md5Prefix(id);
	}
	else {
	    return null;
	}
    }

    /**
     * Unlike the other two, any non-null advertising id is hashed, with no check for empty or zero
     * values.
     */
    private final String getIdentGoogle() {
	String id = getAdvertisingId();
	if (id != null) {
	    return this.md5Prefix(id);
	}
	return null;
    }

    /**
     * URLEncoder turns a space into '+', which is then rewritten as %20, so '+' in the output only
     * ever separates entries; "a b*" becomes "a%20b%2A".
     */
    private String encode(String text) {

	StringBuffer result = new StringBuffer();
	try {
	    text = URLEncoder.encode(text, "UTF-8");

	    for (int i = 0; i < text.length(); ++i) {
		final char ch = text.charAt(i);
		switch (ch) {
		case '=':
		    result.append("%3D");
		    break;
		case '+':
		    result.append("%20");
		    break;
		case ';':
		    result.append("%3B");
		    break;
		case '*':
		    result.append("%2A");
		    break;
		case ',':
		    result.append("%2C");
		    break;
		case '~':
		    result.append("%7E");
		    break;
		default:
		    result.append(ch);
             break;
             }
		}
        } catch (UnsupportedEncodingException e1) {
	    Log.e("SPRING", "error while encode", e1);
	}

	return result.toString();

    }

    /**
     * Builds host "<site>.<domain>", puts the serialized tree in the path after "/j0=" and adds
     * the current time in base 36 as lt, which makes each URL different.
     */
    private String createRequest(final Object tree) {
	final String url = findSite(tree) + "." + getDomain();
	final String jsonTree = serialize(tree);
	return url + "/j0=" + jsonTree + "?lt=" + Long.toString(System.currentTimeMillis(), 36);
    }

    /**
     * Synchronized because the timer thread and the executor may both call it; each run sends at
     * most sendCount entries, oldest first.
     */
    private synchronized void sendBufferedRequests() {
	if (ringBuffer != null) {
	    for (int i = 0; i < this.sendCount; i++) {// at most sendCount calls per run
		final BufferObject stored;
		try {
		    // An empty buffer throws NoSuchElementException, which ends the run.
		    stored = (BufferObject) ringBuffer.peek();
		}
		catch (final NoSuchElementException e) {
		    return;
		}
		final Object tree = generateEventObject(stored.getObject());
		final Long timeStamp = stored.getCreateTime();
		// A buffered event is wrapped as [[createTime, event]], so the server gets the original
		// creation time in seconds.
		String request = createRequest(new Object[] { new Object[] { timeStamp, tree } });
		boolean result = false;
		try {
		    result = sendHttpRequest(request);
		}
		catch (final Exception e) {
		    error("error sending request", e);
		}
		// Stops at the first failure so the unsent entry stays at the head and keeps its order for
		// the next run.
		if (result) {

		    ringBuffer.pop(stored);
		}
		else {
		    return;
		}
	    }
	}
    }

    @SuppressWarnings("unchecked")
    public void commit(Map<String, Object> values) {
	if (this.tracking) {
	    Map<String, Object> urlvalues = new HashMap<String, Object>(values);
	    try {
		executeRequest(urlvalues);
	    }
	    catch (final Exception e) {
		error(e.getMessage(), e);
	    }
	}
    }

    public boolean isTracking() {
	return this.tracking;
    }

    public void setTracking(boolean tracking) {
	this.tracking = tracking;
    }

    public boolean isDebug() {
	return this.debug;
    }

    /**
     * Ignored once initSensor has found an installer package; the finally block passes the current
     * debug state to the cookie store even then.
     */
    public void setDebug(boolean debug) {
	try {
	    if (deactivateDebug) {
		return;
	    }
	    this.debug = debug;
	    if (this.debug) {

		Log.i("SPRING","spring (" + getVersion() + ")> deviceId: '" + deviceId + "'");
	    }
	    if (this.debug) {

		Log.i("SPRING","spring (" + getVersion() + ")> androidId: '" + androidId + "'");
	    }
	}
	finally {
	    if (cookieStore != null) {
		PersistentCookieStore.setDebug(this.debug);
	    }

	}

    }

    public String getVersion() {

        return this.version;
    }


    /**
     * Writes the identifiers and system fields into the given map, replacing any values the caller
     * put under the same keys.
     */
    private Object generateEventObject(Map<String, Object> values) {
		
		values.put(VAR_APPLICATION, getApplication());
		final String did = getIdent();

		if (did != null) {
			values.put(VAR_DEVICE_ID, did);
		} else if (this.ctx.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
			final String deviceId = getDID();
			if (deviceId != null) {
				this.deviceId = deviceId;
				values.put(VAR_DEVICE_ID, getIdent());
			}
		}
		final String aid = getIdentAndroid();
		if (aid != null) {
			values.put(VAR_ANDROID_ID, aid);
		}
		final String gid = getIdentGoogle();
		if (gid != null) {
			values.put(VAR_GOOGLE_ID, gid);
		}
		if (this.kantarId != null) {
			values.put(VAR_KANTAR_ID, this.kantarId);
		}
		if (this.debug) {
			values.put("isDebug", "1");
		}

		values.put(VAR_VERSION, getVersion());
		if (this.useAppName) {
			values.put(VAR_APPLICATIONNAME, this.appName);
		}
		if (this.useAppVersion) {
			values.put(VAR_APPLICATIONVERSION, this.appVersion);
		}
		if (this.useSystemName) {
			values.put(VAR_SYSTEMNAME, "Android");
		}
		if (this.useSystemVersion) {
			values.put(VAR_SYSTEMVERSION, Build.VERSION.RELEASE);
		}

		// Returns [[], values]; through createRequest this serializes as ",,,;+,k=v;;;" for a map
		// with one entry k=v.
		return new Object[] { new Object[] {}, values };
	}

    private String serialize(final Object tree) {
	final StringBuffer s = new StringBuffer();
	serializeTo(tree, s);
	return s.toString();
    }

    /**
     * Returns only the identifiers that are present, hashed the same way as in events; the Kantar
     * id is passed on as initSensor got it.
     */
    public Map<String, String> getEncryptedIdentifiers() {
	final Map<String, String> retVal = new HashMap<String, String>();
	String ident = getIdent();
	if (ident != null) {
	    retVal.put(VAR_DEVICE_ID, ident);
	}
	ident = getIdentAndroid();
	if (ident != null) {
	    retVal.put(VAR_ANDROID_ID, ident);
	}
	ident = getIdentGoogle();
	if (ident != null) {
	    retVal.put(VAR_GOOGLE_ID, ident);
	}
	if (this.kantarId != null) {
	    retVal.put(VAR_KANTAR_ID, this.kantarId);
	}
	return retVal;
    }

    @SuppressWarnings("unchecked")
    private void serializeTo(final Object tree, final StringBuffer sb) {
	if (tree == null) {
	    sb.append("null");
	}
	else if (tree instanceof String) {
	    sb.append(encode(tree.toString()));
	}
	else if (tree instanceof Number) {
	    sb.append(tree);
	}
	else if (tree instanceof Boolean) {
	    sb.append(((Boolean) tree).booleanValue());
	}
	else if (tree instanceof Map) {
	    final Map<?, ?> map = (Map<?, ?>) tree;
	    final Set<?> keys = map.keySet();
	    // Entry order follows the map's key set, which for a HashMap has no fixed order.
	    sb.append(',');
	    boolean firstEntry = true;
	    for (final Object key : keys) {
		if (firstEntry) {
		    firstEntry = false;
		}
		else {
		    sb.append('+');
		}
		sb.append(encode(key.toString())).append('=');
		serializeTo(map.get(key), sb);
	    }
	    sb.append(';');
	}
	else if (tree instanceof Iterable) {
	    final Iterable<Object> it = (Iterable<Object>) tree;
	    sb.append(',');
	    boolean firstEntry = true;
	    for (final Object entry : it) {
		if (firstEntry) {
		    firstEntry = false;
		}
		else {
		    sb.append('+');
		}
		serializeTo(entry, sb);
	    }
	    sb.append(';');
	}
	else if (tree.getClass().isArray()) {
	    final Object[] it = (Object[]) tree;
	    sb.append(',');
	    boolean firstEntry = true;
	    for (int i = 0; i < it.length; i++) {
		Object entry = it[i];
		if (firstEntry) {
		    firstEntry = false;
		}
		else {
		    sb.append('+');
		}
		serializeTo(entry, sb);
	    }
	    sb.append(';');
	}
	else {
	    throw new IllegalArgumentException("class not supported: " + tree.getClass());
	}
    }

    /**
     * Always returns the site from initSensor; the tree is not read.
     */
    private String findSite(Object tree) {
	return this.site;
    }

    Timer timer = null;

    /**
     * A daemon timer flushes the buffer right away and then every sendDelay milliseconds; it is
     * created only when none exists.
     */
    private void initTimers() {
	if (timer == null) {
	    timer = new Timer("Spring-Timer", true);
	    timer.scheduleAtFixedRate(new TimerTask() {

		@Override
		public void run() {
		    if (!gidDoneFlag) {
                        // wait up to about 300 ms for the advertising id lookup
                        for (int i = 0; (i < 30) && !gidDoneFlag; i++) {
		            try {
		                Thread.sleep(10);
		            }
		            catch (Exception e) {
		                error("asynchron wait: " + e.getMessage(), e);
		            }
		        }
		    }
		    sendBufferedRequests();
		}
	    }, 0, this.sendDelay);
	}
	// The executor is created once and kept across timer restarts.
	if (executorService == null) {
	    executorService = Executors.newSingleThreadExecutor();
	}
    }

    /**
     * Returns whatever setMarket or the holder of the protected field last stored.
     */
    private String getDomain() {
	return domain;
    }

    private boolean isDomainChangeAllowed() {
	return isDomainChangeAllowed;
    }
}
