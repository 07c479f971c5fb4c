package com.elsarix.extension.linesdk.events;

import org.json.JSONObject;

/**
 * The JSON payloads of the LINE extension's status events.
 */
public class LineSDKEvent
{

    static public String formatForEvent()
    {
        return new JSONObject().toString();
    }


    static public String formatErrorForEvent( int code, String message )
    {
        try
        {
            // Produces, for example, {"code":-1,"message":"LINE Login cancelled by user"}. If
            // building the JSON fails, an empty string is returned instead.
            JSONObject event = new JSONObject();
            event.put("code", code);
            event.put("message", message);
            return event.toString();
        }
        catch (Exception e)
        {
        }
        return "";
    }

}
