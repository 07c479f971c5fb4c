package com.elsarix.extension.linesdk;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class LineSDKExtension
        implements FREExtension
{

    public static String ID = "com.elsarix.LineSDK";
    public static LineSDKContext context;


    @Override
    public FREContext createContext( String s )
    {
        // The context is stored in a static field, so a later call replaces the shared one.
        // dispose clears it.
        this.context = new LineSDKContext();
        return this.context;
    }


    @Override
    public void dispose()
    {
        this.context = null;
    }


    @Override
    public void initialize()
    {
    }

}
