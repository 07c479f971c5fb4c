/*
 * Turns a LINE profile or access token into a new JSONObject, copying each getter's value under a
 * fixed key. Both methods pass on the JSONException that org.json's put declares.
 */
package com.elsarix.extension.linesdk.controller;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class LineSDKHelper
{

	public static JSONObject profileToJSONObject( LineProfile profile ) throws JSONException
	{
		JSONObject profileObj = new JSONObject();
		profileObj.put("userId", profile.getUserId());
		profileObj.put("displayName", profile.getDisplayName());
		// The picture URL is a Uri and is stored as its string. When it is null, put removes the
		// key, so the JSON then has no pictureUrl at all.
		profileObj.put("pictureUrl", (profile.getPictureUrl() == null) ? null : profile.getPictureUrl().toString());
		profileObj.put("statusMessage", profile.getStatusMessage());
		return profileObj;
	}


	public static JSONObject accessTokenToJSONObject( LineAccessToken accessToken ) throws JSONException
	{
		JSONObject accessTokenObj = new JSONObject();
		accessTokenObj.put("tokenString", accessToken.getTokenString());
		accessTokenObj.put("expiresInMillis", accessToken.getExpiresInMillis());
		accessTokenObj.put("issuedClientMillis", accessToken.getIssuedClientMillis());
		return accessTokenObj;
	}

}
