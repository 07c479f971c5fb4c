/*
 * Stand-in for the Adobe AIR runtime's activity, the host activity of an AIR application. It hands
 * each activity result on to the callbacks that the extensions registered.
 */
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AppEntry extends Activity
{
    private AndroidActivityWrapper wrapper;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        wrapper = new AndroidActivityWrapper( this );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        wrapper.onActivityResult( requestCode, resultCode, data );
    }
}
