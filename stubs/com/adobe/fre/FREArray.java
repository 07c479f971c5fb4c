/*
 * Stand-in for the Adobe AIR runtime's Java API: an ActionScript Array.
 */
package com.adobe.fre;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FREArray extends FREObject
{
    private final List<FREObject> elements;

    private FREArray( int length )
    {
        super( null );
        elements = new ArrayList<FREObject>( Collections.<FREObject>nCopies( length, null ) );
    }


    public static FREArray newArray( int numElements ) throws FREWrongThreadException
    {
        return new FREArray( numElements );
    }

    /**
     * Reads the list with no thread check, while AIR's getLength can throw
     * FREWrongThreadException.
     */
    public long getLength()
    {
        return elements.size();
    }

    public FREObject getObjectAt( long index )
    {
        return elements.get( (int)index );
    }

    public void setObjectAt( long index, FREObject value )
    {
        elements.set( (int)index, value );
    }

    @Override
    public String toString()
    {
        return elements.toString();
    }
}
