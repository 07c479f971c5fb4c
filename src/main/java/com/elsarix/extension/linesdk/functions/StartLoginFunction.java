/*
 * Asks the controller to start LINE login and returns null. The login screen answers on the host
 * activity, and the outcome is then reported by a status event.
 */
package com.elsarix.extension.linesdk.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.linesdk.LineSDKContext;
import com.elsarix.extension.linesdk.utils.Errors;

/**
 * Starts LINE login; "login_complete" or "login_error" follows.
 */
public class StartLoginFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            LineSDKContext ctx = (LineSDKContext)context;
            ctx.controller().startLogin();
        }
        catch (Exception e)
        {
            // Any failure is only logged, so ActionScript sees null as it does on success.
            Errors.handleException( e );
        }
        return result;
    }

}
