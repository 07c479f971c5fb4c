/*
 * Asks the controller to verify the current access token, returning null at once, and the verdict
 * arrives as a status event.
 */
package com.elsarix.extension.linesdk.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.linesdk.LineSDKContext;
import com.elsarix.extension.linesdk.utils.Errors;

/**
 * Verifies the token; "verify_token_complete" or "verify_token_error" follows.
 */
public class VerifyAccessTokenFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            LineSDKContext ctx = (LineSDKContext)context;
            ctx.controller().verifyAccessToken();
        }
        catch (Exception e)
        {
            // A failure here is logged only; the return value stays null.
            Errors.handleException( e );
        }
        return result;
    }

}
