/*
 * Fetches the morning story package on an IntentService worker thread and shows it as a
 * notification, carrying along the extras of the push intent that triggered it. Because alert is
 * false here, that notification has no default sound, vibration or lights.
 */
package no.renrolor.mobil.app.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import no.renrolor.mobil.app.model.Story;

public class MorningPackService extends IntentService {
    public MorningPackService() {
        // The string only names the worker thread.
        super("NotifierService");
    }
    
    /**
     * Copies the push intent's extras so the notification's tap intent can pass them on to
     * MainActivity.
     */
    static public Intent startIntent(Context context, Intent parseIntent) {
        Intent intent = new Intent(context, MorningPackService.class);
        if (parseIntent != null) {
            intent.putExtras(parseIntent);            
        }
        return intent;
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
    	Log.d("PUSH_LOG","MorningPackService onHandleIntent");
        // The download blocks, which is allowed here because onHandleIntent runs off the main
        // thread; a null story means the request failed.
        WebService nrkService = new WebService(getApplicationContext());
        Story story = nrkService.getMorningStory();
        if (story != null) {
        	Log.d("PUSH_LOG","MorningPackService show story");
            new StoryNotifier(getApplicationContext(), false, intent).showNotification(story);
        } else {
        	Log.e("PUSH_LOG","MorningPackService failed to get story");
        }
    }
}
