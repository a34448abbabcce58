/*
 * Robolectric tests for the sign-in and tracking calls that MainActivity exposes, run with no real
 * accounts or network. One test walks the GooglePlus state strings when Play Services are missing.
 * One checks that FacebookLogIn opens its login activity. One drives KakaoLoginActivity to a
 * signed-out failure. The last checks that tracking calls run and that unset values read back as
 * their defaults.
 */
package com.DalbeVel.DestinyChild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void googleSignInWithoutPlayServices() {
        MainActivity activity = GameLaunch.launchAllowed();
        // The state moves from NOT_INITIALIZED to INITIALIZED on init. Without Play Services,
        // login ends in NOT_AVAILABLE, the id and token stay empty, and both submissions return 0.
        assertEquals("NOT_INITIALIZED", activity.GooglePlusGetCurrentState());
        activity.InitGooglePlus();
        assertEquals("INITIALIZED", activity.GooglePlusGetCurrentState());
        activity.GooglePlusLogIn();
        assertEquals("NOT_AVAILABLE", activity.GooglePlusGetCurrentState());
        assertEquals("", activity.GooglePlusGetId());
        assertEquals("", activity.GooglePlusGetToken());
        assertEquals(0, activity.GooglePlusSubmitScore("board", 10));
        assertEquals(0, activity.GooglePlusSubmitAchievement("first"));
        // Completing logout sets LOGOUT even though login never succeeded.
        activity.GooglePlusCompleteLogOut();
        assertEquals("LOGOUT", activity.GooglePlusGetCurrentState());
    }

    @Test
    public void facebookLogInOpensTheLoginScreen() {
        MainActivity activity = GameLaunch.launchAllowed();
        activity.InitFacebook();
        assertEquals("", activity.FacebookGetId());
        // Login moves the state to RETRIVING_INFO and starts the login activity for a result. That
        // activity is only read from the shadow here, never run.
        activity.FacebookLogIn();
        assertEquals("RETRIVING_INFO", activity.FacebookGetCurrentState());
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", login.intent.getComponent().getClassName());
        activity.FacebookLogOut();
        assertEquals("", activity.FacebookGetToken());
    }

    @Test
    public void kakaoLogInFailsSignedOut() throws Exception {
        MainActivity activity = GameLaunch.launchAllowed();
        // The engine calls the private KakaoLogIn through JNI.
        java.lang.reflect.Method logIn = MainActivity.class.getDeclaredMethod("KakaoLogIn");
        // setAccessible is needed because the method is private, and invoke takes null because it
        // is static.
        logIn.setAccessible(true);
        logIn.invoke(null);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(KakaoLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // When signed out, setting up the login screen finishes it at once. Its result code is fed
        // back to the main activity, which records a session state starting with FAILED.
        KakaoLoginActivity screen = Robolectric.buildActivity(KakaoLoginActivity.class, login.intent).setup().get();
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(login.intent, shadowOf(screen).getResultCode(), null);
        assertTrue(MainActivity.KakaoGetSessionState().startsWith("FAILED"));
        assertEquals("", MainActivity.KakaoGetAccessToken());
        // The request header carries the device model even when there is no session.
        assertTrue(MainActivity.KakaoGetHeader().contains(android.os.Build.MODEL));

        // Asking for friends while signed out yields no chats and starts the login screen again.
        MainActivity.KakaoReqeustFriends();
        assertEquals(0, MainActivity.KakaoGetChatNo());
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("the chat list request asks for a login", KakaoLoginActivity.class.getName(), again.getComponent().getClassName());
        // The field is set first so that the reset to 0 by KakaoLogOut is visible.
        MainActivity.kakao_my_id = 5;
        MainActivity.KakaoLogOut();
        assertEquals(0, MainActivity.kakao_my_id);
    }

    @Test
    public void trackingCalls() {
        MainActivity activity = GameLaunch.launchAllowed();
        // Tracking calls must run without throwing here. Conversion data defaults to none and the
        // push token to an empty string.
        activity.GA_SendEvent("Main", "Tap", "Start", 1);
        MainActivity.SetTrackingUserID("user-1");
        MainActivity.SendAdjustTrackingEvent("abc123", "stage1");
        assertEquals("none", MainActivity.GetConversionData());
        // A value stored through SetSharedPreference under the key referrer is what GetReferrer
        // returns.
        MainActivity.SetSharedPreference("referrer", "utm_source=test");
        assertEquals("utm_source=test", MainActivity.GetReferrer());
        assertEquals("", MainActivity.GetPushToken());
        // Idling runs any work posted to the main looper before the advertising id is read, and
        // the id is still empty afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", MainActivity.GetAdvertisingID());
    }
}
