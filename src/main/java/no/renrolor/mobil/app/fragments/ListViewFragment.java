/*
 * Shows the app's "Mer" screen: a list of settings and info entries, where tapping an entry opens
 * the matching screen. onCreateView hides the host activity's progress bar and inflates the
 * ListView. It adds a non-selectable header and fills the list from the more_items string array
 * through IconListAdapter. It then stores a click listener from createOnItemClickListener in a
 * field, which onListItemClick later calls, so clicks depend on onCreateView having run first. The
 * header takes position 0, so the first array entry is position 1 and positions 1 to 8 each start
 * one activity.
 */
package no.renrolor.mobil.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import no.renrolor.mobil.app.R;
import no.renrolor.mobil.app.activity.ChooseDKActivity;
import no.renrolor.mobil.app.activity.ModalWebViewActivity;
import no.renrolor.mobil.app.activity.MoreAppsActivity;
import no.renrolor.mobil.app.activity.MorningPackActivity;
import no.renrolor.mobil.app.activity.NewsAlertActivity;
import no.renrolor.mobil.app.activity.TextSizeActivity;
import no.renrolor.mobil.app.activity.TipsViewActivity;
import no.renrolor.mobil.app.util.IconListAdapter;

/**
 * ListView-fragment for "Mer"-listen med innstillinger og info-sider.
 */
public class ListViewFragment extends ListFragment {

	protected static final String TAG = "ListViewFragment";
	/**
	 * Shared by onCreateView, which creates and attaches it, and onListItemClick, which forwards
	 * to it; it is null until onCreateView has run.
	 */
	AdapterView.OnItemClickListener clickListener;

	/**
	 * Logger mottatt onActivityResult
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("activityResult", "RequestCode: " + requestCode);
		Log.i("activityResult", "ResultCode: " + resultCode);

		// Logs the result's data URI and every extra, reading each extra with getString, which
		// gives null for extras that are not strings.
		Uri dataAsUri = data.getData();
		Log.i("activityResult", "datauri: " + dataAsUri.toString());
		for (String key : data.getExtras().keySet()) {
			Log.i("activityResult",
					"data: " + key + ":" + data.getExtras().getString(key));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The progress bar is part of the activity's layout, not this fragment's, and another
		// screen may have left it visible; the list loads nothing, so it is hidden.
		ProgressBar progressBar = (ProgressBar) getActivity().findViewById(
				R.id.progressbar);
		if (progressBar.getVisibility() == ProgressBar.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}

		ListView mMerListView = (ListView) inflater.inflate(
				R.layout.merlistlayout, container, false);
		mMerListView.setBackgroundResource(R.color.white);

		// The list is passed as the parent only so the header gets list layout parameters;
		// attachToRoot is false because addHeaderView adds it below.
		View headerView = inflater.inflate(R.layout.header, mMerListView, false);

		TextView headerText = (TextView) headerView
				.findViewById(R.id.headerTitle);
		headerText.setText("Mer");
		// Passing false for isSelectable keeps taps on the header from reaching the click
		// listener, but the header still counts as position 0, so every item's position is its
		// array index plus one.
		mMerListView.addHeaderView(headerView, null, false);

		String[] more_items = getResources().getStringArray(R.array.more_items);
		setListAdapter(new IconListAdapter(this.getActivity(),
				R.layout.iconlistitem, R.id.iconlistitemlabel, more_items));

		mMerListView.setTextFilterEnabled(true);
		clickListener = createOnItemClickListener();
		mMerListView.setOnItemClickListener(clickListener);
		return mMerListView;
	}

	/**
	 * Hendler touch grunnet touch av listitems
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Puts the shared listener back on the list if it was cleared, then forwards the tap, so
		// both click paths use the same position-to-screen mapping.
		if (l.getOnItemClickListener() == null) {
			l.setOnItemClickListener(clickListener);
		}
		clickListener.onItemClick(l, v, position, id);
	}

	private OnItemClickListener createOnItemClickListener() {
		OnItemClickListener onItemClickListener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are adapter positions including the header. For example, the second
				// entry of more_items is position 2 and opens NewsAlertActivity; position 0 and
				// any position above 8 fall through and do nothing.
				switch (position) {
				case 1:
					// Starter choise-dk-activity
					Intent iChooseDK = new Intent(getActivity(),
							ChooseDKActivity.class);
					startActivity(iChooseDK);
					break;
				case 2:
					// iChooseNewsAlert
					Intent iNewsAlert = new Intent(getActivity(),
							NewsAlertActivity.class);
					startActivity(iNewsAlert);
					break;
				case 3:
					Intent iMorningPack = new Intent(getActivity(),
							MorningPackActivity.class);
					startActivity(iMorningPack);
					break;
				case 4:
					// Starter choosetextsize-activity
					Intent iChooseTextSize = new Intent(getActivity(),
							TextSizeActivity.class);
					startActivity(iChooseTextSize);
					break;
				case 5:
					// Starter moreapps-activity
					Intent iMoreApps = new Intent(getActivity(),
							MoreAppsActivity.class);
					startActivity(iMoreApps);
					break;
				case 6:
					Intent iTips = new Intent();
					iTips.setClass(getActivity(), TipsViewActivity.class);
					startActivity(iTips);
					break;
				case 7:
					// Starter modal web-view activity
					Intent iKontakt = new Intent(getActivity(),
							ModalWebViewActivity.class);
					// Passes the page address and the screen title as extras under the keys "url"
					// and "title"; case 8 uses the same keys with another page.
					iKontakt.putExtra("url",
							"http://m.kringkaster.example/api/kontakt.html");
					iKontakt.putExtra("title", "Kontakt Kringkaster");
					startActivity(iKontakt);
					break;
				case 8:
					// Starter modal web-view activity
					Intent iOm = new Intent(getActivity(),
							ModalWebViewActivity.class);
					iOm.putExtra("url", "http://m.kringkaster.example/api/om.html");
					iOm.putExtra("title", "Om kringkaster.example-app");
					startActivity(iOm);
					break;
				}
			}
		};
		return onItemClickListener;
	}
}
