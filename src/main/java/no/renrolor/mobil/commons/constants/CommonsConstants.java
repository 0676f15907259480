/*
 * Shared constants: the preference file name, server and stream base URLs, intent action names and
 * other string keys, and four integer player event codes.
 */
package no.renrolor.mobil.commons.constants;

public class CommonsConstants {

    public static final String APP_PREFERENCES = "MyAppPrefs";
    
	/**
	 * Hardcoded host of the web server. 
	 */
    public static final String HOST = "http://m.broadcaster.example";
    //Note: No trailing slash
    
    public static final String HOST_WITH_SLASH = HOST + "/";

	public static final String TAG_SUBSCRIBE = "TAG_SUBSCRIBE";

	public static final String NRK_RADIO_URL = "http://radio.broadcaster.example/";
	
	public static final String NRK_RADIO_STREAM_URL = "http://lyd.broadcaster.example/";
	
	public static final String MORNING_PACKET_ID = "";
	
	/**
	 * Scores analytics URL
	 */
	public static final String SCORES_URL = "http://bh.mobiletech.no/tns/img?cpid=YOUR_CPID";

	public static final String PUSH_MESSAGE_LINK = "no.renrolor.mobil.app.LINK";
	public static final String HLS_ICON_RESOURCE = "HLS service intent icon resource to use in notification";
	public static final String HLS_ACTIVITY_CLASS = "HLS service intent application main activity class";
	public static final String HLS_MESSENGER = "HLS service intent messenger";
	/**
	 * Intent actions are matched by exact string comparison, so a sender or receiver holding a
	 * literal copy of one of these values stops matching if the value here changes.
	 */
	public static final String HLS_STOP_INTENT = "no.renrolor.mobil.player.action.hls.STOP";
	public static final String HLS_PLAY_INTENT = "no.renrolor.mobil.player.action.hls.PLAY";
	public static final String MP3_PLAY_INTENT = "no.renrolor.mobil.player.action.PLAY";
	public static final String MP3_STOP_INTENT = "no.renrolor.mobil.player.action.STOP";
	public static final String MP3_PROGRESS_INTENT = "no.renrolor.mobil.player.ProgressBarReceiver";
	public static final String PLAYER_PLAY_INTENT = "no.renrolor.mobil.radio.PLAY";
	public static final String PLAYER_PAUSE_INTENT = "no.renrolor.mobil.radio.PAUSE";
	public static final String PLAYER_STOP_INTENT = "no.renrolor.mobil.radio.STOP";

	/**
	 * The four event codes are consecutive and distinct, 101 to 104, so a handler can tell them
	 * apart with a switch.
	 */
	public static final int HLS_PLAYER_EVENT_STOP = 101;
	public static final int HLS_PLAYER_EVENT_PAUSE = 102;
	public static final int HLS_PLAYER_EVENT_RESUME = 103;
	public static final int HLS_PLAYER_EVENT_PLAY = 104;

}
