package no.renrolor.mobil.app.util;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The rows of MoreAppsActivity: one app name a row, in the label view of the row layout.
 */
public class AppListAdapter extends ArrayAdapter<String> {

	public AppListAdapter(Context context, int resource, int textViewResourceId, String[] apps) {
		super(context, resource, textViewResourceId, apps);
	}
}
