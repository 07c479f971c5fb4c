package com.elsarix.core.utils;

import android.util.Log;

import java.util.Locale;

/**
 * Writes to android.util.Log under "extensionId::tag". The params fill the format placeholders in
 * msg.
 */
public class LogUtil
{

    public static void d( String extensionId, String tag, String msg, Object... params )
    {
        Log.d( extensionId + "::" + tag, String.format( Locale.UK, msg, params ) );
    }

    public static void i( String extensionId, String tag, String msg, Object... params )
    {
        Log.i( extensionId + "::" + tag, String.format( Locale.UK, msg, params ) );
    }

}
