/*
 * Answers getAccessTokenAsJSON synchronously by asking the context's controller, which
 * controller() creates on first use.
 */
package com.elsarix.extension.linesdk.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.linesdk.LineSDKContext;
import com.elsarix.extension.linesdk.utils.Errors;

/**
 * Returns the access token as a JSON string, or null when there is none.
 */
public class GetAccessTokenAsJSONFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        // Stays null if anything below throws, so ActionScript then receives null.
        FREObject result = null;
        try
        {
            // Throws ClassCastException, caught below, if called with any context other than
            // LineSDKContext.
            LineSDKContext ctx = (LineSDKContext)context;
            result = FREObject.newObject( ctx.controller().getAccessTokenAsJSON() );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return result;
    }

}
