/*
 * Sends debug messages to LogUtil under the LINE extension's id.
 */
package com.elsarix.extension.linesdk.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.linesdk.LineSDKExtension;

/**
 *  Easy logging class.
 */
public class Logger
{

    public static void d( String tag, String msg, Object... params )
    {
        // The log tag becomes id::tag, and params fill msg's format placeholders.
        LogUtil.d(LineSDKExtension.ID, tag, msg, params);
    }

}
