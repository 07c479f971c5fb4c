/*
 * Drives LineSDKExtension through AirRuntime as ActionScript would: it calls functions by name,
 * reads the status events they dispatch, and answers LINE's login screen by feeding an activity
 * result back to the host activity. LineApiClient keeps each channel's signed-in login in a static
 * map, so login() signs in and later calls answer from that account. setUp clears the map and
 * starts a runtime initialised with channel-1 before each test, so no test sees another's sign-in.
 */
package com.elsarix.extension.linesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elsarix.example.AirRuntime;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LineSDKExtensionTest
{
    /**
     * A successful login for user U1 with token "token-1", which expires in 1000 ms and was issued
     * at 5.
     */
    private static final LineLoginResult SIGNED_IN = new LineLoginResult(
            new LineProfile( "U1", "Brown", Uri.parse( "https://example.com/brown.png" ), "Hi" ),
            new LineCredential( new LineAccessToken( "token-1", 1000L, 5L ) ) );

    /**
     * Some tests replace this with a second start(); the map of accounts outlives the old runtime.
     */
    private AirRuntime air;

    @Before
    public void setUp() throws Exception
    {
        LineApiClient.accounts.clear();
        air = start();
    }

    /**
     * Consumes the "initialised" event, so the next nextEvent() call returns an event of the
     * test's own calls.
     */
    private static AirRuntime start() throws Exception
    {
        AirRuntime air = new AirRuntime( new LineSDKExtension() );
        air.call( "initialiseSDK", "channel-1" );
        assertEquals( "initialised", air.nextEvent()[0] );
        return air;
    }

    /**
     * Only for functions expected to return a JSON string, since the result is parsed as an
     * object.
     */
    private JSONObject json( String function ) throws Exception
    {
        return new JSONObject( air.call( function ).getAsString() );
    }

    /**
     * LINE's login screen, started for a result on the host's activity, hands back this result.
     * Returns the status event that follows.
     */
    private String[] login( int resultCode, LineLoginResult result ) throws Exception
    {
        air.call( "startLogin" );
        // The extension must start the screen for a result with request code 2322 and the channel
        // id as an extra.
        ShadowActivity.IntentForResult started = shadowOf( air.activity ).getNextStartedActivityForResult();
        assertEquals( 2322, started.requestCode );
        assertEquals( "channel-1", started.intent.getStringExtra( LineLoginApi.EXTRA_CHANNEL_ID ) );
        // A null result gives a null data Intent, like a screen that hands back nothing.
        Intent data = (result == null) ? null : new Intent( started.intent ).putExtra( LineLoginApi.EXTRA_LOGIN_RESULT, result );
        // The result goes through the host activity, whose onActivityResult passes it to the
        // callbacks the extension registered.
        shadowOf( air.activity ).receiveResult( started.intent, resultCode, data );
        return air.nextEvent();
    }

    private void assertError( String expectedEvent, int expectedCode, String[] event ) throws Exception
    {
        assertEquals( expectedEvent, event[0] );
        JSONObject error = new JSONObject( event[1] );
        assertEquals( expectedCode, error.getInt( "code" ) );
        // Every error event carries a JSON object in its second field with a numeric code and a
        // non-empty message.
        assertTrue( error.getString( "message" ).length() > 0 );
    }

    @Test
    public void loginGivesTheProfileAndTokenOfTheResult() throws Exception
    {
        assertFalse( air.call( "isAuthorized" ).getAsBool() );
        // Before any login, the token function returns a null string rather than JSON.
        assertNull( air.call( "getAccessTokenAsJSON" ).getAsString() );

        assertEquals( "login_complete", login( Activity.RESULT_OK, SIGNED_IN )[0] );
        assertTrue( air.call( "isAuthorized" ).getAsBool() );
        assertEquals( "U1", json( "getLastProfileAsJSON" ).getString( "userId" ) );
        assertEquals( "Brown", json( "getLastProfileAsJSON" ).getString( "displayName" ) );
        assertEquals( "token-1", json( "getAccessTokenAsJSON" ).getString( "tokenString" ) );
    }

    @Test
    public void loginErrorsTellACancelFromAFailure() throws Exception
    {
        // The cancel is read from LINE's response code: CANCEL gives -1, while a canceled result
        // with no data gives -2, the same as a network failure returned with RESULT_OK.
        assertError( "login_error", -1, login( Activity.RESULT_CANCELED, new LineLoginResult( LineApiResponseCode.CANCEL, new LineApiError( "Back" ) ) ) );
        assertError( "login_error", -2, login( Activity.RESULT_OK, new LineLoginResult( LineApiResponseCode.NETWORK_ERROR, new LineApiError( "Offline" ) ) ) );
        assertError( "login_error", -2, login( Activity.RESULT_CANCELED, null ) );
        assertFalse( air.call( "isAuthorized" ).getAsBool() );
    }

    @Test
    public void startLoginWhenAuthorisedCompletesWithNoScreen() throws Exception
    {
        login( Activity.RESULT_OK, SIGNED_IN );
        // Already authorised, startLogin reports completion at once and starts no activity.
        air.call( "startLogin" );
        assertEquals( "login_complete", air.nextEvent()[0] );
        assertNull( shadowOf( air.activity ).getNextStartedActivityForResult() );
    }

    @Test
    public void initialiseFindsTheChannelsSignedInAccount() throws Exception
    {
        login( Activity.RESULT_OK, SIGNED_IN );
        // The login is still held for channel-1, so a fresh runtime finds it while initialising,
        // with no new login.
        air = start();
        assertTrue( air.call( "isAuthorized" ).getAsBool() );
        assertEquals( "U1", json( "getLastProfileAsJSON" ).getString( "userId" ) );
    }

    @Test
    public void apiCallsWithNoAccountReportTheMappedError() throws Exception
    {
        // With no account, each call fails with SERVER_ERROR and "Not signed in", which the
        // extension reports as code 3 under its own event name.
        air.call( "getProfile" );
        assertError( "getprofile_error", 3, air.nextEvent() );
        air.call( "refreshAccessToken" );
        assertError( "refresh_token_error", 3, air.nextEvent() );
        air.call( "verifyAccessToken" );
        assertError( "verify_token_error", 3, air.nextEvent() );
        air.call( "logout" );
        assertError( "logout_error", 3, air.nextEvent() );
        assertNull( air.call( "getLastProfileAsJSON" ).getAsString() );
    }

    @Test
    public void apiCallsAnswerFromTheSignedInAccount() throws Exception
    {
        login( Activity.RESULT_OK, SIGNED_IN );
        air.call( "getProfile" );
        assertEquals( "getprofile_complete", air.nextEvent()[0] );
        air.call( "verifyAccessToken" );
        assertEquals( "verify_token_complete", air.nextEvent()[0] );

        // LineApiClient's refresh stores a random UUID as the new token, so the token read
        // afterwards differs from "token-1".
        air.call( "refreshAccessToken" );
        assertEquals( "refresh_token_complete", air.nextEvent()[0] );
        assertNotEquals( "token-1", json( "getAccessTokenAsJSON" ).getString( "tokenString" ) );

        // Logout removes the channel's account, so isAuthorized turns false.
        air.call( "logout" );
        assertEquals( "logout_complete", air.nextEvent()[0] );
        assertFalse( air.call( "isAuthorized" ).getAsBool() );
    }

    @Test
    public void disposingTheContextEndsTheControllersThread() throws Exception
    {
        // setUp's runtime already has its controller thread, so taking this snapshot first leaves
        // only the new runtime's thread in the difference.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        air = start();
        Set<Thread> controllerThreads = new HashSet<Thread>( Thread.getAllStackTraces().keySet() );
        controllerThreads.removeAll( before );
        controllerThreads.removeIf( t -> !t.getName().equals( "MyHandlerThread" ) );
        assertEquals( 1, controllerThreads.size() );

        air.context.dispose();
        Thread thread = controllerThreads.iterator().next();
        // join with a timeout returns whether or not the thread ended, so isAlive decides the
        // test.
        thread.join( 5000 );
        assertFalse( thread.isAlive() );
    }
}
