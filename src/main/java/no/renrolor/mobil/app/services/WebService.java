/*
 * Wraps a Retrofit RestAdapter pointed at the backend address from string resources, with full
 * request and response logging. Each call creates a BackendService proxy from it.
 */
package no.renrolor.mobil.app.services;

import android.content.Context;
import android.util.Log;

import no.renrolor.mobil.app.R;
import no.renrolor.mobil.app.model.Story;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;

public class WebService {

	private final RestAdapter restAdapter;

	public WebService(Context context) {
		restAdapter = new RestAdapter.Builder()
				.setEndpoint(context.getString(R.string.server_address_backend))
				.setLogLevel(RestAdapter.LogLevel.FULL).build();
	}

	/**
	 * Blocks until the response arrives. Any RetrofitError, such as a network or parse failure, is
	 * logged and turned into a null return.
	 */
	public Story getMorningStory() {
		Story story = null;
		try {
			BackendService service = restAdapter.create(BackendService.class);
			story = service.getMorningPackage();
		} catch (RetrofitError ex) {
			Log.d(getClass().getName(), "Failed to download morning story", ex);
			Log.e("PUSH_LOG","WebService failed to download morning story",ex);
		}
		return story;
	}
	
	/**
	 * Returns at once; the result or the error goes to the callback.
	 */
	public void getEmneId(String panoramaId, Callback<String> callback) {
		BackendService service = restAdapter.create(BackendService.class);
		service.getEmneID(panoramaId, callback);
	}
}
