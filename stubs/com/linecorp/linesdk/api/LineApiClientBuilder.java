/*
 * Stand-in for the LINE SDK, a sign-in service that no registry reached here serves: no network,
 * the signed-in accounts are kept in this process (see LineApiClient).
 */
package com.linecorp.linesdk.api;

import android.content.Context;

public class LineApiClientBuilder
{
    private final String channelId;

    public LineApiClientBuilder( Context context, String channelId )
    {
        this.channelId = channelId;
    }

    public LineApiClient build()
    {
        return new LineApiClient( channelId );
    }
}
