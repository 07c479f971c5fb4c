/*
 * Stand-in for the LINE SDK, a sign-in service that no registry reached here serves: no network,
 * the signed-in accounts are kept in this process (see LineApiClient).
 */
package com.linecorp.linesdk;

import java.io.Serializable;

public class LineCredential implements Serializable
{
    private final LineAccessToken accessToken;

    public LineCredential( LineAccessToken accessToken )
    {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken()
    {
        return accessToken;
    }
}
