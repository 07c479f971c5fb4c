/*
 * Stand-in for the LINE SDK, a sign-in service that no registry reached here serves: no network,
 * the signed-in accounts are kept in this process (see LineApiClient).
 */
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

import java.io.Serializable;

public class LineLoginResult implements Serializable
{
    private final LineApiResponseCode responseCode;
    private final LineProfile lineProfile;
    private final LineCredential lineCredential;
    private final LineApiError errorData;

    /**
     * A successful login: the account's profile and credential.
     */
    public LineLoginResult( LineProfile lineProfile, LineCredential lineCredential )
    {
        this.responseCode = LineApiResponseCode.SUCCESS;
        this.lineProfile = lineProfile;
        this.lineCredential = lineCredential;
        this.errorData = null;
    }

    /**
     * A login that did not succeed: cancelled, or failed.
     */
    public LineLoginResult( LineApiResponseCode responseCode, LineApiError errorData )
    {
        this.responseCode = responseCode;
        this.lineProfile = null;
        this.lineCredential = null;
        this.errorData = errorData;
    }

    public LineApiResponseCode getResponseCode()
    {
        return responseCode;
    }

    public LineProfile getLineProfile()
    {
        return lineProfile;
    }

    public LineCredential getLineCredential()
    {
        return lineCredential;
    }

    public LineApiError getErrorData()
    {
        return errorData;
    }
}
