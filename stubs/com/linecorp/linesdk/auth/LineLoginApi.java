/*
 * Stand-in for the LINE SDK, a sign-in service that no registry reached here serves: no network,
 * the signed-in accounts are kept in this process (see LineApiClient).
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.api.LineApiClient;

public class LineLoginApi
{
    /**
     * The action of LINE's login screen.
     */
    private static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    /**
     * The LineLoginResult that LINE's login screen hands back in its result intent, beside the
     * channel id of the login intent.
     */
    public static final String EXTRA_LOGIN_RESULT = "login_result";

    public static Intent getLoginIntent( Context context, String channelId )
    {
        return new Intent( ACTION_LOGIN ).putExtra( EXTRA_CHANNEL_ID, channelId );
    }

    /**
     * Reads the result that LINE's login screen handed back. After a success, that channel's
     * account holds the result's profile and credential.
     */
    public static LineLoginResult getLoginResultFromIntent( Intent data )
    {
        LineLoginResult result = (data == null) ? null : (LineLoginResult)data.getSerializableExtra( EXTRA_LOGIN_RESULT );
        if (result == null)
        {
            return new LineLoginResult( LineApiResponseCode.INTERNAL_ERROR, new LineApiError( "No login result in the returned intent" ) );
        }
        if (result.getResponseCode() == LineApiResponseCode.SUCCESS)
        {
            LineApiClient.accounts.put( data.getStringExtra( EXTRA_CHANNEL_ID ), result );
        }
        return result;
    }
}
