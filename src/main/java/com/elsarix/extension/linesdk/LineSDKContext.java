package com.elsarix.extension.linesdk;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.linesdk.controller.LineSDKController;
import com.elsarix.extension.linesdk.functions.GetAccessTokenAsJSONFunction;
import com.elsarix.extension.linesdk.functions.GetLastProfileAsJSONFunction;
import com.elsarix.extension.linesdk.functions.GetProfileFunction;
import com.elsarix.extension.linesdk.functions.InitialiseSDKFunction;
import com.elsarix.extension.linesdk.functions.IsAuthorizedFunction;
import com.elsarix.extension.linesdk.functions.LogoutFunction;
import com.elsarix.extension.linesdk.functions.RefreshAccessTokenFunction;
import com.elsarix.extension.linesdk.functions.StartLoginFunction;
import com.elsarix.extension.linesdk.functions.VerifyAccessTokenFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Native context for the AIR extension. It maps the ActionScript call names to function objects
 * and owns one LineSDKController, which it creates on first use.
 */
public class LineSDKContext
    extends FREContext
    implements IExtensionContext
{

	/**
	 * Disposes the controller, which stops its handler thread.
	 */
	@Override
	public void dispose()
	{
		if (_controller != null)
		{
			_controller.dispose();
		}
	}


	/**
	 * Register the functions supported by this AIR extension, under the controller's method names
	 */
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put( "initialiseSDK",			new InitialiseSDKFunction() );
		functionMap.put( "startLogin",				new StartLoginFunction() );
		functionMap.put( "isAuthorized",			new IsAuthorizedFunction() );
		functionMap.put( "logout",					new LogoutFunction() );
		functionMap.put( "getProfile",				new GetProfileFunction() );
		functionMap.put( "getLastProfileAsJSON",	new GetLastProfileAsJSONFunction() );
		functionMap.put( "getAccessTokenAsJSON",	new GetAccessTokenAsJSONFunction() );
		functionMap.put( "refreshAccessToken",		new RefreshAccessTokenFunction() );
		functionMap.put( "verifyAccessToken",		new VerifyAccessTokenFunction() );
		return functionMap;
	}


	private LineSDKController _controller = null;
	public LineSDKController controller()
	{
		if (_controller == null)
		{
			_controller = new LineSDKController(this);
		}
		return _controller;
	}


	/**
	 * Dispatches an event back to the AIR application
	 */
	@Override
	public void dispatchEvent(String code, String message)
	{
		dispatchStatusEventAsync(code, message);
	}

}
