/*
 * Names the authorisation-changed event and builds its JSON payload, an object with one status
 * field, e.g. {"status":"denied"}.
 */
package com.elsarix.extension.calendar.permissions.events;

import org.json.JSONObject;

public class AuthorisationEvent
{

    public static final String CHANGED = "authorisation:changed";

    public AuthorisationEvent()
    {
    }


    static public String formatForEvent( String status )
    {
        try
        {
            JSONObject event = new JSONObject();
            event.put("status", status);
            return event.toString();
        }
        catch (Exception e)
        {
        }
        // Empty string is returned when building the JSON throws.
        return "";
    }


}
