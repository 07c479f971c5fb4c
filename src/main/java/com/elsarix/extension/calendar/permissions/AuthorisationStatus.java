package com.elsarix.extension.calendar.permissions;

/**
 * Statuses are plain strings so they can go directly into the JSON event payload. They are
 * compared with equals, so spelling matters.
 */
public class AuthorisationStatus
{

    public static final String UNKNOWN           = "unknown";
    /**
     * It is determined that we cant ask the user
     */
    public static final String RESTRICTED        = "restricted";
    /**
     * We need to request permissions from the user, we can ask as normal!
     */
    public static final String NOT_DETERMINED    = "not_determined";
    /**
     * Explicitly denied.
     */
    public static final String DENIED            = "denied";
    /**
     * User has denied access at least once. We should describe why we asked for permission
     * and that you should ask again.
     */
    public static final String SHOULD_EXPLAIN    = "should_explain";
    /**
     * Access is AUTHORISED by the user
     */
    public static final String AUTHORISED        = "authorised";

    public AuthorisationStatus()
    {
    }

}
