/*
 * Stand-in for the LINE SDK, a sign-in service that no registry reached here serves: no network,
 * the signed-in accounts are kept in this process (see LineApiClient).
 */
package com.linecorp.linesdk;

import java.io.Serializable;

public class LineAccessToken implements Serializable
{
    private final String tokenString;
    private final long expiresInMillis;
    private final long issuedClientMillis;

    public LineAccessToken( String tokenString, long expiresInMillis, long issuedClientMillis )
    {
        this.tokenString = tokenString;
        this.expiresInMillis = expiresInMillis;
        this.issuedClientMillis = issuedClientMillis;
    }

    public String getTokenString()
    {
        return tokenString;
    }

    public long getExpiresInMillis()
    {
        return expiresInMillis;
    }

    public long getIssuedClientMillis()
    {
        return issuedClientMillis;
    }
}
