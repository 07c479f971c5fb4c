/*
 * Stand-in for the Adobe AIR runtime's Java API (AIR's own jar is not served by any registry):
 * the entry point that AIR loads from the extension's descriptor.
 */
package com.adobe.fre;

public interface FREExtension
{
    FREContext createContext( String contextType );

    void dispose();

    void initialize();
}
