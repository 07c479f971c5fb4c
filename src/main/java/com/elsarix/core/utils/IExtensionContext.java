package com.elsarix.core.utils;

import android.app.Activity;

/**
 * What an extension's controllers need of its context: the host's activity, and a way to send an
 * event back to the AIR application.
 */
public interface IExtensionContext
{
    Activity getActivity();

    void dispatchEvent( String code, String message );
}
