package com.elsarix.extension.linesdk.utils;

import android.util.Log;

import com.elsarix.extension.linesdk.LineSDKExtension;

public class Errors
{

    /**
     * Logs the exception with its stack trace. The caller then returns its default result.
     */
    public static void handleException( Exception e )
    {
        Log.e( LineSDKExtension.ID, "ERROR::" + e.getMessage(), e );
    }

}
