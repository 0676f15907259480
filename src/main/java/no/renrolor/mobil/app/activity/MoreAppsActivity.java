/*
 * Shows a list of other apps below a non-selectable header, labelled from the "apps" string array.
 * A tap on a row reads the package name at the same index in "appsurls". If that package is
 * installed, it is launched; if not, a VIEW intent with a market details URI opens its store page.
 * Both arrays must stay in the same order.
 */
package no.renrolor.mobil.app.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import no.renrolor.mobil.app.R;
import no.renrolor.mobil.app.util.AppListAdapter;
import no.renrolor.mobil.commons.app.AppHelper;

/**
 * The header shifts every row down by one, so tapping row 1 reads appsurls[0].
 */
public class MoreAppsActivity extends ListActivity {

	private static final String TAG = "MoreAppsActivity";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView lv = getListView();
		lv.setBackgroundColor(getResources().getColor(R.color.cream_background));

		View header = getLayoutInflater().inflate(R.layout.header, lv, false);
		TextView headerTitle = (TextView) header.findViewById(R.id.headerTitle);
		headerTitle.setText("NRK apper");
		// Passing false makes the header unselectable, but it still takes list position 0.
		lv.addHeaderView(header, null, false);
		String[] apps = getResources().getStringArray(R.array.apps);
		setListAdapter(new AppListAdapter(MoreAppsActivity.this,
				R.layout.applistitem, R.id.applistitemlabel, apps));
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String[] appsUrls = getResources().getStringArray(
						R.array.appsurls);

				// position 0 is the header view
				String appPackageUrl = appsUrls[(position - 1)];
				if (AppHelper.appIsInstalled(MoreAppsActivity.this,
						appPackageUrl)) {
					Intent LaunchIntent = getPackageManager()
							.getLaunchIntentForPackage(appPackageUrl);
					startActivity(LaunchIntent);
				} else {
					String url = "market://details?id=" + appPackageUrl;

					Log.i(TAG, "app-url: " + url);
					Intent intent = new Intent("android.intent.action.VIEW",
							Uri.parse(url));
					startActivity(intent);
				}

			}
		});
	}

}
