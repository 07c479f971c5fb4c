package com.elsarix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elsarix.extension.linesdk.LineSDKExtension;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Starts the LINE extension as AIR would, calls its functions and prints what comes back and each
 * status event. LINE's login screen (the LINE SDK stand-in from stubs/) is answered as the LINE
 * app would answer it: once cancelled, once with an account that this example makes up.
 */
@RunWith(RobolectricTestRunner.class)
public class LineSDKExample
{
    private AirRuntime air;

    @Test
    public void run() throws Exception
    {
        air = new AirRuntime( new LineSDKExtension() );

        call( "initialiseSDK", "1234567890" );
        printEvent();
        call( "isAuthorized" );
        call( "getAccessTokenAsJSON" );
        call( "getProfile" );
        printEvent();

        call( "startLogin" );
        answerLogin( Activity.RESULT_CANCELED, new LineLoginResult( LineApiResponseCode.CANCEL, new LineApiError( "Back pressed" ) ) );
        call( "startLogin" );
        LineProfile profile = new LineProfile( "U4af4980629", "Brown", Uri.parse( "https://example.com/brown.png" ), "Hello" );
        LineAccessToken token = new LineAccessToken( "token-" + System.nanoTime(), 2592000000L, System.currentTimeMillis() );
        answerLogin( Activity.RESULT_OK, new LineLoginResult( profile, new LineCredential( token ) ) );
        call( "isAuthorized" );
        call( "getLastProfileAsJSON" );
        call( "getAccessTokenAsJSON" );

        call( "getProfile" );
        printEvent();
        call( "verifyAccessToken" );
        printEvent();
        call( "refreshAccessToken" );
        printEvent();
        call( "getAccessTokenAsJSON" );
        call( "logout" );
        printEvent();
        call( "isAuthorized" );

        air.context.dispose();
        System.out.println( "context disposed" );
    }

    private void call( String name, Object... args ) throws Exception
    {
        System.out.println( name + Arrays.toString( args ) + " -> " + air.call( name, args ) );
    }

    /**
     * LINE's login screen was started for a result on the host's activity; it hands back the
     * login intent with the result.
     */
    private void answerLogin( int resultCode, LineLoginResult result ) throws Exception
    {
        ShadowActivity.IntentForResult login = shadowOf( air.activity ).getNextStartedActivityForResult();
        System.out.println( "  LINE's login screen opens: " + login.intent + " " + login.intent.getExtras() + "; it answers " + result.getResponseCode() );
        shadowOf( air.activity ).receiveResult( login.intent, resultCode, new Intent( login.intent ).putExtra( LineLoginApi.EXTRA_LOGIN_RESULT, result ) );
        printEvent();
    }

    private void printEvent() throws InterruptedException
    {
        System.out.println( "  status event: " + Arrays.toString( air.nextEvent() ) );
    }
}
