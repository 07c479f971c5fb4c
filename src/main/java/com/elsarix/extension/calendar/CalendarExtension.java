/*
 * Entry point the AIR runtime uses to create the extension context; the latest context is kept in
 * a static field so the activities can dispatch results through it.
 */
package com.elsarix.extension.calendar;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class CalendarExtension
	implements FREExtension
{

	/**
	 * The extension id
	 */
	public static String ID = "com.elsarix.Calendar";
	
	/**
	 * The Extension Context
	 */
	public static FREContext context;
	
	
	
	@Override
	public void dispose()
	{
		context = null;
	}

	
	@Override
	public FREContext createContext(String contextType)
	{
		// contextType is ignored, and each call replaces the static context.
		context = new CalendarContext();
		return context;
	}

	
	@Override
	public void initialize()
	{
	}
		
}
