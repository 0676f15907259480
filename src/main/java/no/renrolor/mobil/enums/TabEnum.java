package no.renrolor.mobil.enums;

import android.support.v4.app.Fragment;

import java.util.Arrays;
import java.util.List;

import no.renrolor.mobil.app.R;
import no.renrolor.mobil.app.fragments.ListViewFragment;
import no.renrolor.mobil.app.fragments.NrkNoRadioViewFragment;
import no.renrolor.mobil.app.fragments.WebViewFragment;

/**
 * Constants are process-wide mutable state, changed by updateChangeableTab and setUrlForDK. The
 * declaration order is the tab order that getTabIndex returns.
 */
public enum TabEnum {

	FORSIDE			("renrolor.no", 		"Forside", 	"http://m.renrolor.no", R.drawable.ic_tab_forsiden, WebViewFragment.class),
	/**
	 * DISTRIKT starts without a URL until setUrlForDK sets one, and getTabId skips null URLs.
	 */
	DISTRIKT		("distrikt", 	"Distrikt", null, R.drawable.ic_tab_distrikt, WebViewFragment.class),
	TV				("tv", 			"TV", "https://tv.renrolor.no/", R.drawable.ic_tab_tv, WebViewFragment.class),
	RADIO			("radio", 		"Radio", "http://radio.renrolor.no/", R.drawable.ic_tab_radio, NrkNoRadioViewFragment.class),
	MER				("mer", 		"Mer", null, R.drawable.ic_tab_mer, ListViewFragment.class);

	private String tag;
	private String label;
	private String URL;
	private int icon;
	private Class<? extends Fragment> clazz;

	private String selectedImagePath = null;
	private String unselectedImagePath = null;

	private TabEnum(String tag, String label, String URL, int resId, Class<? extends Fragment> clazz) {
		this.tag = tag;
		this.label = label;
		this.URL = URL;
		this.icon = resId;
		this.clazz = clazz;
	}

	/**
	 * 
	 * @return the tag of this enum
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * 
	 * @return The label for this enum
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * 
	 * @return the URL for this enum
	 */
	public String getURL() {
		return URL;
	}

	/**
	 * Get the resourceId for the iconImageView
	 */
	public int getIcon() {
		return icon;
	}

	/**
	 * Get the Fragment class associated with this tabbarButton
	 */
	public Class<? extends Fragment> getClazz() {
		return clazz;
	}

	/**
	 * @return the selectedImagePath
	 */
	public String getSelectedImagePath() {
		return selectedImagePath;
	}

	/**
	 * @return the unselectedImagePath
	 */
	public String getUnselectedImagePath() {
		return unselectedImagePath;
	}

	/**
	 * Changes the tag, label and URL of this tab and replaces its icon
	 * resource with image paths.
	 * 
	 * @param tag : URL tag
	 * @param label : display label (name)
	 * @param URL
	 * @param selectedImagePath : path to the selected image
	 * @param unselectedImagePath : path to the unselected image
	 */
	public void updateChangeableTab(String tag, String label, String URL, String selectedImagePath, String unselectedImagePath) {
		this.tag = tag;
		this.label = label;
		this.URL = URL;
		// -1 is not a resource id; it marks that the image paths replace the icon.
		this.icon = -1;
		this.selectedImagePath = selectedImagePath;
		this.unselectedImagePath = unselectedImagePath;
	}

	/**
	 * Get tabline identification
	 * @return : tabline identification (tag) for provided url
	 */
	public static String getTabId(String url) {
		for (TabEnum tabbarEnum : Arrays.asList(TabEnum.values())) {
			if (tabbarEnum.getURL() != null && tabbarEnum.getURL().equals(url)) {
				return tabbarEnum.getTag();
			}
		}
		return null;
	}

	/**
	 * @return integer indicating position of the provided TabEnum in the tab list
	 */
	public static int getTabIndex(TabEnum tabbarEnum) {
		// The result equals the ordinal, so -1 is never returned for a constant. A null argument
		// throws NullPointerException.
		for(int i = 0; i < Arrays.asList(TabEnum.values()).size(); i++) {
			if (tabbarEnum.equals(Arrays.asList(TabEnum.values()).get(i))) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Get tabline URL
	 * @return : tabline URL (URL) for provided tabId (tag)
	 */
	public static String getTabURL(String tabId) {
		for (TabEnum tabbarEnum : Arrays.asList(TabEnum.values())) {
			// Tags can be changed by updateChangeableTab, so a lookup depends on earlier updates.
			if (tabbarEnum.getTag() != null && tabbarEnum.getTag().equals(tabId)) {
				return tabbarEnum.getURL();
			}
		}
		return null;
	}

	public static void setUrlForDK(String url) {
		DISTRIKT.URL = url;
	}


}
