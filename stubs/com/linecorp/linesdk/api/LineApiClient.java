/*
 * Stand-in for the LINE SDK, a sign-in service that no registry reached here serves: no network,
 * the signed-in accounts are kept in this process (see LineApiClient).
 */
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers from the account that its channel has signed in: the last successful login result.
 */
public class LineApiClient
{
    /**
     * The signed-in account of each channel id.
     */
    public static final Map<String, LineLoginResult> accounts = new ConcurrentHashMap<String, LineLoginResult>();

    private final String channelId;

    LineApiClient( String channelId )
    {
        this.channelId = channelId;
    }

    public LineApiResponse<LineAccessToken> getCurrentAccessToken()
    {
        LineLoginResult account = accounts.get( channelId );
        return (account == null) ? LineApiClient.<LineAccessToken>notSignedIn() : LineApiResponse.createAsSuccess( account.getLineCredential().getAccessToken() );
    }

    public LineApiResponse<LineProfile> getProfile()
    {
        LineLoginResult account = accounts.get( channelId );
        return (account == null) ? LineApiClient.<LineProfile>notSignedIn() : LineApiResponse.createAsSuccess( account.getLineProfile() );
    }

    public LineApiResponse<LineCredential> verifyToken()
    {
        LineLoginResult account = accounts.get( channelId );
        return (account == null) ? LineApiClient.<LineCredential>notSignedIn() : LineApiResponse.createAsSuccess( account.getLineCredential() );
    }

    /**
     * Issues a new token for the same account, valid as long as the old one was.
     */
    public LineApiResponse<LineAccessToken> refreshAccessToken()
    {
        LineLoginResult account = accounts.get( channelId );
        if (account == null)
        {
            return notSignedIn();
        }
        LineAccessToken token = new LineAccessToken( UUID.randomUUID().toString(), account.getLineCredential().getAccessToken().getExpiresInMillis(), System.currentTimeMillis() );
        accounts.put( channelId, new LineLoginResult( account.getLineProfile(), new LineCredential( token ) ) );
        return LineApiResponse.createAsSuccess( token );
    }

    public LineApiResponse<?> logout()
    {
        return (accounts.remove( channelId ) == null) ? notSignedIn() : LineApiResponse.createAsSuccess( null );
    }

    private static <R> LineApiResponse<R> notSignedIn()
    {
        return LineApiResponse.createAsError( LineApiResponseCode.SERVER_ERROR, new LineApiError( "Not signed in" ) );
    }
}
