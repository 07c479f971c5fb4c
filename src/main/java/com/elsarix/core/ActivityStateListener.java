package com.elsarix.core;

import com.adobe.air.AndroidActivityWrapper;

/**
 * Base for the parts of an extension that start activities for a result on the host's (AIR's)
 * activity: the result arrives at that activity, so each listener registers itself with the
 * host's activity-result callbacks when it is created, and receives onActivityResult.
 */
public abstract class ActivityStateListener
        implements AndroidActivityWrapper.ActivityResultCallback
{

    public ActivityStateListener()
    {
        AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener( this );
    }

}
