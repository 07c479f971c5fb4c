/*
 * Stand-in for the Adobe AIR runtime, the host program that loads the extensions: it holds the
 * host's activity, the extensions' activity-result callbacks, and the status events that the
 * extensions dispatch to the ActionScript side. A new one comes with each start of AppEntry.
 */
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidActivityWrapper
{
    public interface ActivityResultCallback
    {
        void onActivityResult( int requestCode, int resultCode, Intent intent );
    }


    private static AndroidActivityWrapper current;

    private final Activity activity;
    private final List<ActivityResultCallback> resultCallbacks = new CopyOnWriteArrayList<ActivityResultCallback>();

    /**
     * What the ActionScript side received, in order: { code, level }.
     */
    public final List<String[]> statusEvents = new ArrayList<String[]>();


    AndroidActivityWrapper( Activity activity )
    {
        this.activity = activity;
        current = this;
    }

    public static AndroidActivityWrapper GetAndroidActivityWrapper()
    {
        return current;
    }

    public Activity getActivity()
    {
        return activity;
    }

    public void addActivityResultListener( ActivityResultCallback callback )
    {
        resultCallbacks.add( callback );
    }

    void onActivityResult( int requestCode, int resultCode, Intent intent )
    {
        for (ActivityResultCallback callback : resultCallbacks)
        {
            callback.onActivityResult( requestCode, resultCode, intent );
        }
    }
}
