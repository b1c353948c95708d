/*
 * Fetches the current user's profile over the user API with Volley. The uid, base URL, signalling
 * token and request queue are read once at construction, so values that change later are not seen
 * by this instance. requestProfileUpdate queues a GET whose response and error handler positions
 * both receive the same ProfileUpdateApiRequest, built with this updater. The three callbacks are
 * public fields that callers may set.
 */
package com.prireto.sc3.profile;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.soltavia.csg4.api.UrlProvider;
import com.soltavia.csg4.services.app_settings.ApplicationSettingsUpdater;
import com.soltavia.csg4.services.network.HttpClientHolder;
import com.soltavia.csg4.services.user_details.UserDetails;
import com.soltavia.csg4.storage.CsgGlobalStorage;
import com.soltavia.csg4.storage.PrivateKey;
import com.soltavia.csg4.storage.PrivateStorage;
import com.prireto.sc3.groups.GroupManager;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.webservices.ApiRequest;
import com.prireto.sc3.webservices.NetworkFunctions;

import java.net.URL;
import java.util.HashMap;

import org.koin.java.KoinJavaComponent;

public class UserProfileUpdater implements ProfileUpdateListener
{
	public final PrivateStorage privateStorage;
	public final UserDetails userDetails;
	public final CsgGlobalStorage globalStorage;
	public final ApplicationSettingsUpdater settingsUpdater;
	public final RequestQueue requestQueue;
	public final String baseUrl;
	public final String userUid;
	public final String signallingToken;
	public final GroupManager groupManager;

	public Runnable errorCallback;
	public Runnable successCallback;
	public Runnable signInFailureCallback;

	public UserProfileUpdater()
	{
		privateStorage = KoinJavaComponent.get(PrivateStorage.class);
		userDetails = KoinJavaComponent.get(UserDetails.class);
		globalStorage = KoinJavaComponent.get(CsgGlobalStorage.class);
		settingsUpdater = KoinJavaComponent.get(ApplicationSettingsUpdater.class);
		requestQueue = KoinJavaComponent.get(HttpClientHolder.class).getApiQueue();
		baseUrl = KoinJavaComponent.get(UrlProvider.class).getUser().getBaseUrl();
		userUid = privateStorage.getString(PrivateKey.USER_UID);
		signallingToken = privateStorage.getString(PrivateKey.USER_SIGNALLING_TOKEN);
		groupManager = KoinJavaComponent.get(GroupManager.class);
	}

	public void requestProfileUpdate()
	{
		ProfileUpdateApiRequest profileUpdateApiRequest = new ProfileUpdateApiRequest(
				userUid, baseUrl, requestQueue, signallingToken, NetworkFunctions.gson, this);

		HashMap<String, String> data = new HashMap<>();
		// The uid travels as a query parameter, added to baseUrl by buildUrl.
		data.put("uid", userUid);
		URL url = ApiRequest.buildUrl(baseUrl, data);

		// Volley gives each attempt a 2000 ms timeout and retries twice, growing the timeout by
		// the default backoff multiplier.
		ApiRequest request = new ApiRequest(
				Request.Method.GET,
				ApiRequest.stripQuery(url),
				url,
				"",
				profileUpdateApiRequest,
				profileUpdateApiRequest,
				ApiRequest.APIType.USER,
				new DefaultRetryPolicy(
						2000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The signalling token is carried in this request's attachmentPath.
		request.attachmentPath = signallingToken;
		requestQueue.add(request);
		Logger.log(ProfileUpdateApiRequest.class, "[PROFILE UPDATE] Profile update request added to the queue");
	}

	/**
	 * Runs the sign-in failure callback at most once, then clears it and the success callback so
	 * that neither fires later; errorCallback is left untouched.
	 */
	public void invokeSignInFailureCallback()
	{
		if (signInFailureCallback != null) {
			Logger.log(getClass(), "[PROFILE UPDATE] Calling sign in failure callback from error");
			signInFailureCallback.run();
			signInFailureCallback = null;
			successCallback = null;
		}
	}

}
