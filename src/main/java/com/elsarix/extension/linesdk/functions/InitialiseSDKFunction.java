/*
 * Passes the channel id from ActionScript to the controller, for example "1234567890" in
 * LineSDKExample.
 */
package com.elsarix.extension.linesdk.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.linesdk.LineSDKContext;
import com.elsarix.extension.linesdk.utils.Errors;

/**
 * Initialises the SDK with the channel id in args[0]; the "initialised" event follows.
 */
public class InitialiseSDKFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            LineSDKContext ctx = (LineSDKContext)context;
            // With no argument, args[0] throws ArrayIndexOutOfBoundsException, which is logged
            // below, and the call returns null without initialising.
            ctx.controller().initialiseSDK( args[0].getAsString() );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return result;
    }

}
