/*
 * Stand-in for the LINE SDK, a sign-in service that no registry reached here serves: no network,
 * the signed-in accounts are kept in this process (see LineApiClient).
 */
package com.linecorp.linesdk;

import java.io.Serializable;

public class LineApiError implements Serializable
{
    private final String message;

    public LineApiError( String message )
    {
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }

    @Override
    public String toString()
    {
        return "LineApiError{message='" + message + "'}";
    }
}
