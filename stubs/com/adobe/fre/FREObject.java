/*
 * Stand-in for the Adobe AIR runtime's Java API: an ActionScript value, here a String, a Number
 * (kept as Double), a Boolean or a plain Object with named properties.
 */
package com.adobe.fre;

import java.util.LinkedHashMap;
import java.util.Map;

public class FREObject
{
    /**
     * A String, a Double, a Boolean, or the properties of a plain Object by name.
     */
    private final Object value;

    FREObject( Object value )
    {
        this.value = value;
    }


    public static FREObject newObject( String value ) throws FREWrongThreadException
    {
        return new FREObject( value );
    }

    public static FREObject newObject( double value ) throws FREWrongThreadException
    {
        return new FREObject( value );
    }

    public static FREObject newObject( boolean value ) throws FREWrongThreadException
    {
        return new FREObject( value );
    }

    /**
     * A new plain object of the given ActionScript class, with no properties.
     */
    public static FREObject newObject( String className, FREObject[] constructorArgs ) throws FREWrongThreadException
    {
        return new FREObject( new LinkedHashMap<String, FREObject>() );
    }


    public String getAsString()
    {
        return (String)value;
    }

    public int getAsInt()
    {
        return ((Number)value).intValue();
    }

    public boolean getAsBool()
    {
        return (Boolean)value;
    }


    /**
     * @return the property's value, or null where the object has no such property
     */
    public FREObject getProperty( String name )
    {
        return properties().get( name );
    }

    public void setProperty( String name, FREObject value )
    {
        properties().put( name, value );
    }

    @SuppressWarnings("unchecked")
    private Map<String, FREObject> properties()
    {
        return (Map<String, FREObject>)value;
    }


    /**
     * How the host shows the value: a String quoted, an Object as its properties.
     */
    @Override
    public String toString()
    {
        return (value instanceof String) ? "\"" + value + "\"" : String.valueOf( value );
    }
}
