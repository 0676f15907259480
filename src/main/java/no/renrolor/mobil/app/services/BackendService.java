/*
 * Retrofit interface for the backend. The morning package is fetched synchronously, and the topic
 * id is fetched asynchronously through a callback.
 */
package no.renrolor.mobil.app.services;

import no.renrolor.mobil.app.model.Story;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface BackendService {

	@GET("/exporama/morning")
	Story getMorningPackage();
	
	@GET("/exporama/emne/id/{emneid}")
	void getEmneID(@Path("emneid") String emneid, Callback<String> callback);
}
