/*
 * Drives LINE login and API calls and reports each outcome to the host as a named event through
 * the extension context. initialiseSDK must run first: it builds the API client that logout,
 * getProfile, refreshAccessToken and verifyAccessToken need (they do nothing while it is null),
 * and it loads any stored token and profile. Blocking SDK calls are posted to one background
 * HandlerThread, so they run one at a time in posting order. Login instead goes through an
 * activity result handled in onActivityResult.
 */
package com.elsarix.extension.linesdk.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.linesdk.events.LineSDKEvent;
import com.elsarix.extension.linesdk.utils.Errors;
import com.elsarix.extension.linesdk.utils.Logger;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import org.json.JSONObject;

public class LineSDKController
	extends ActivityStateListener
{
	public static final String TAG = LineSDKController.class.getSimpleName();

	/**
	 * Passed to startActivityForResult; onActivityResult ignores results carrying any other code.
	 */
	private static final int RC_LOGIN = 2322;


	public LineSDKController( IExtensionContext context )
	{
		super();
		_extContext = context;
		// Application context that startLogin uses to build the login intent.
		_context = _extContext.getActivity().getApplicationContext();
		// Empty until initialiseSDK stores the real channel id.
		_channelId = "";

		// A single worker thread: every Runnable posted to _handler runs on it, in the order
		// posted.
		_handlerThread = new HandlerThread("MyHandlerThread");
		_handlerThread.start();
		// Create a handler attached to the HandlerThread's Looper:
		_handler = new Handler(_handlerThread.getLooper());
	}


	public void dispose()
	{
		if (_handler != null)
		{
			// Drops queued work that has not started; a call already running still finishes. Both
			// fields become null, so the controller cannot post background calls after dispose.
			_handler.removeCallbacksAndMessages(null);
			_handler = null;
		}
		if (_handlerThread != null)
		{
			_handlerThread.quit();
			_handlerThread = null;
		}

	}

	/**
	 * Initialise the SDK with the given channelId
	 */
	public void initialiseSDK( final String channelId )
	{
		Logger.d(TAG, "initialiseSDK( %s )", channelId);
		// Stored before the client is built because startLogin reads it for the login intent.
		_channelId = channelId;
		try
		{
			// Replaces any earlier client; posted Runnables use whichever client the field holds
			// when they run.
			_apiClient = new LineApiClientBuilder(_extContext.getActivity().getApplicationContext(), _channelId).build();

			// These SDK calls are synchronous, so they run on the worker thread, not the caller's.
			_handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						LineApiResponse<LineAccessToken> currentTokenApiResponse = _apiClient.getCurrentAccessToken();
						// The profile is fetched only when a stored token exists. _accessToken is
						// assigned first, so it stays set even if the profile fetch throws into
						// Errors.handleException.
						if (currentTokenApiResponse.isSuccess())
						{
							_accessToken = currentTokenApiResponse.getResponseData();
							_profile = _apiClient.getProfile().getResponseData();
						}
					}
					catch (Exception e)
					{
						Errors.handleException(e);
					}
					// Sent even if loading the stored user failed, with what was loaded.
					_extContext.dispatchEvent("initialised", LineSDKEvent.formatForEvent());
				}
			});
		}
		catch (Exception e)
		{
			// Catches failures building the client or posting; no initialised event is sent in
			// that case.
			Errors.handleException(e);
		}
	}


	/**
	 * Start the login process
	 * Must wait for the login complete event
	 */
	public void startLogin()
	{
		Logger.d(TAG, "startLogin()");
		try
		{
			// With a cached token, the login screen is skipped and login_complete is reported at
			// once.
			if (!isAuthorized())
			{

				// Uses the stored channel id; the outcome arrives in onActivityResult under
				// RC_LOGIN.
				Intent intent = LineLoginApi.getLoginIntent(_context, _channelId);

				_extContext.getActivity().startActivityForResult(intent, RC_LOGIN);
			}
			else
			{
				_extContext.dispatchEvent("login_complete", LineSDKEvent.formatForEvent());
			}
		}
		catch (Exception e)
		{
			Errors.handleException(e);
		}
	}

	/**
	 * Return if a user has logged in and is authorized
	 */
	public boolean isAuthorized()
	{
		// Only checks that a token is cached, not that the server still accepts it;
		// verifyAccessToken asks the SDK for that.
		return (_accessToken != null);
	}


	/**
	 * Logout
	 */
	public void logout()
	{
		Logger.d(TAG, "logout()");
		if (_apiClient != null)
		{

			// Cleared immediately so isAuthorized and the JSON getters report logged out before
			// the background call runs.
			_accessToken = null;
			_profile = null;

			_handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// Calls queued before this one may have stored a token or profile since.
					_accessToken = null;
					_profile = null;
					LineApiResponse<?> logoutResponse = _apiClient.logout();

					// Exactly one event is sent either way; failure carries the mapped error code
					// and the SDK's error message.
					if (logoutResponse.isSuccess())
					{
						_extContext.dispatchEvent("logout_complete", LineSDKEvent.formatForEvent());
					}
					else // Fail
					{
						_extContext.dispatchEvent("logout_error", LineSDKEvent.formatErrorForEvent(
								errorCodeForResponse( logoutResponse.getResponseCode() ),
								logoutResponse.getErrorData().getMessage()));
					}
				}
			});
		}
	}


	/**
	 * Return the profile
	 */
	public String getLastProfileAsJSON()
	{
		Logger.d(TAG, "getLastProfileAsJSON()");
		// Null when no profile is cached or when converting it throws.
		if (_profile != null)
		{
			try
			{
				JSONObject profileObj = LineSDKHelper.profileToJSONObject(_profile);
				return profileObj.toString();
			}
			catch (Exception e)
			{
				Errors.handleException(e);
			}
		}
		return null;
	}



	/**
	 * Retrieve the Profile of the user who is logged in
	 */
	public void getProfile()
	{
		Logger.d(TAG, "getProfile()");
		if (_apiClient != null)
		{
			_handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					LineApiResponse<LineProfile> profileResponse = _apiClient.getProfile();
					if (profileResponse.isSuccess())
					{
						// The cached profile is replaced before getprofile_complete is sent, so
						// getLastProfileAsJSON called on that event returns the new profile.
						_profile = profileResponse.getResponseData();
						_extContext.dispatchEvent("getprofile_complete", LineSDKEvent.formatForEvent());
					}
					else // Fail
					{
						_extContext.dispatchEvent("getprofile_error", LineSDKEvent.formatErrorForEvent(
								errorCodeForResponse( profileResponse.getResponseCode() ),
								profileResponse.getErrorData().getMessage()));
					}
				}
			});
		}
	}


	/**
	 * Get the access token as JSON
	 */
	public String getAccessTokenAsJSON()
	{
		Logger.d(TAG, "getAccessTokenAsJSON()");
		// Null when no token is cached or when converting it throws.
		if (_accessToken != null)
		{
			try
			{
				JSONObject accessTokenObj = LineSDKHelper.accessTokenToJSONObject(_accessToken);
				return accessTokenObj.toString();
			}
			catch (Exception e)
			{
				Errors.handleException(e);
			}
		}
		return null;
	}


	/**
	 * Obtain a refresh token and update the AccessToken
	 */
	public void refreshAccessToken()
	{
		Logger.d(TAG, "refreshAccessToken()");
		if (_apiClient != null)
		{
			_handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					LineApiResponse<LineAccessToken> response = _apiClient.refreshAccessToken();
					// On success the refreshed token replaces the cached one; on failure the
					// cached token is left as it was.
					if (response.isSuccess())
					{
						_accessToken = response.getResponseData();
						_extContext.dispatchEvent("refresh_token_complete", LineSDKEvent.formatForEvent());
					}
					else // Fail
					{
						_extContext.dispatchEvent("refresh_token_error", LineSDKEvent.formatErrorForEvent(
								errorCodeForResponse( response.getResponseCode() ),
								response.getErrorData().getMessage()));
					}
				}
			});
		}
	}


	/**
	 * Verify the access token
	 */
	public void verifyAccessToken()
	{
		Logger.d(TAG, "verifyAccessToken()");
		if (_apiClient != null)
		{
			_handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					LineApiResponse<LineCredential> response = _apiClient.verifyToken();
					// The outcome is reported only as an event; the returned credential is not
					// stored.
					if (response.isSuccess())
					{
						_extContext.dispatchEvent("verify_token_complete", LineSDKEvent.formatForEvent());
					}
					else // Fail
					{
						_extContext.dispatchEvent("verify_token_error", LineSDKEvent.formatErrorForEvent(
								errorCodeForResponse( response.getResponseCode() ),
								response.getErrorData().getMessage()));
					}
				}
			});
		}
	}


	//
	//		HELPER

	private int errorCodeForResponse( LineApiResponseCode code )
	{
		// Maps SDK response codes to the small integers sent in error events, e.g. NETWORK_ERROR
		// becomes 2. Any code not listed gives -1.
		switch (code)
		{
			case SUCCESS:
				return 0;
			case CANCEL:
				return 1;
			case NETWORK_ERROR:
				return 2;
			case SERVER_ERROR:
				return 3;
			case AUTHENTICATION_AGENT_ERROR:
				return 4;
			case INTERNAL_ERROR:
				return 5;
		}
		return -1;
	}



	//
	//		ACTIVITY RESULT
	//


	@Override
	public void onActivityResult( int requestCode, int resultCode, final Intent data )
	{
		// Extras are formatted for the log only.
		Logger.d(TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, (data == null) ? "null" : DebugUtil.bundleToString(data.getExtras()));


		if (requestCode == RC_LOGIN)
		{
			LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
			switch (result.getResponseCode())
			{

				case SUCCESS:
					// Login successful
					_profile = result.getLineProfile();
					// Profile and token come from the login result itself, so login_complete needs
					// no further API call.
					_accessToken = result.getLineCredential().getAccessToken();
					_extContext.dispatchEvent("login_complete", LineSDKEvent.formatForEvent());
					break;

				case CANCEL:
					// Login canceled by user
					Logger.d(TAG, "LINE Login Canceled by user!!");
					// Login errors use fixed codes -1 for a cancel and -2 for other failures, not
					// errorCodeForResponse values, so here -1 means a cancel.
					_extContext.dispatchEvent("login_error", LineSDKEvent.formatErrorForEvent(-1, "LINE Login cancelled by user"));
					break;

				default:
					// Login failed due to other error
					Logger.d(TAG, "ERROR: Login: %s", result.getErrorData().toString());
					_extContext.dispatchEvent("login_error", LineSDKEvent.formatErrorForEvent(-2, result.getErrorData().toString()));
					break;
			}
		}

	}


	/**
	 * Worker thread and its handler; both are null after dispose.
	 */
	private HandlerThread   _handlerThread;
	private Handler         _handler;


	private Context            _context;
	private String             _channelId;
	private IExtensionContext  _extContext;

	private LineApiClient _apiClient;
	/**
	 * volatile so writes made on the worker thread are seen by callers of isAuthorized and the
	 * JSON getters on other threads.
	 */
	private volatile LineProfile _profile;
	private volatile LineAccessToken _accessToken;



}
