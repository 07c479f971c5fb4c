/*
 * Stand-in for the LINE SDK, a sign-in service that no registry reached here serves: no network,
 * the signed-in accounts are kept in this process (see LineApiClient).
 */
package com.linecorp.linesdk;

public enum LineApiResponseCode
{
    SUCCESS,
    CANCEL,
    NETWORK_ERROR,
    SERVER_ERROR,
    AUTHENTICATION_AGENT_ERROR,
    INTERNAL_ERROR
}
