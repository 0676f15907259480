/*
 * Handles a location fix on the district chooser screen. The county for the fix is looked up and
 * the screen's progress bar is hidden. Then either a toast reports that no position was found, or
 * the district spinner is moved to that county. The activity's layout must hold
 * chooseDKProgressBar and spinnerChooseDK.
 */
package no.renrolor.mobil.app.services;

import android.app.Activity;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import no.renrolor.mobil.app.R;
import no.renrolor.mobil.commons.enums.FylkesEnum;
import no.renrolor.mobil.commons.location.LocationResult;

public class ChooseDKLocationResultImpl implements LocationResult {

    private static final String TAG = "ChooseDKLocationResultI";

	private Activity activity;
	
	public ChooseDKLocationResultImpl (Activity activity) {
		this.activity = activity;
	} 

	
    @Override
    public void gotLocation(Location location) {
    	
        Log.i(TAG, "GOT LOCATION :)");
        
        FylkesEnum fylke = FylkesEnum.lookupAddressForCounty(activity, location);
        
    	// Hidden in both outcomes, so the progress indicator stops once a fix arrives whether or
    	// not a county matched.
    	final ProgressBar ps = (ProgressBar) this.activity.findViewById(R.id.chooseDKProgressBar);
    	ps.setVisibility(View.INVISIBLE );
        
        
        if(fylke == null || fylke.getFylkesnavn().equals("") )	{
    		Toast.makeText(activity, "Du kunne ikke posisjoneres", Toast.LENGTH_LONG).show();	
    	} else
    	{
    		Log.i(TAG, fylke.getFylkesnavn());

            String fylkesnavn = fylke.getFylkesnavn();
            if (fylkesnavn != null) {
                Log.i(TAG, "countyno: "+fylke.getDistrikt().getDistriktsnummer()+" = "+fylke.getFylkesnavn());
                Spinner sp = (Spinner) this.activity.findViewById(R.id.spinnerChooseDK);
                // The spinner position is the enum ordinal, so its entries must follow FylkesEnum
                // declaration order; true asks for the change to be animated.
                sp.setSelection(fylke.ordinal(), true);
            } else {
                Log.w(TAG, "Location objects transfer error");
            }
    	}
        
    }
}
