/*
 * Turns a location fix into the chosen district for the main activity. The county is looked up,
 * and its district number and county ordinal are stored in the MyAppPrefs preferences. If the
 * district tab already has a web view fragment, that fragment is pointed at the district's URL and
 * reloaded. A negative district number stores district 12 instead.
 */
package no.renrolor.mobil.app.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import no.renrolor.mobil.app.activity.NrkNoAndroidActivity;
import no.renrolor.mobil.app.fragments.WebViewFragment;
import no.renrolor.mobil.app.model.TabInfo;
import no.renrolor.mobil.commons.enums.DKEnum;
import no.renrolor.mobil.commons.enums.FylkesEnum;
import no.renrolor.mobil.commons.location.LocationResult;
import no.renrolor.mobil.enums.TabEnum;

public class NrkNoLocationResultImpl implements LocationResult {

    private static final String TAG = "NrkNoLocationResultImpl";

    private NrkNoAndroidActivity activity;
    
    private SharedPreferences appPrefs;
    /**
     * One editor is made per instance and reused for each fix; commit writes synchronously.
     */
    private SharedPreferences.Editor prefsEd;
    
    public NrkNoLocationResultImpl(NrkNoAndroidActivity activity) {
        this.activity = activity;
        appPrefs = activity.getSharedPreferences("MyAppPrefs",  Context.MODE_PRIVATE);
        prefsEd = appPrefs.edit();
    }

    @Override
    public void gotLocation(Location location){

        Log.i(TAG, "GOT LOCATION :)");

        FylkesEnum fylke = FylkesEnum.lookupAddressForCounty(activity, location);
        
        if(fylke == null || fylke.equals("") )  {
            Toast.makeText(activity, "Du kunne ikke posisjoneres", Toast.LENGTH_SHORT).show();  
        } else
        {
            Log.i(TAG, fylke.getFylkesnavn());

            int countyno = fylke.getDistrikt().getDistriktsnummer();
            
    		if (countyno >= 0) {
    			Log.d(TAG, "countyno: " + countyno + " = "
    					+ fylke.getFylkesnavn());
    			Log.d(TAG, "" + fylke.getDistrikt().getDistriktsnummer());

    			// Both keys are written in the same commit, so they are saved together.
    			prefsEd.putInt("dk", fylke.getDistrikt().getDistriktsnummer()).putInt("selectedFylkeForDK", fylke.ordinal()).commit();
    			
    			TabInfo tag = activity.getTabManager().getTabs().get(TabEnum.DISTRIKT.getTag());
    			// The tab may not exist yet or may hold no fragment; in that case only the
    			// preferences change.
    			WebViewFragment dkView = tag == null ? null : (WebViewFragment) tag.getFragment();
    			if(dkView != null) {
    				// Reads dk back from preferences, falling back to 12 if it is absent. The same
    				// URL is also stored in TabEnum for later use of the district tab.
    				dkView.setUrl(DKEnum.getURLForDistrikt(appPrefs.getInt("dk", 12)));
    				TabEnum.setUrlForDK(DKEnum.getURLForDistrikt(appPrefs.getInt("dk", 12)));
    				dkView.refresh();
    			}	    			
    		}else{
    			Log.w(TAG, "gotLocation error");
    			// District 12 is the fallback, the same default used when dk is read above.
    			prefsEd.putInt("dk", 12).commit();
    		}
        }
    }
}
