/*
 * Short-lived activity that asks the system for the permissions passed in its intent. onCreate
 * reads the array and onStart issues the request. onRequestPermissionsResult collapses the replies
 * into one AuthorisationStatus string and dispatches it through Authorisation.extContext as
 * AuthorisationEvent.CHANGED, then finishes the activity.
 */
package com.elsarix.extension.calendar.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.elsarix.extension.calendar.permissions.events.AuthorisationEvent;
import com.elsarix.extension.calendar.utils.Logger;

public class AuthorisationActivity
        extends Activity
{

    private static final String TAG        = AuthorisationActivity.class.getSimpleName();
    /**
     * Extra key shared with Authorisation.requestPermissions, which fills it.
     */
    public static final  String EXTRA_PERMISSIONS = "extra_permissions";
    /**
     * Request code echoed back to onRequestPermissionsResult; replies carrying any other code send
     * no event.
     */
    private static final int PERMISSIONS_REQUEST = 11;
    private String[] _permissions;


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Read once at creation and reused by onStart.
        _permissions = extras.getStringArray(EXTRA_PERMISSIONS);
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        ActivityCompat.requestPermissions( this, _permissions, PERMISSIONS_REQUEST );
    }


    @Override
    public void onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults )
    {
        Logger.d( TAG, "onRequestPermissionsResult( %d, %s, %s )", requestCode, "", "");
        // Status only gets worse as the loop runs. A denial with a rationale sets SHOULD_EXPLAIN;
        // one without sets DENIED; once DENIED, later entries are skipped. For example, [granted,
        // denied-with-rationale, denied-without] ends DENIED, and [denied-without,
        // denied-with-rationale] also ends DENIED. An empty result array leaves AUTHORISED.
        String status = AuthorisationStatus.AUTHORISED;

        for (int i = 0; i < permissions.length; i++)
        {
            Logger.d( TAG, "%s=%d", permissions[i], grantResults[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                if (status.equals(AuthorisationStatus.DENIED))
                {
                    continue;
                }
                else if (ActivityCompat.shouldShowRequestPermissionRationale( this, permissions[i] ))
                {
                    status = AuthorisationStatus.SHOULD_EXPLAIN;
                }
                else
                {
                    status = AuthorisationStatus.DENIED;
                }
            }
        }

        // The event is sent only for this activity's own request code and only if a context has
        // been registered.
        if (PERMISSIONS_REQUEST == requestCode)
        {
            if (Authorisation.extContext != null)
            {
                Authorisation.extContext.dispatchEvent(AuthorisationEvent.CHANGED, AuthorisationEvent.formatForEvent(status));
            }
        }

        // Finishes whatever the outcome, so each launch handles exactly one request.
        this.finish();
    }


}
