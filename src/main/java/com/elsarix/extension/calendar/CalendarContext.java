/*
 * Native side of the calendar extension's context. getFunctions gives the AIR runtime a table from
 * call names to function objects. Those functions reach the device calendar through the one
 * CalendarController that controller() creates on first use around this context. Results go back
 * to the AIR application through dispatchEvent, which queues them asynchronously. The two static
 * intents are shared with the add and edit activities, which read them in onCreate, so each must
 * be set before its activity is started.
 */
package com.elsarix.extension.calendar;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.calendar.controller.CalendarController;
import com.elsarix.extension.calendar.functions.AddEventFunction;
import com.elsarix.extension.calendar.functions.AuthorisationStatusFunction;
import com.elsarix.extension.calendar.functions.CalendarAddEventWithUIFunction;
import com.elsarix.extension.calendar.functions.CalendarEditEventWithUIFunction;
import com.elsarix.extension.calendar.functions.CalendarGetCalendarsFunction;
import com.elsarix.extension.calendar.functions.CalendarUpdateEventFunction;
import com.elsarix.extension.calendar.functions.GetEventsFunction;
import com.elsarix.extension.calendar.functions.HasAccessFunction;
import com.elsarix.extension.calendar.functions.ImplementationFunction;
import com.elsarix.extension.calendar.functions.IsSupportedFunction;
import com.elsarix.extension.calendar.functions.RemoveEventFunction;
import com.elsarix.extension.calendar.functions.RequestAccessFunction;
import com.elsarix.extension.calendar.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

public class CalendarContext
    extends FREContext
    implements IExtensionContext
{
    // CONSTANTS
    
    public static String VERSION = "3.0";
    public static String IMPLEMENTATION = "Android";

    
    
    // VARIABLES
    
    /**
     * Stores specific information for the Add Event With UI (Activity)
     */
    public static Intent addEventWithUIIntent;
    
    /**
     * Stores specific information for the Edit Event With UI (Activity)
     */
    public static Intent editEventWithUIIntent;
    
    
    
    
	/**
	 * Nothing is released here; the controller and the static intents keep their values after
	 * disposal.
	 */
	@Override
	public void dispose()
	{
		
	}
	

	
	public boolean v = true;
	
	
	
	/**
	 * Constructor
	 */
	public CalendarContext()
	{
	}
	

	
	/**
	 * Register the functions supported by this AIR extension
	 */
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// A fresh map and fresh function objects are built on each call. The keys are the exact
		// names the AIR side calls by, so renaming one changes the name that call must use.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put( "isSupported",		new IsSupportedFunction() );
		functionMap.put( "version",			new VersionFunction() );
		functionMap.put( "implementation",	new ImplementationFunction() );
		
		functionMap.put( "authorisationStatus",	new AuthorisationStatusFunction() );
		functionMap.put( "hasAccess",			new HasAccessFunction() );
		functionMap.put( "requestAccess",		new RequestAccessFunction() );
		functionMap.put( "getEvents",			new GetEventsFunction() );
		functionMap.put( "addEvent",			new AddEventFunction() );
		functionMap.put( "addEventWithUI",		new CalendarAddEventWithUIFunction() );
		functionMap.put( "updateEvent",			new CalendarUpdateEventFunction() );
		functionMap.put( "removeEvent",			new RemoveEventFunction() );
		functionMap.put( "editEventWithUI",		new CalendarEditEventWithUIFunction() );
		functionMap.put( "getCalendars",		new CalendarGetCalendarsFunction() );
		
		
		return functionMap;
	}
	
	
	
	/**
	 * Null until controller() first runs, then reused for the life of this context.
	 */
	private CalendarController _controller = null;
	public CalendarController controller()
	{
		// Creating it only once means every function shares one controller, and so one
		// Authorisation object and one permission list.
		if (_controller == null)
		{
			_controller = new CalendarController(this);
		}
		return _controller;
	}
	
	
	
	
    /**
     * Dispatches an event back to the AIR application
     * 
     * @param code
     * @param message 
     */
    @Override
    public void dispatchEvent(String code, String message)
    {
        // Sends code and message as a status event that the runtime delivers asynchronously, so
        // this returns before the AIR listener runs.
        dispatchStatusEventAsync(code, message);
    }
	
	
}
