package no.renrolor.mobil.app.util;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The rows of the "Mer" list: one entry a row, in the label view of the row layout.
 */
public class IconListAdapter extends ArrayAdapter<String> {

	public IconListAdapter(Context context, int resource, int textViewResourceId, String[] items) {
		super(context, resource, textViewResourceId, items);
	}
}
