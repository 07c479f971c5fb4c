package com.elsarix.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.AppEntry;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the AIR runtime's part, under Robolectric, for the examples and the tests: it starts the
 * host activity (AppEntry, from the AIR stand-in), creates an extension's context, calls its
 * functions by name as ActionScript would, and reads the status events that reach ActionScript.
 */
public class AirRuntime
{
    public final AppEntry activity;
    public final FREContext context;
    private final Map<String, FREFunction> functions;
    private final List<String[]> statusEvents;
    private int eventsRead = 0;

    public AirRuntime( FREExtension extension )
    {
        activity = Robolectric.buildActivity( AppEntry.class ).setup().get();
        statusEvents = AndroidActivityWrapper.GetAndroidActivityWrapper().statusEvents;
        extension.initialize();
        context = extension.createContext( "" );
        functions = context.getFunctions();
    }

    public FREObject call( String name, Object... args ) throws Exception
    {
        FREObject[] freArgs = new FREObject[args.length];
        for (int i = 0; i < args.length; ++i)
        {
            freArgs[i] = value( args[i] );
        }
        return functions.get( name ).call( context, freArgs );
    }

    /**
     * The next status event that ActionScript receives, as { code, level }, waiting up to five
     * seconds for the extension's background work; null if none comes.
     */
    public String[] nextEvent() throws InterruptedException
    {
        for (int wait = 0; wait < 500; ++wait)
        {
            shadowOf( Looper.getMainLooper() ).idle();
            if (statusEvents.size() > eventsRead)
            {
                return statusEvents.get( eventsRead++ );
            }
            Thread.sleep( 10 );
        }
        return null;
    }

    /**
     * A plain object's properties, from names and values in turn, for value().
     */
    public static Map<String, Object> props( Object... namesAndValues )
    {
        Map<String, Object> properties = new LinkedHashMap<String, Object>();
        for (int i = 0; i < namesAndValues.length; i += 2)
        {
            properties.put( (String)namesAndValues[i], namesAndValues[i + 1] );
        }
        return properties;
    }

    /**
     * An ActionScript value: a String, Number, Boolean, an Array from a list, or an Object from a
     * map of its properties.
     */
    public static FREObject value( Object v ) throws Exception
    {
        if (v instanceof String) return FREObject.newObject( (String)v );
        if (v instanceof Boolean) return FREObject.newObject( (Boolean)v );
        if (v instanceof Number) return FREObject.newObject( ((Number)v).doubleValue() );
        if (v instanceof List)
        {
            List<?> list = (List<?>)v;
            FREArray array = FREArray.newArray( list.size() );
            for (int i = 0; i < list.size(); ++i)
            {
                array.setObjectAt( i, value( list.get( i ) ) );
            }
            return array;
        }
        FREObject object = FREObject.newObject( "Object", null );
        for (Map.Entry<?, ?> property : ((Map<?, ?>)v).entrySet())
        {
            object.setProperty( (String)property.getKey(), value( property.getValue() ) );
        }
        return object;
    }
}
