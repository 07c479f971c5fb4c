/*
 * Stand-in for the Adobe AIR runtime's Java API. The activity is the host's (AIR's) activity, and
 * status events are queued to the host's thread, where the host keeps them.
 */
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;

public abstract class FREContext
{
    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();


    public Activity getActivity()
    {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }


    public void dispatchStatusEventAsync( final String code, final String level )
    {
        final AndroidActivityWrapper host = AndroidActivityWrapper.GetAndroidActivityWrapper();
        new Handler( Looper.getMainLooper() ).post( new Runnable()
        {
            @Override
            public void run()
            {
                host.statusEvents.add( new String[] { code, level } );
            }
        } );
    }
}
