/*
 * Extension entry point. It builds a new LineSDKContext on each createContext call and keeps the
 * latest one in a static field; dispose clears that field, and initialize does nothing.
 */
package com.elsarix.extension.linesdk;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class LineSDKExtension
        implements FREExtension
{

    public static String ID = "com.elsarix.LineSDK";
    public static LineSDKContext context;


    @Override
    public FREContext createContext( String contextType )
    {
        context = new LineSDKContext();
        return context;
    }


    @Override
    public void dispose()
    {
        context = null;
    }


    @Override
    public void initialize()
    {
    }

}
