/*
 * Stand-in for the LINE SDK, a sign-in service that no registry reached here serves: no network,
 * the signed-in accounts are kept in this process (see LineApiClient).
 */
package com.linecorp.linesdk;

public class LineApiResponse<R>
{
    private final LineApiResponseCode responseCode;
    private final R responseData;
    private final LineApiError errorData;

    private LineApiResponse( LineApiResponseCode responseCode, R responseData, LineApiError errorData )
    {
        this.responseCode = responseCode;
        this.responseData = responseData;
        this.errorData = errorData;
    }

    public static <R> LineApiResponse<R> createAsSuccess( R responseData )
    {
        return new LineApiResponse<R>( LineApiResponseCode.SUCCESS, responseData, null );
    }

    public static <R> LineApiResponse<R> createAsError( LineApiResponseCode responseCode, LineApiError errorData )
    {
        return new LineApiResponse<R>( responseCode, null, errorData );
    }

    public boolean isSuccess()
    {
        return responseCode == LineApiResponseCode.SUCCESS;
    }

    public LineApiResponseCode getResponseCode()
    {
        return responseCode;
    }

    public R getResponseData()
    {
        return responseData;
    }

    public LineApiError getErrorData()
    {
        return errorData;
    }
}
