/*
 * Checks and requests Android runtime permissions through the activity held by a static
 * IExtensionContext. The constructor stores that context in a static field, and
 * AuthorisationActivity later reads it to dispatch results. hasPermissions and
 * shouldExplainPermissions fold the per-permission checks into one boolean. requestPermissions
 * only launches AuthorisationActivity; the actual grant outcome arrives later as an
 * AuthorisationEvent.CHANGED event.
 */
package com.elsarix.extension.calendar.permissions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.calendar.utils.Logger;

public class Authorisation
{
    private static final String TAG = Authorisation.class.getSimpleName();

    public Authorisation( IExtensionContext context )
    {
        // Assigns the static extContext, so every instance and AuthorisationActivity share the
        // most recently constructed context. The field is null until the first Authorisation is
        // built.
        extContext = context;
    }


    public boolean hasPermissions( String[] permissions )
    {
        Logger.d(TAG, "hasPermissions()");
        boolean authorised = true;
        // Does not stop at the first failure, so every permission is checked and logged. The
        // result is true only if all are granted, and an empty array gives true.
        for (int i = 0; i < permissions.length; i++)
        {
            if (!hasPermission(permissions[i]))
            {
                authorised = false;
            }
        }
        return authorised;
    }

    /**
     * Check whether the app is authorised for a given permission
     * @param permission    The permission to check
     * @return              true if it has been granted, false otherwise
     */
    public boolean hasPermission( String permission )
    {
        boolean authorised = false;
        // Below API 23 the activity's checkCallingOrSelfPermission is used; from API 23 on,
        // ContextCompat.checkSelfPermission reports the runtime grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            int permissionCheck = extContext.getActivity().checkCallingOrSelfPermission(permission);
            authorised = (permissionCheck == PackageManager.PERMISSION_GRANTED);
        }
        else
        {
            int permissionCheck = ContextCompat.checkSelfPermission(extContext.getActivity(), permission);
            authorised = (permissionCheck == PackageManager.PERMISSION_GRANTED);
        }

        Logger.d(TAG, "hasPermission( %s )=%s", permission, (authorised ? "true" : "false"));

        return authorised;
    }


    /**
     * Launch the request permissions activity
     */
    public boolean requestPermissions( String[] permissions )
    {
        Logger.d(TAG, "requestPermissions()");

        // Below API 23 nothing is launched. The method returns true in every case, so callers
        // learn the grant result from the later CHANGED event, not from this value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Intent intent = new Intent(extContext.getActivity(), AuthorisationActivity.class);
            // The array travels under EXTRA_PERMISSIONS, which AuthorisationActivity reads in
            // onCreate.
            intent.putExtra(AuthorisationActivity.EXTRA_PERMISSIONS, permissions);
            extContext.getActivity().startActivity(intent);
        }

        return true;
    }



    /**
     * Check if we should explain any of the permissions
     */
    public boolean shouldExplainPermissions( String[] permissions )
    {
        Logger.d(TAG, "shouldExplainPermissions()");
        boolean explain = false;
        // True if any permission wants a rationale; an empty array gives false.
        for (int i = 0; i < permissions.length; i++)
        {
            if (shouldExplainPermission(permissions[i]))
            {
                explain = true;
            }
        }
        return explain;
    }


    public boolean shouldExplainPermission( String permission )
    {
        Logger.d(TAG, "shouldExplainPermission( %s )", permission);
        // Delegates to ActivityCompat.shouldShowRequestPermissionRationale on the shared context's
        // activity.
        return (ActivityCompat.shouldShowRequestPermissionRationale(extContext.getActivity(), permission));
    }


    ///
    ///     STATIC
    ///

    public static IExtensionContext extContext;
}
