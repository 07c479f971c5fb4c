/*
 * Bridge that shows the add-event UI. onCreate wraps CalendarContext.addEventWithUIIntent in a
 * chooser and starts it for a result. onActivityResult turns that result into a status event on
 * CalendarExtension.context and then finishes. Both statics must be set before this activity
 * starts.
 */
package com.elsarix.extension.calendar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.events.CalendarStatusEvent;

public class CalendarAddEventWithUIActivity 
        extends Activity 
{
    public static String TAG = CalendarExtension.ID + "::" + CalendarAddEventWithUIActivity.class.getSimpleName();
    
    /**
     * Identifies this launch's result in onActivityResult; the edit activity uses 550048.
     */
    public static int ADDEVENT_UI_REQUEST_CODE = 550047;
    
    
    public CalendarAddEventWithUIActivity() 
    {
        super();
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        // addFlags ORs the flag into the shared intent, so repeating it on later launches has no
        // further effect.
        CalendarContext.addEventWithUIIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(
                Intent.createChooser(
                        CalendarContext.addEventWithUIIntent,
                        "Add Event..."
                ), 
                ADDEVENT_UI_REQUEST_CODE);
    }

    
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        Log.i(TAG, String.format("onActivityResult(%d,%d,...)", requestCode, resultCode));
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK sends UI_SAVE and RESULT_CANCELED sends UI_CANCEL, both with an empty message.
        // Any other result code, or another request code, dispatches nothing.
        if (requestCode == ADDEVENT_UI_REQUEST_CODE) 
        {
            if (resultCode == RESULT_OK) 
            {
                CalendarExtension.context.dispatchStatusEventAsync(CalendarStatusEvent.UI_SAVE, "");
            } 
            else if (resultCode == RESULT_CANCELED) 
            {
                CalendarExtension.context.dispatchStatusEventAsync(CalendarStatusEvent.UI_CANCEL, "");
            }
        }
        // Finishing after every result returns the user to the caller whether or not an event was
        // dispatched.
        finish();
    }

	
}
