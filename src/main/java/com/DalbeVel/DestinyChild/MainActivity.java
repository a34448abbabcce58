/*
 * Runs the native game engine inside an OpenGL surface view and exposes static bridge methods that
 * the native side calls for sound, music, movies, text input, dialogs, in-app purchases, social
 * logins, analytics, device facts and persisted preferences. onCreate stores the instance in
 * m_this, settles the navigation bar mode and, on Android M and later, the storage permissions,
 * and only then runs Initialize, which builds the players, the GL view, the billing binding and
 * the wake lock. Most results travel back to native code through static fields that it polls, such
 * as the purchase completion flags, the input dialog text and the login state strings, rather than
 * through callbacks. Because nearly every static helper dereferences m_this and many use objects
 * built in Initialize, calls that arrive before onCreate or before Initialize fail with a
 * NullPointerException.
 */
package com.DalbeVel.DestinyChild;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.android.vending.billing.IInAppBillingService;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.ErrorCode;
import com.kakao.auth.Session;
import com.kakao.friends.response.FriendsResponse;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.game.GameAPI;
import com.kakao.game.GameMultichatContext;
import com.kakao.game.InvitableFriendContext;
import com.kakao.game.RegisteredFriendContext;
import com.kakao.game.response.ExtendedFriendsResponse;
import com.kakao.game.response.model.ExtendedFriendInfo;
import com.kakao.kakaotalk.ChatFilterBuilder;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.ChatListResponse;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.kakaotalk.response.model.ChatInfo;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.helper.SystemInfo;
import com.kakao.util.helper.log.Logger;
import com.syvetix.renderer.OpenGLRenderer;
import com.syvetix.renderer.OpenGLSurfaceView;
import com.syvetix.sensor.GyroSensorManager;
import com.syvetix.util.StaticContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity implements the GoogleApiClient connection callbacks itself, so the client built in
 * InitGooglePlus reports its results to onConnected, onConnectionFailed and onConnectionSuspended
 * below.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	/**
	 * External storage root as a string, computed once when the class loads; RootFilesPath
	 * prefixes each of its paths with this value.
	 */
	public static final String ROOT_PATH = "" + Environment.getExternalStorageDirectory();

	/**
	 * Filled by Initialize from ApplicationInfo.sourceDir, the path of the installed package file,
	 * and stays "" until Initialize runs.
	 */
	static String m_apkPath;

	/**
	 * The static helpers reach the activity only through this field; onCreate assigns it before
	 * anything else, so a helper called before onCreate throws a NullPointerException.
	 */
	static MainActivity m_this;

	/**
	 * Navigation bar mode persisted under "SetButtomUINavigation": -1 means the device has
	 * hardware keys and the flags are never touched, 0 restores the window's original flags, and 1
	 * hides the bar in immersive sticky mode. An unset preference reads as 0.
	 */
	public static int uiOptionsType = 0;
	/**
	 * uiOptions holds the immersive flags built in onCreate; uiOptionsOld keeps the decor view's
	 * flags from before that change, which CheckHideNavigation restores in mode 0.
	 */
	public int uiOptions;
	public int uiOptionsOld;

	static {
		// Runs once when the class loads, so every native method declared in this class is bound
		// before any instance code can reach it; if the library is missing, the class fails to
		// load and nothing below runs.
		System.loadLibrary("SoulCollector");
    }

	/**
	 * Request code of the first permission stage: RequestPermission launches
	 * RequestPermissionActivity with it, and its result in onActivityResult starts the system
	 * permission prompt under RC_ALL_PERMISSION.
	 */
	public static final int RC_REQUEST_PERMISSION = 11112;

	/**
	 * Request code of the system permission prompt; its answer arrives in
	 * onRequestPermissionsResult.
	 */
	private static final int RC_ALL_PERMISSION = 11111;

	/**
	 * Runs once the storage permissions are settled, either straight from onCreate or from
	 * onRequestPermissionsResult after a full grant. The order matters: PackDataSetting needs
	 * m_this and the external files directory, the GL view must exist before its size is set, and
	 * the wake lock is acquired here with its counter set to 1 so that AcquireWakeLock and
	 * ReleaseWakeLock stay in step with the real lock.
	 */
	protected void Initialize()
	{
		StaticContext.SetCurrentActivity(this);

		PackDataSetting();

		FacebookSdk.sdkInitialize(getApplicationContext());

		// When the app was installed through a deferred app link, the link's "target_url" argument
		// is stored in the "pref" file under "referrer", where GetReferrer reads it later; every
		// argument of the bundle is also logged as key => value pairs.
		AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
			@Override
			public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
				if (null == appLinkData)
					Log.i("Moderato", "no deffered app link data");
				else {
					Bundle arguments = appLinkData.getArgumentBundle();
					if (arguments != null) {
						String targetUrl = arguments.getString("target_url");
						if (targetUrl != null) {
							Log.i("Moderato", "FB Target URL: " + targetUrl);
							SetSharedPreference("referrer", targetUrl);
						}
					}

					String fbstring = "Bundle{";
					if (arguments != null) {
						for (String key : arguments.keySet())
							fbstring += " " + key + " => " + arguments.get(key) + ";";
					}
					fbstring += " }";

					Log.i("Moderato", fbstring);
				}
			}
		});

		m_callbackManager = CallbackManager.Factory.create();

		// Keeps mFacebookToken in step with the SDK's current token, so a refresh or logout made
		// by the SDK shows up in FacebookGetToken; a null token becomes "".
		m_accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(
				AccessToken oldAccessToken,
				AccessToken currentAccessToken
			) {
				if (currentAccessToken != null) {
					Log.i("Moderato", "Facebook Token Changed");
					mFacebookToken = currentAccessToken.getToken();
				} else
					mFacebookToken = "";
			}
		};

		// Picks up a still valid token cached by the SDK from an earlier run, so the native side
		// can have a token before any login call.
		FacebookRefreshCachedToken();

		// Login results reach this callback only because onActivityResult passes unmatched request
		// codes to m_callbackManager. Each outcome clears mFacebookIsFetching, which lets
		// FacebookGetCurrentState stop reporting RETRIVING_INFO; only success sets mFacebookId.
		LoginManager.getInstance().registerCallback(m_callbackManager,
			new FacebookCallback<LoginResult>() {

				@Override
				public void onSuccess(LoginResult loginResult) {
					AccessToken currentAccessToken = loginResult.getAccessToken();
					mFacebookToken = currentAccessToken.getToken();
					mFacebookId = currentAccessToken.getUserId();
					mFacebookIsFetching = false;
					Log.i("Moderato", "Facebook Token received " + mFacebookId);
				}

				@Override
				public void onCancel() {
					mFacebookToken = "";
					mFacebookIsFetching = false;
				}

				@Override
				public void onError(FacebookException exception) {
					mFacebookToken = "";
					mFacebookIsFetching = false;
				}
			});

		// Locks the activity to portrait, which the width and height normalization below also
		// assumes.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);

		String packageName = getApplication().getPackageName();

		m_apkPath = "";
		PackageManager packMgmr = getApplication().getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			// A missing entry for the app's own package leaves no way to find the package file, so
			// it is turned into a fatal RuntimeException.
			applicationInfo = packMgmr.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();

			throw new RuntimeException("Unable to locate assets, aborting...");
		}
		m_apkPath = applicationInfo.sourceDir;

		GyroSensorManager.Initialize(this);

		m_soundPlayer = new SoundPlayer(this);
		m_musicPlayer = new MusicPlayer(this);

		// The GL view becomes the whole content of the activity; its render size is set further
		// down, after the screen dimensions are known.
		mGLView = new OpenGLSurfaceView(this, new OpenGLRenderer());
		Log.i("Moderato", "Setcontent VIew begin");
		setContentView(mGLView);
		Log.i("Moderato", "Setcontent VIew end");

		// Resets every purchase flag to the idle state: nothing completed, nothing succeeded, and
		// response code -1.
		m_isBillingSupported = false;
		m_isPurchasingComplete1 = false;
		m_isPurchasingComplete2 = false;
		m_isPurchasingSentToServer = false;
		m_isPurchasingResponseCode = -1;
		m_nextStartId = 10000;
		m_isPurchasingSucceed = false;

		// getWidth and getHeight report the usable area without system bars, which becomes ScreenW
		// and ScreenH.
		Display display = getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();

		// Normalizes to portrait so that the width is always the shorter side: a display reporting
		// 1920 by 1080 in landscape gives ScreenW 1080 and ScreenH 1920.
		if (w > h) {
			int temp = w;
			w = h;
			h = temp;
		}
		ScreenW = w;
		ScreenH = h;
		FullScreenW = w;
		FullScreenH = h;

		// From KitKat on, the real metrics include the navigation bar area, so for example a
		// usable 1080 by 2214 screen can have a full size of 1080 by 2340; the same swap keeps the
		// width as the shorter side.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			DisplayMetrics realdisplayMetrics = new DisplayMetrics();
			display.getRealMetrics(realdisplayMetrics);
			w = realdisplayMetrics.widthPixels;
			h = realdisplayMetrics.heightPixels;

			if (w > h) {
				int temp = w;
				w = h;
				h = temp;
			}
			FullScreenW = w;
			FullScreenH = h;
		}

		// The full size is used only in immersive mode 1, where the navigation bar is hidden and
		// the view covers its area; the other modes render into the usable area.
		if (uiOptionsType == 1)
			mGLView.SetSize(FullScreenW, FullScreenH);
		else
			mGLView.SetSize(ScreenW, ScreenH);

		// The billing binding completes asynchronously: m_billingService stays null until
		// onServiceConnected, so store calls made right after startup see a null service. The
		// bound flag is set at once so that onDestroy knows to unbind.
		Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
	    billingIntent.setPackage("com.android.vending");
	    bindService(billingIntent, m_serviceConnection, Context.BIND_AUTO_CREATE);
	    m_billingServiceBound = true;

		// Keeps the screen bright while the game runs; the counter is set to 1 to match the lock
		// just acquired.
		m_powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		m_wakeLock = m_powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "DestinyChild");
		m_wakeLock.acquire();
		m_wakeLockCount = 1;

		m_modalDialog = null;

		// Pan mode shifts the window instead of resizing it when the keyboard opens, so the GL
		// view keeps its render size.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		m_keyboardShown = false;
		m_keyboardInputValid = false;
		m_inputDialog = null;

		// While the activity is paused, this runnable calls UpdateBackgroundDownload and posts
		// itself again every 5 ms. onPause starts it, and onResume or stopAllTask removes it; the
		// handler is created here on the main thread, so each tick runs there.
		m_pausedIdleRunnable = new Runnable() {
			public void run() {
				 UpdateBackgroundDownload();
				 m_pausedIdleHandler.postDelayed(this, 5);
			}
		};
		m_pausedIdleHandler = new Handler();

		InitGoogleAd();

		// Sends a start event once the analytics tracker exists; getGoogleTracker creates it on
		// first use.
		Tracker t = this.getGoogleTracker();
		if (t != null) {
			t.setScreenName("Destiny Child");
			t.send(new HitBuilders.EventBuilder()
					.setCategory("Main")
					.setAction("Start")
					.setLabel("Start")
					.build());

			Log.i("Moderato", "Google Tracker enabled");
		}

		Log.i("Moderato", "Assist Activity begin");
		AndroidBug5497Workaround.assistActivity(this);
		Log.i("Moderato", "Assist Activity end");

		// Runs last, after the storage permissions are in place, and moves files left in the
		// external cache directory into the external files directory.
		MoveSaveFiles();
	}

	/**
	 * On first run, copies the pack.pck asset to the external files directory twice, as pack.pck
	 * and as pack.is, in 2048 byte chunks, so both files get the same bytes. If pack.pck already
	 * exists, nothing is copied at all. try-with-resources closes the asset stream and both output
	 * streams even when a read or write fails.
	 */
	public static void PackDataSetting() {
		String PackFile   = GetExternalFileDirectory() + "/pack.pck";
		File   pack = new File(PackFile);

		boolean isFile = false;

		if(pack != null) {
			isFile = pack.exists();
		}

		if( isFile ) {
			Log.d("Moderato", "pack.pck file exist! "+PackFile);
		}
		else {
			Log.d("Moderato", "pack.pck does not exist. "+PackFile);
			String PackFileIs = GetExternalFileDirectory() + "/pack.is";

			// The method is static, so it reaches the asset manager through m_this and needs
			// onCreate to have run.
			AssetManager assets = m_this.getAssets();

			try (InputStream InSt = assets.open("pack.pck");
				 OutputStream OutS_pak = new FileOutputStream(PackFile);
				 OutputStream OutS_is  = new FileOutputStream(PackFileIs)) {

				if( InSt != null ) {
					byte[] tBuffer = new byte[2048];
					int    tRead   = 0;

					while(true) {

						// read returns -1 at the end of the asset; every other return value,
						// including a short read, is written with its exact byte count to both
						// outputs.
						tRead = InSt.read(tBuffer);

						if(tRead == -1)
							break;

						OutS_pak.write(tBuffer, 0, tRead);
						OutS_is.write(tBuffer, 0, tRead);
					}
				}

			} catch (IOException e) {
				Log.d("Moderato", "pack.pck IOException. ");
				// A partial pack would pass the exists check above on the next start.
				pack.delete();
			}
		}
	}

	/**
	 * Each entry of the external cache directory is renamed into the external files directory
	 * under the same name; a rename that fails is logged and skipped without stopping the loop. If
	 * the cache directory cannot be listed, listFiles returns null and the resulting exception is
	 * caught and logged.
	 */
	private void MoveSaveFiles() {
		Log.d("Moderato", "MoveSaveFiles()");

		String cachePath = GetExternalStorageDirectory();
		Log.d("Moderato", "cachePath: " + cachePath);

		try {
			File cacheDir = new File(cachePath);
			File files[] = cacheDir.listFiles();

			Log.d("Moderato", "files count: " + files.length);

			for (int i = 0; i < files.length; i++) {
				String name = files[i].getName();

				if (files[i].renameTo(new File(GetExternalFileDirectory() + "/" + name))) {
					Log.d("Moderato", name + " moved successfully.");
				} else {
					Log.d("Moderato", name + " failed to move.");
				}
			}
		} catch (Exception e) {
			Log.e("Moderato", "exception", e);
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// Assigned first because everything below, from GetSharedPreferenceInt to GetAppContext,
		// goes through m_this.
		m_this = this;

		// These static fields outlive an activity instance, so they are zeroed before Initialize
		// acquires the wake lock and binds billing again for this instance.
		m_wakeLockCount = 0;
		m_billingServiceBound = false;

		// The stored navigation mode is read before super.onCreate; a fresh install reads 0.
		uiOptionsType = GetSharedPreferenceInt("SetButtomUINavigation");
		// The SKU registry and the detail cache start empty for each activity creation;
		// refreshStoreProductInfo compares their sizes to decide whether a query is needed.
		m_registeredSkuList = new HashSet<String>();
		m_skuInfo = new HashMap<String, JSONObject>();
		m_registeredSkuList.clear();
		m_skuInfo.clear();

        super.onCreate(savedInstanceState);

		// Created here so that IsRootedOS gives an answer; before this line it returns false.
		m_rootChecker = new RootChecker(MainActivity.GetAppContext());

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		uiOptions = getWindow().getDecorView().getSystemUiVisibility();
		uiOptionsOld = uiOptions;

		// The immersive flags exist only from KitKat on; older versions fall back to mode 0,
		// keeping the original flags.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			uiOptions |=  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;  //for hidenavi
			uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		else
			uiOptionsType = 0;

		// Decides whether the device shows an on-screen navigation bar. The framework's
		// config_showNavigationBar resource is used when it exists; otherwise, a device reporting
		// both hardware Back and Home keys is taken to have no soft bar. Example: the identifier
		// is 0 and both keys exist, so useSoftNavigation is false.
		int idSNB = GetAppContext().getResources().getIdentifier("config_showNavigationBar", "bool", "android");
		boolean useSoftNavigation;
		if (idSNB > 0) {
			useSoftNavigation = GetAppContext().getResources().getBoolean(idSNB);

			Log.i("Moderato", " config_showNavigationBar " + idSNB + " : " + useSoftNavigation);
		} else {
			boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
			Log.i("Moderato", " KeyCharacterMap KEYCODE_BACK, KEYCODE_HOME " + hasBackKey + hasHomeKey);

			useSoftNavigation = !(hasBackKey && hasHomeKey);
		}

		// Without a soft bar, the mode is pinned to -1 and saved, so SetButtomUINavigation ignores
		// later requests; a stored -1 on a device that does have a soft bar is reset to 0 and
		// saved.
		if (!useSoftNavigation) {
			uiOptionsType = -1;
			uiOptions = uiOptionsOld;
			SetSharedPreferenceInt("SetButtomUINavigation", uiOptionsType);
		} else if (uiOptionsType == -1) {
			uiOptionsType = 0;
			SetSharedPreferenceInt("SetButtomUINavigation", uiOptionsType);
		}

		CheckHideNavigation();

		// Before Android M, permissions are granted at install time and Initialize runs at once.
		// From M on, Initialize waits until both storage permissions are granted.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			Initialize();
		} else {
			GetFreeDiskspace();

			String[] needPermissions = CheckPermission();

			if (needPermissions.length == 0)
				Initialize();
			else {
				Log.i("Moderato", "Request Permissions " + needPermissions.length);
				RequestPermission(needPermissions);
			}
		}
    }

	private String[] m_requestedPermissions;
	private boolean m_permissionrequestResult = false;

	/**
	 * Returns only the storage permissions that are not yet granted; an empty array means
	 * Initialize can run. Example: read granted and write denied gives an array holding just
	 * WRITE_EXTERNAL_STORAGE.
	 */
	public String[] CheckPermission() {
		List<String> needPermission = new ArrayList<String>();

		String[] permissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
		};

		for (String singlePermission : permissions)
			if (ContextCompat.checkSelfPermission(this, singlePermission) != PackageManager.PERMISSION_GRANTED)
				needPermission.add(singlePermission);

		return needPermission.toArray(new String[needPermission.size()]);
	}

	public void RequestPermission(String[] needPermissions) {
		// The list is kept for the second stage: onActivityResult passes it to
		// ActivityCompat.requestPermissions, and onRequestPermissionsResult compares its length
		// with the grant results.
		m_requestedPermissions = needPermissions;

		Intent intentActivity = new Intent(m_this, RequestPermissionActivity.class);
		m_this.startActivityForResult(intentActivity, RC_REQUEST_PERMISSION);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case RC_ALL_PERMISSION: {
				Log.i("Moderato", "Permission request result");

				// Counts as success only when there is one result per requested permission and
				// every result is granted. Example: two requested and results [GRANTED, DENIED]
				// fail; an empty result array from an interrupted request also fails, because its
				// length differs.
				if (m_requestedPermissions.length == grantResults.length) {
					boolean requestFailed = false;

					for (int singleResult : grantResults)
						if (singleResult != PackageManager.PERMISSION_GRANTED)
							requestFailed = true;

					if (!requestFailed) {
						m_permissionrequestResult = true;
						Initialize();
					} else {
						m_permissionrequestResult = false;
					}
				} else {
					m_permissionrequestResult = false;
				}

				// On failure, a message resolved by name from the "check_permission_message"
				// string resource is shown. Its OK button does nothing itself, but any dismissal
				// ends the process, so the game never runs without storage access.
				if (!m_permissionrequestResult) {
					Context       context = m_this.getApplicationContext();
					Resources	  r		  = context.getResources();

					final int check_permission_message = r.getIdentifier("check_permission_message", "string", context.getPackageName());

					Log.i("Moderato", "Permission request failed");

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder
						.setMessage(context.getString(check_permission_message))
						.setNeutralButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								;
							}
						});

					builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// The renderer is flagged dead first; the timer thread then releases
							// the wake lock and kills the process 350 ms later.
							OpenGLRenderer.ms_isAlive = false;
							Timer mAutoTimer = new Timer();
							class ActivityDestroier extends TimerTask {
								public void run() {
									ReleaseWakeLock();

									android.os.Process.killProcess(android.os.Process.myPid());
								}
							}
							mAutoTimer.schedule(new ActivityDestroier(), 350);
						}
					});

					AlertDialog dialog = builder.create();
					dialog.show();
				}
			}
		}
	}

    /**
     * The visibility flags are applied again each time the window regains focus, for example after
     * a dialog closes, so the chosen navigation mode is restored.
     */
    public void onWindowFocusChanged(boolean hasFocus)
    {
    	super.onWindowFocusChanged(hasFocus);

        if (hasFocus)
        	CheckHideNavigation();
    }

    /**
     * Mode 0 restores the original flags, mode 1 applies the immersive flags, and mode -1 leaves
     * the window unchanged.
     */
    public void CheckHideNavigation()
    {
    	Log.i("Moderato", "CheckHideNavigation " + uiOptionsType);

        if (uiOptionsType == 0)
        	getWindow().getDecorView().setSystemUiVisibility(uiOptionsOld);
        else if (uiOptionsType == 1)
        	getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Created in Initialize. Only SoundTimeCheck checks it for null; the other sound bridge
     * methods assume Initialize has run.
     */
    private static SoundPlayer m_soundPlayer;

    public static void SoundTimeCheck()
    {
    	if(m_soundPlayer != null) m_soundPlayer.SoundTimeCheck();
    }

    /**
     * Created in Initialize; the media player bridge methods call it without a null check.
     */
    private static MusicPlayer m_musicPlayer;

	private static OpenGLSurfaceView mGLView;

	/**
	 * True from the bind in Initialize until onDestroy unbinds or the service disconnects;
	 * onDestroy unbinds only while it is true.
	 */
	static boolean m_billingServiceBound;

    public static PowerManager m_powerManager;
    public static PowerManager.WakeLock m_wakeLock;
    /**
     * Used as a 0 or 1 flag rather than a real count: AcquireWakeLock and ReleaseWakeLock toggle
     * it, so two ReleaseWakeLock calls in a row release the lock only once.
     */
    public static int m_wakeLockCount;
    /**
     * Set by native code through SetBackgroundDownloadEnable; a nonzero value makes onPause start
     * the background download loop.
     */
    private static int m_backgroundDownloadEnabled = 0;
    /**
     * Is 1 while m_pausedIdleRunnable is scheduled on the main thread handler; no separate thread
     * is created. It keeps onPause from posting a second loop.
     */
    private static int m_backgroundDownloadThreadCreated = 0;

	/**
	 * Forwards one background download step to the GL view; the paused loop calls it every 5 ms.
	 */
	public static void UpdateBackgroundDownload() {
		if (mGLView != null)
			mGLView.UpdateBackgroundDownload();
	}

    public static void AcquireWakeLock() {
    	if (m_wakeLockCount == 0) {
    		m_wakeLock.acquire();
    		m_wakeLockCount = 1;
    	}
    }

    public static void ReleaseWakeLock() {
    	if (m_wakeLockCount == 1) {
    		m_wakeLock.release();
    		m_wakeLockCount = 0;
    	}
    }

    public static MainActivity GetContext() {
    	return m_this;
    }

    /**
     * Pausing clears this activity from StaticContext, switches the GL view to on-demand rendering
     * and pauses it, starts the background loop if enabled, stops Facebook app event tracking,
     * ends the sound player and pauses the background music.
     */
    @Override
    protected void onPause() {
        Log.i("Moderato", "protected void onPause() ");

        super.onPause();

		clearKakaoReference();

        if (mGLView != null) {
        	mGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        	mGLView.onPause();
		}
        // The first tick comes 10 ms after pausing, later ticks every 5 ms; the flag ensures that
        // repeated pauses never stack two loops.
        if (m_backgroundDownloadEnabled != 0) {
	        if (m_backgroundDownloadThreadCreated == 0) {
	        	m_backgroundDownloadThreadCreated = 1;
				m_pausedIdleHandler.postDelayed(m_pausedIdleRunnable, 10);
			}
		}

        AppEventsLogger.deactivateApp(this);

        if(m_soundPlayer != null) {
			m_soundPlayer.end();
		}

	    if(m_musicPlayer != null) {
			m_musicPlayer.pauseBGM();
		}
    }

    /**
     * Reverses onPause: stops the background loop, renders continuously again, restarts Facebook
     * app event tracking and resumes the background music; the sound player ended in onPause is
     * not restarted here.
     */
    @Override
    protected void onResume() {
        Log.i("Moderato", "protected void onResume() ");

        super.onResume();

		CheckHideNavigation();

        // Removing the callbacks stops the 5 ms loop before the GL view resumes normal rendering.
        if (m_backgroundDownloadThreadCreated == 1) {
        	m_pausedIdleHandler.removeCallbacks(m_pausedIdleRunnable);
			m_backgroundDownloadThreadCreated = 0;
		}

        if (mGLView != null) {
	        mGLView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			mGLView.onResume();
		}

        AppEventsLogger.activateApp(this);

	    if(m_musicPlayer != null) {
			m_musicPlayer.resumeBGM();
		}
    }

    /**
     * Releases the players and, when possible, the gyro sensor, then unbinds billing only while
     * the bound flag is set; onServiceDisconnected clears that flag.
     */
    @Override
	protected void onDestroy() {
		clearKakaoReference();

	   	if(m_soundPlayer != null) {
	   		m_soundPlayer.end();
		}

	    if(m_musicPlayer != null) {
        	m_musicPlayer.end();
		}

	    if(GyroSensorManager.IsDisposable()) GyroSensorManager.Dispose();

	    if (m_serviceConnection != null && m_billingServiceBound) {
	        unbindService(m_serviceConnection);
	        m_billingServiceBound = false;
	    }

	    super.onDestroy();
	}

    /**
     * Stops the paused background download loop in the same way as onResume, without touching
     * rendering.
     */
    public void stopAllTask() {
    	 if (m_backgroundDownloadThreadCreated == 1) {
     		m_pausedIdleHandler.removeCallbacks(m_pausedIdleRunnable);
	     	m_backgroundDownloadThreadCreated = 0;
    	 }
    }

    /**
     * The frame rate is applied only once the GL view exists; calls made earlier are dropped.
     */
    public static void SetRenderFPS(int fps) {
	    if (mGLView != null)
	    	mGLView.SetFPS(fps);
	}

	/**
	 * Only writes the preference; uiOptionsType itself is not changed, so the new mode applies the
	 * next time onCreate reads it. Calls are ignored while the device is pinned to -1.
	 */
	public static void SetButtomUINavigation(int OnOff) {
		if (uiOptionsType > -1) {
			Log.i("Moderato", "SetButtomUINavigation " + OnOff);
			SetSharedPreferenceInt("SetButtomUINavigation", OnOff);
		}
	}

	public static int GetButtomUINavigation() {
		return GetSharedPreferenceInt("SetButtomUINavigation");
	}

	/**
	 * Returns "" instead of throwing when the package name cannot be read.
	 */
	public static String GetPackageName() {
		String packageName = "";
		try {
			packageName = m_this.getApplication().getPackageName();
		} catch (Exception e) {
		}
		
		return packageName;
	}

	/**
	 * Returns the hashCode of the first signing certificate, or 0 when the package has no
	 * signatures or the lookup fails.
	 */
	public static int GetAndroidPackageSignature() {
		int signature = 0;
		try {
			String packageName = m_this.getApplication().getPackageName();
			Signature[] sigs = m_this.getApplication().getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			if (0 < sigs.length) {
				Signature sig = sigs[0];
				signature = sig.hashCode();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	
		return signature;
	}

	/**
	 * The versionName of the installed package, or "" when the lookup fails.
	 */
	public static String GetCurrentVersion() {
		String version = "";
		try {
			String packageName = m_this.getApplication().getPackageName();
			version = m_this.getApplication().getPackageManager()
					.getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
	
		return version;
	}

	/**
	 * Formats the current offset of the default time zone as GMT plus or minus hh:mm, including
	 * any daylight saving in effect now. Example: +32,400,000 ms gives hours 9 and minutes 540 %
	 * 60 = 0, so the result is GMT+09:00.
	 */
	public static String GetTimeZone() {
		TimeZone tz = java.util.TimeZone.getDefault();
		Calendar cal = GregorianCalendar.getInstance(tz);
		int offsetInMillis = tz.getOffset(cal.getTimeInMillis());
		// Each part goes through Math.abs separately, and the sign is added afterwards:
		// -12,600,000 ms gives hours -3 and minutes -210 % 60 = -30, which are printed as 03:30
		// and become GMT-03:30.
		String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000),
				Math.abs((offsetInMillis / 60000) % 60));
		offset = "GMT" + (offsetInMillis >= 0 ? "+" : "-") + offset;

		return offset;
	}
	
	/**
	 * The zone ID, or "" when no default zone is returned.
	 */
	public static String GetTimeZoneID() {
		TimeZone tz = java.util.TimeZone.getDefault();
		if (tz != null)
			return tz.getID();
		
		return "";
	}

	/**
	 * The current offset in seconds, including daylight saving at this moment: GMT+09:00 gives
	 * 32400, and a null zone gives 0.
	 */
	public static int GetTimeZoneOffset() {
		int offset = 0;
		TimeZone tz = java.util.TimeZone.getDefault();
		if (tz != null) {
			Calendar cal = GregorianCalendar.getInstance(tz);
			offset = tz.getOffset(cal.getTimeInMillis()) / 1000;
		}

		return offset;
	}

    /**
     * Plays a one-shot sound; the returned stream ID is what stopSoundPool later takes.
     */
    public static int playSoundPool(String path) {
	    return m_soundPlayer.playSound(path, false);
    }

    public static int stopSoundPool(int streamID) {
    	Log.i("Moderato", "stopSoundPool " + streamID);
	    return m_soundPlayer.stopSound(streamID);
    }

    public static void setPlaySoundPoolVolume(float volume) {
	    m_soundPlayer.setSoundsVolume(volume);
    }

    public static void loadMediaPlayer(String path) {
    	m_musicPlayer.preloadMusic(path);
    }

    /**
     * The native side passes the loop flag as an int: 1 loops the track, and any other value plays
     * it once.
     */
    public static void playMediaPlayer(String path, int loop) {
    	if (loop==1) {
    		m_musicPlayer.playMusic(path, true);
    	} else {
    		m_musicPlayer.playMusic(path, false);
    	}
    }
    
    public static void pauseMediaPlayer() {
	    m_musicPlayer.pauseMusic();
    }
    
    public static void resumeMediaPlayer() {
	    m_musicPlayer.resumeMusic();
    }
    
    public static void stopMediaPlayer(String path) {
	    m_musicPlayer.stopMusic(path);
    }

    public static void setMediaPlayerVolume(String path, float volume) {
	    m_musicPlayer.setVolume(path, volume);
    }
        
    public static boolean isPlayMediaPlayer(String path) {
	    return m_musicPlayer.isMusicPlaying(path);
    }

    /**
     * Each gyro bridge method acts only when IsDisposable reports the manager usable; the getters
     * return 0.0 otherwise.
     */
    public static void GyroSensorReset() {
    	if(GyroSensorManager.IsDisposable())
    		GyroSensorManager.Reset();
    }

    public static void GyroSensorLimit(double LimitDegree) {
    	if(GyroSensorManager.IsDisposable())
    		GyroSensorManager.SetRange(LimitDegree);
    }

    /**
     * X maps to roll, Y to pitch and Z to yaw.
     */
    public static double GyroSensorX() {
    	if(GyroSensorManager.IsDisposable())
    		return GyroSensorManager.GetRoll();

    	return 0.0;
    }

    public static double GyroSensorY() {
    	if(GyroSensorManager.IsDisposable())
    		return GyroSensorManager.GetPitch();

    	return 0.0;
    }

    public static double GyroSensorZ() {
    	if(GyroSensorManager.IsDisposable())
    		return GyroSensorManager.GetYaw();

    	return 0.0;
    }

    /**
     * Settings reach MovieActivity only through its static fields, set before it starts, so
     * setMovieBackgroundColor, setMovieMute and setMovieTouchToSkip must be called before
     * playMovie; they stay in effect for later movies. The movie gets the GL view's current size.
     */
    public static void playMovie(String path)
	{
		Log.i("Moderato", "Movie Path : " + path);
		Intent intentMovieActivity = new Intent(m_this, MovieActivity.class);
		MovieActivity.fileName = path;
		MovieActivity.m_W = mGLView.GetWidth();
		MovieActivity.m_H = mGLView.GetHeight();
		m_this.startActivity(intentMovieActivity);
	}
	
	public static void setMovieBackgroundColor(int red, int green, int blue) {
		MovieActivity.mBackgroundRed = red;
		MovieActivity.mBackgroundGreen = green;
		MovieActivity.mBackgroundBlue = blue;
	}
	
	/**
	 * The native int becomes a boolean: 1 mutes, and any other value leaves sound on.
	 */
	public static void setMovieMute(int mute) {
		if (mute == 1) {
			MovieActivity.mMute = true;
		}
		else {
			MovieActivity.mMute = false;
		}
	}

	/**
	 * 1 lets a touch skip the movie, and any other value disables skipping.
	 */
	public static void setMovieTouchToSkip(int skip) {
		if (skip == 1) {
			MovieActivity.mTouchToSkip = true;
		}
		else {
			MovieActivity.mTouchToSkip = false;
		}
    }

	private static Tracker mTracker;

	/**
	 * Creates the tracker on first use from the XML resource "global_tracker", resolved by name,
	 * and turns on advertising ID collection. The method is synchronized, so two first callers
	 * cannot create two trackers.
	 */
	public synchronized Tracker getGoogleTracker() {
		if (mTracker == null) {
			Context       context = m_this.getApplicationContext();
			Resources	  r		  = context.getResources();

			int global_tracker = r.getIdentifier("global_tracker", "xml", context.getPackageName());

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(global_tracker);
			mTracker.enableAdvertisingIdCollection(true);
		}
		return mTracker;
	}

	/**
	 * Each event is sent with the screen name set first, so every hit carries the same screen.
	 */
	public void GA_SendEvent(String category, String action, String label, int value) {
		Tracker t = this.getGoogleTracker();

		if (t != null) {
			t.setScreenName("Destiny Child");
			t.send(new HitBuilders.EventBuilder()
					.setCategory(category)
					.setAction(action)
					.setLabel(label)
					.build());
		}
	}

	/**
	 * The clipboard write is posted to the UI thread, so this method can return and log its end
	 * before the clip is actually set. The local class exists only to carry the text into the
	 * runnable.
	 */
	public static void CopyToClipboard(String text) {
		Log.i("Moderato", "CopyToClipboard " + text);

		class Runnable_CopyToClipboard implements Runnable {
			public void setData(String text) {
				m_text = text;
			}

			public void run() {
				ClipboardManager clipboard = (ClipboardManager) m_this.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("label", m_text);
				clipboard.setPrimaryClip(clip);
			}
			private String m_text;
		}

		Runnable_CopyToClipboard runnable = new Runnable_CopyToClipboard();
		runnable.setData(text);
		m_this.runOnUiThread(runnable);

		Log.i("Moderato", "CopyToClipboardEnd");
	}

	/**
	 * Back is always consumed: an active GL keyboard session is hidden first, then the native side
	 * decides what Back means. Other keys return false, so the activity reports them as not
	 * handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res_flag = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			    if (m_keyboardInputValid)
					HideKeyboard();

			    nativeOnPressBackButton();
			    break;

			default:
			    res_flag = false;
			    break;
		}

		return res_flag;
	}

	/**
	 * Does nothing once OpenGLRenderer.ms_isAlive is false, so no further close dialog appears
	 * after a quit has begun. OK stops the renderer and kills the process 350 ms later; the cancel
	 * button only dismisses the dialog.
	 */
	public static void showCloseDialog(
	    final String title,
	    final String message,
	    final String okButtonName,
	    final String cancelButtonName
	) {
	    if (OpenGLRenderer.ms_isAlive) {
		    m_this.runOnUiThread(new Runnable() {
			    public void run()
			    {
			        new AlertDialog.Builder(m_this)
			            .setTitle(title)
			            .setMessage(message)
			            .setPositiveButton(
			                okButtonName,
			                new DialogInterface.OnClickListener()
			                {
			                    @Override
				                public void onClick(DialogInterface dialog, int which)
				                {
				                    OpenGLRenderer.ms_isAlive = false;
				                    Timer mAutoTimer = new Timer();
									class ActivityDestroier extends TimerTask {
										public void run() {
											ReleaseWakeLock();

											android.os.Process.killProcess(android.os.Process.myPid());
									    }
									}
									mAutoTimer.schedule(new ActivityDestroier(), 350);
								}
			                }
			            )
			            .setNegativeButton(cancelButtonName, null)
			            .show();
			    }
		    });
		}
	}

	/**
	 * An informational dialog built on the UI thread; nothing records whether it is open, and its
	 * button only dismisses it.
	 */
	public static void OpenMessageBox(final String title, final String message, final String buttonName) {
		m_this.runOnUiThread(new Runnable() {
			public void run()
			{
				Dialog dialog = new AlertDialog.Builder(m_this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					})
					.create();

				dialog.show();
			}
		});
	}

	/**
	 * Input state shared between UI thread callbacks and native polling: m_inputDialog is non-null
	 * while the standard dialog exists, m_inputDialogText holds the result, the draft holds text
	 * typed through the GL keyboard until it is committed, and m_isInputDialogCanceled tells a
	 * cancel apart from an empty accept.
	 */
	public static Dialog m_inputDialog = null;
	public static boolean m_isInputDialogOpenRequested = false;
	/**
	 * Set to 1 by OpenInputDialog and to the requested type by ShowKeyboard.
	 */
	public static int m_inputDialogCloseWhenTouchOutside;
	public static String m_inputDialogText;
	public static String m_inputDialogTextInDraft;
	public static boolean m_isInputDialogCanceled;
	public static boolean m_keyboardShown;
	/**
	 * True from ShowKeyboard on; while set, Back hides the keyboard and IsOpenInputDialog reports
	 * an open input.
	 */
	public static boolean m_keyboardInputValid;

	public static int IsOpenInputDialog() {
		// Reports 1 from the moment an open is requested, before the UI thread has built anything,
		// until the dialog is gone, and also while GL keyboard input is active. Example: right
		// after OpenInputDialog returns, m_inputDialog may still be null, but the request flag
		// already yields 1.
		return ((m_this.m_isInputDialogOpenRequested) || (m_inputDialog != null) || m_smallInputDialog != null || m_keyboardInputValid) ? 1 : 0;
	}

	public static byte[] m_inputDialogTextByteArray;

	/**
	 * Returns the result text as UTF-8 bytes for the native side. On any exception, for example a
	 * null text, the array from the previous call is returned, which is null if there was none.
	 */
	public static byte[] GetInputDialogText() {
		try {
		    m_inputDialogTextByteArray = m_this.m_inputDialogText.getBytes("UTF-8");
		} catch (Exception e) {
			Log.i("Moderato", "GetInputDialogText encoding failed.");
		}

		return m_this.m_inputDialogTextByteArray;
	}

	public static byte[] m_inputDialogTextInDraftByteArray;

	/**
	 * Draft counterpart of GetInputDialogText, with the same fallback to the previous array on
	 * failure.
	 */
	public static byte[] GetInputDialogTextInDraft() {
		try {
		    m_inputDialogTextInDraftByteArray = m_this.m_inputDialogTextInDraft.getBytes("UTF-8");
		} catch (Exception e) {
			Log.i("Moderato", "GetInputDialogTextInDraft encoding failed.");
		}

		return m_this.m_inputDialogTextInDraftByteArray;
	}

	public static void SetInputDialogTextInDraft(String inputString) {
		m_this.m_inputDialogTextInDraft = inputString;
	}

	/**
	 * Moves the draft into the result and empties the draft; afterwards GetInputDialogText returns
	 * the committed text and GetInputDialogTextInDraft returns an empty array.
	 */
	public static void CommitInputDialogText() {
		m_this.m_inputDialogText = m_this.m_inputDialogTextInDraft;
		m_this.m_inputDialogTextInDraft = "";
	}

	public static int GetIsCanceled() {
		return m_this.m_isInputDialogCanceled ? 1 : 0;
	}

	/**
	 * The state is reset at once on the calling thread, while the dialog itself is built on the UI
	 * thread. Accept stores the field's text; Cancel stores "" and marks the input canceled; a
	 * cancel by Back or an outside touch only drops the dialog reference, leaving "" with canceled
	 * false.
	 */
	public static void OpenInputDialog(
	    final String title,
	    final String message,
	    final String acceptButtonName,
	    final String cancelButtonName
	) {
		Log.i("Moderato", "Open Input Dialog");

		m_this.m_inputDialogText = "";
		m_this.m_inputDialogTextInDraft = "";
		m_this.m_isInputDialogCanceled = false;
		m_this.m_isInputDialogOpenRequested = true;
		m_this.m_inputDialogCloseWhenTouchOutside = 1;

		Log.i("Moderato", "Open Input Dialog try Run ui thread Start");

	    m_this.runOnUiThread(new Runnable() {
		    public void run()
		    {
		        Context       context = m_this.getApplicationContext();
			    Resources	  r		  = context.getResources();

				// The layout and view IDs are resolved by name at runtime; a name missing from the
				// resources gives 0.
				int input_dialog = r.getIdentifier("input_dialog", "layout", context.getPackageName());
				int layout_root = r.getIdentifier("layout_root", "id", context.getPackageName());
				int editTextDialogUserInput = r.getIdentifier("editTextDialogUserInput", "id", context.getPackageName());

		        Log.i("Moderato", "Open Input Dialog Run ui thread Start");

		        LayoutInflater inflater = LayoutInflater.from(m_this);

		        View layout = inflater.inflate(input_dialog, m_this.findViewById(layout_root));
		        final EditText userInput = layout.findViewById(editTextDialogUserInput);

				// Removes newlines: onTextChanged records the inserted span when it contains a
				// newline, and afterTextChanged deletes it, since TextWatcher asks that the text
				// not be changed inside onTextChanged. Example: typing Enter after "ab" gives
				// start 2 and count 1, so characters 2 to 3 are deleted; pasting "x\ny" at 0
				// deletes all three inserted characters.
				userInput.addTextChangedListener(new TextWatcher() {

				     @Override
				     public void onTextChanged(CharSequence s, int start, int before, int count) {
				    	 CharSequence changed = s.subSequence(start, start + count);
				    	 if (changed.toString().contains("\n")) {
				    		 Log.i("Moderato", "Open Input Dialog userInput new line entered"
				    				 + " start=" + start
				    				 + ", before=" + before
				    				 + ", count=" + count
				    				 + ", s=" + s.length()
				    				 );
				    		 m_bDelete = true;
				    		 m_start = start;
				    		 m_end = start + count;
				    	 }
				     }

				     public void afterTextChanged(Editable s) {
				    	 if (m_bDelete) {
				    		 m_bDelete = false;
				    		 s.delete(m_start, m_end);
				    	 }
				     }

				     public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				     }

					 private boolean m_bDelete = false;
					 private int m_start = 0;
					 private int m_end = 0;
				});

				// Every editor action is consumed, so the keyboard's Enter or Done key neither
				// submits nor closes the dialog; only the two buttons do.
				userInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						return true;
					}
				});

		        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(m_this);
		        alertDialogBuilder.setView(layout);

		        // The field takes focus before the dialog is shown, so the keyboard opens on it.
		        userInput.performClick();
		    	userInput.requestFocus();

		        alertDialogBuilder
		            .setCancelable(true)
		            .setPositiveButton(
		                acceptButtonName,
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog,int id)
		                    {
		                    	m_this.m_inputDialogText = userInput.getText().toString();
		                    	m_this.m_isInputDialogCanceled = false;
		                    	if (m_this.m_inputDialog != null) {
		                    		m_this.m_inputDialog.cancel();
		                    		m_this.m_inputDialog = null;
		                    	}
		                    }
		                }
		            )
		    	    .setNegativeButton(
		    	    	cancelButtonName,
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog,int id)
		                    {
		                    	m_this.m_inputDialogText = "";
		                    	m_this.m_isInputDialogCanceled = true;
		                    	if (m_this.m_inputDialog != null) {
		                    		m_this.m_inputDialog.cancel();
		                    		m_this.m_inputDialog = null;
		                    	}
		                	}
			            }
		            )
		            .setOnCancelListener(new DialogInterface.OnCancelListener() {
			            public void onCancel(DialogInterface dialog)
				        {
				            if (m_this.m_inputDialog != null) {
				                m_this.m_inputDialog = null;
				            }
				        }
				    });

		        Log.i("Moderato", "Open Input Dialog Show Start");

		        // The reference is stored and the request flag cleared in the same UI thread step,
		        // so IsOpenInputDialog never reads 0 between request and display.
		        m_this.m_inputDialog = alertDialogBuilder.create();
		        m_this.m_isInputDialogOpenRequested = false;

				m_this.m_inputDialog.setTitle(title);

				// Asking for a visible keyboard on the dialog window and then calling
				// showSoftInput on the field opens the keyboard together with the dialog.
				m_this.m_inputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				m_this.m_inputDialog.show();

				InputMethodManager imm = (InputMethodManager) m_this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(userInput,InputMethodManager.SHOW_IMPLICIT);

				Log.i("Moderato", "Open Input Dialog Show Complete");
		    }
		});

		Log.i("Moderato", "Open Input Dialog End");
	}

	/**
	 * Non-null while the compact input dialog is open; its left button accepts and its right
	 * button cancels, through the two listeners below.
	 */
	public static CustomInputDialog m_smallInputDialog = null;

	/**
	 * A programmatic close counts as not canceled with empty text, unlike the right button, which
	 * marks the input canceled.
	 */
	public static void CloseSmallInputDialog() {
		if(m_smallInputDialog != null)
		{
			m_this.m_inputDialogText = "";
			m_this.m_isInputDialogCanceled = false;

			m_smallInputDialog.cancel();
			m_smallInputDialog = null;
		}
	}

	/**
	 * Resets the same state as OpenInputDialog but leaves m_inputDialogCloseWhenTouchOutside as it
	 * was; of the text arguments, only message is used, as the field's hint.
	 */
	public static void OpenSmallInputDialog( final String title, final String message, final String acceptButtonName, final String cancelButtonName )
	{
		m_this.m_inputDialogText = "";
		m_this.m_inputDialogTextInDraft = "";
		m_this.m_isInputDialogCanceled = false;
		m_this.m_isInputDialogOpenRequested = true;

	    m_this.runOnUiThread(new Runnable() {
		    public void run() {
				m_smallInputDialog = new CustomInputDialog(m_this, m_SmallInputLeftClickListener, m_SmallInputRightClickListener);
				m_smallInputDialog.show();

				m_smallInputDialog.mEditText.setHint(message);
				m_smallInputDialog.mEditText.requestFocus();

				// The keyboard request is posted 200 ms after show, so it runs once the dialog is
				// on screen and its field has focus.
				m_smallInputDialog.mEditText.postDelayed(new Runnable() {
					@Override
					public void run()
					{
						InputMethodManager keyboard = (InputMethodManager) m_this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						keyboard.showSoftInput(m_smallInputDialog.mEditText, 0);
					}
				}, 200);

                m_this.m_isInputDialogOpenRequested = false;
		    }
		});
	}

	/**
	 * Accept: the text is copied only while the dialog exists, but the canceled flag and the
	 * reference are cleared in every case.
	 */
	public static View.OnClickListener m_SmallInputLeftClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(m_smallInputDialog != null)
			{
				m_this.m_inputDialogText = m_smallInputDialog.mEditText.getText().toString();
				m_smallInputDialog.cancel();
			}

			m_this.m_isInputDialogCanceled = false;
			m_smallInputDialog = null;
		}
	};

	/**
	 * Cancel: the result becomes "" with canceled true; it assumes the dialog still exists.
	 */
	public static View.OnClickListener m_SmallInputRightClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			m_this.m_inputDialogText = "";
			m_this.m_isInputDialogCanceled = true;
			m_smallInputDialog.cancel();
			m_smallInputDialog = null;
		}
	};

	public static Dialog m_modalDialog = null;

	/**
	 * Because OpenModalMessageBox builds the dialog on the UI thread, this can still return 0 for
	 * a short time after that call returns; it drops back to 0 when OK is clicked.
	 */
	public static int IsOpenModalMessageBox() {
		return m_modalDialog != null ? 1 : 0;
	}

	public static void OpenModalMessageBox( final String title, final String message, final String buttonName ) {
		m_this.runOnUiThread(new Runnable() {
			public void run() {
				m_modalDialog = new AlertDialog.Builder(m_this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							m_modalDialog = null;

						}
					})
					.create();

				m_modalDialog.show();
			}
		});
	}

	/**
	 * OK stops the renderer, then releases the wake lock and kills the process 350 ms later on a
	 * timer thread; a dismissal without OK leaves the app running.
	 */
	public static void OpenQuitMessageBox( final String title, final String message, final String buttonName ) {
		m_this.runOnUiThread( new Runnable() {
			public void run() {
				Dialog dialog = new AlertDialog.Builder(m_this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							OpenGLRenderer.ms_isAlive = false;
							Timer mAutoTimer = new Timer();
							class ActivityDestroier extends TimerTask {
								public void run() {
									ReleaseWakeLock();

									android.os.Process.killProcess(android.os.Process.myPid());
								}
							}
							mAutoTimer.schedule(new ActivityDestroier(), 350);
						}})
					.create();

				dialog.show();
			}
		});
	}

	static ArrayList<Map<String, String>> m_metaInfo;
	/**
	 * SKUs registered by native code; the HashSet makes a duplicate registration count once.
	 */
	private static HashSet<String> m_registeredSkuList;
	/**
	 * Product details JSON keyed by productId, filled by refreshStoreProductInfo and read by
	 * IAP_TrackPurchaseWithStoreProductName for price and currency.
	 */
	private static HashMap<String, JSONObject> m_skuInfo;

	public static boolean m_isBillingSupported;
	/**
	 * A purchase counts as finished only when both completion flags are true; every path in this
	 * class sets them together. requestPurchaseToGooglePlay clears them to start a new purchase.
	 */
	public static boolean m_isPurchasingComplete1;
	public static boolean m_isPurchasingComplete2;
	public static boolean m_isPurchasingSentToServer;	
	public static int m_isPurchasingResponseCode;
	/**
	 * True only on the path where the store returned purchase data and a signature.
	 */
	public static boolean m_isPurchasingSucceed;
    public static int m_nextStartId;
	public static String m_purchaseName;
	/**
	 * Defaults to "(N)" at the start of each purchase and is replaced on the failure paths that
	 * report a code.
	 */
	public static String m_purchaseFailReason;
	public static String m_purchaseData;
	public static String m_purchasePayload;
	public static String m_purchaseSignature;
	
	/**
	 * Null until the binding connects and null again after a disconnect; the IAP methods that
	 * check it fail early with a RemoteException.
	 */
	public static IInAppBillingService m_billingService;
	/**
	 * A disconnect clears both the service and the bound flag, so onDestroy does not unbind a
	 * connection that is already gone.
	 */
	public static ServiceConnection m_serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            m_billingService = null;
            m_billingServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            m_billingService = IInAppBillingService.Stub.asInterface(service);
        }
    };

	/**
	 * Reads RESPONSE_CODE from the result intent: a missing code counts as 0 (OK), a Long is
	 * narrowed to int, and any other type is logged and also treated as 0.
	 */
	int getResponseCodeFromIntent(Intent i) {
		Object o = i.getExtras().get("RESPONSE_CODE");
		if (o == null) {
			Log.i("Moderato", "Intent with no response code, assuming OK (known issue)");
			return 0;
		}
		else if (o instanceof Integer)
			return ((Integer)o).intValue();
		else if (o instanceof Long)
			return (int)((Long)o).longValue();
		else {
			Log.i("Moderato", "Unexpected type for intent response code.");
			Log.i("Moderato", o.getClass().getName());
			return 0;
		}
	}
	
	/**
	 * Same rules as getResponseCodeFromIntent, applied to the bundles returned by the billing
	 * service.
	 */
	public static int getResponseCodeFromBundle(Bundle b) {
		Object o = b.get("RESPONSE_CODE");
		if (o == null) {
			Log.i("Moderato", "Bundle with null response code, assuming OK (known issue)");
			return 0;
		}
		else if (o instanceof Integer)
			return ((Integer)o).intValue();
		else if (o instanceof Long)
			return (int)((Long)o).longValue();
		else {
			Log.i("Moderato", "Unexpected type for bundle response code.");
			Log.i("Moderato", o.getClass().getName());
			return 0;
		}
	}

	/**
	 * Lists the owned in-app purchases through billing API version 3 and tries to consume them in
	 * order. It returns after the first successful consume, so one call consumes at most one
	 * purchase; a failed consume is logged and the loop moves on. All errors are swallowed.
	 */
	public static void IAP_RemoveReceipt()
	{
	    try {
			if (m_billingService == null)
				throw new RemoteException("billing service not connected");
	    	Bundle b = m_billingService.getPurchases(3,
	                m_this.getPackageName(), "inapp", null);

	   		int response = getResponseCodeFromBundle(b);

	   		if (response == 0) {
                ArrayList<String> mySkus = b.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                for (int i = 0; i < purchaseDataList.size(); ++i) {
                	String sku = mySkus.get(i);
                	String purchaseData = purchaseDataList.get(i);

                	JSONObject o = new JSONObject(purchaseData);
                	// Takes the "token" field when present and otherwise falls back to
                	// "purchaseToken": {"purchaseToken":"abc"} yields "abc".
                	String token = o.optString("token", o.optString("purchaseToken"));
            		int response1 = m_billingService.consumePurchase(3, m_this.getPackageName(), token);
            		if (response1 == 0) {
            			return;
					}
                	Log.i("Moderato", "Failed to consumed sku: " + sku);
                }
	   		}
	    } catch (JSONException | RemoteException e) {
	    }

		return;
	}

	/**
	 * Turns the result of the store purchase screen into the polled flags and purchase strings; it
	 * returns true when the store answered OK, even if the data were missing.
	 */
	public boolean handleInAppBillingActivityResult(int requestCode, int resultCode, Intent data) {
		// The store can answer with no intent at all, for example when the user backs out.
		if (data == null)
			data = new Intent().putExtras(new Bundle());
		int responseCode = getResponseCodeFromIntent(data);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// On success, the completion and success flags are set first, then the owned purchases are
		// read again to fill the purchase data, signature and payload; with several owned
		// purchases, the last one in the list wins. m_purchaseName is not set on this path.
		if (resultCode == Activity.RESULT_OK && responseCode == 0) {
			if (purchaseData != null && dataSignature != null) {
				m_isPurchasingComplete1 = true;
				m_isPurchasingComplete2 = true;
				m_isPurchasingSucceed = true;

			    try {
			    	Bundle b = m_billingService.getPurchases(3,
			                m_this.getPackageName(), "inapp", null);

			   		int response = getResponseCodeFromBundle(b);

			   		if (response == 0) {
		                ArrayList<String> purchaseDataList = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		                ArrayList<String> mySignatures = b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

		                for (int i = 0; i < purchaseDataList.size(); ++i) {
		                	m_purchaseData = purchaseDataList.get(i);
		                	m_purchaseSignature = mySignatures.get(i);

		                	JSONObject o = new JSONObject(m_purchaseData);
		                	String payload = o.optString("developerPayload");
		               		Log.i("Moderato", "payload purchase id is " + payload);

		    				m_purchasePayload = payload;
		                }
			   		}
			    } catch (JSONException | RemoteException e) {
			    }

	            return true;
			}

			// An OK result without data or signature still completes the purchase, but
			// m_isPurchasingSucceed keeps the false set by requestPurchaseToGooglePlay, so
			// isSucceedToPurchaseFromGooglePlay returns 0.
			Log.i("Moderato", "BUG: either purchaseData or dataSignature is null.");
			Log.i("Moderato", "Extras: " + data.getExtras().toString());
			m_isPurchasingComplete1 = true;
			m_isPurchasingComplete2 = true;
	        return true;
		} else if (resultCode == Activity.RESULT_OK) {
			Log.i("Moderato", "Result code was OK but in-app billing response was not OK: " + responseCode);
			m_purchaseFailReason = "GooglePlay buyIntent result " + responseCode;
		} else if (resultCode == Activity.RESULT_CANCELED) {
			Log.i("Moderato", "Purchase canceled - Response: " + responseCode);
			m_purchaseFailReason = "(PC" + responseCode + ")";
		} else {
			Log.i("Moderato", "Purchase failed. Result code: " + Integer.toString(resultCode)
					+ ". Response: " + responseCode);
		}

		m_isPurchasingComplete1 = true;
		m_isPurchasingComplete2 = true;

		m_isPurchasingSentToServer = false;
		m_isPurchasingResponseCode = -1;
		m_isPurchasingSucceed = false;

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes each result by request code: billing, Google sign-in resolution, token
		// authorization, Play Services recovery, the leaderboard and achievement screens, Kakao
		// login and the permission stage; any other code goes to the Facebook callback manager.
		if (requestCode == RC_BILLING)
			handleInAppBillingActivityResult(requestCode, resultCode, data);
		else if (requestCode == RC_SIGN_IN) {
			// If the error resolution was not successful we should not resolve further.
			mIntentInProgress = false;
			mResolvingConnectionFailure = false;
			// A failed resolution clears mSignInClicked, so the reconnect below lands in the plain
			// LOGIN_FAILED branch of onConnectionFailed instead of starting another resolution.
			if (resultCode != RESULT_OK) {
				mSignInClicked = false;
				mGooglePlusState = "RESOLUTION_INTENT_RESULT_FAILED";
			}

			Log.i("Moderato", "RESOLUTION_INTENT_RESULT_FAILED Try reconnect");
			mGoogleApiClient.connect();
		} else if (requestCode == RC_AUTHORIZATION) {
			// After the user approves the token scope, reconnecting runs onConnected again, which
			// asks for the token anew.
			if (resultCode == RESULT_OK) {
				Log.i("Moderato", "RC_AUTHORIZATION Success");
				mGoogleApiClient.connect();
			} else {
				Log.i("Moderato", "RC_AUTHORIZATION Failed");
				mGooglePlusState = "ERROR_AUTH";
			}
		} else if (requestCode == RC_RECOVER_PLAY_SERVICES) {
			Log.i("Moderato", "RC_RECOVER_PLAY_SERVICES");
			// Cancelling the Play Services recovery screen closes the activity.
			if (resultCode == RESULT_CANCELED)
				finish();
		} else if (requestCode == RC_LEADERBOARD) {
			// When the leaderboard screen returns result code 10001, the client disconnects, the
			// account fields are cleared and the state becomes LOGOUT.
			if (resultCode == 10001) {
				Log.i("Moderato", "Google Play Game Service Signed out");
				mGoogleApiClient.disconnect();

				mAccountId = null;
				mAccountName = null;
				mAccessToken = null;
				mGooglePlusState = "LOGOUT";
			}
	    } else if (requestCode == RC_ACHIEVEMENT) {
			// The achievements screen gets the same handling for result code 10001.
			if (resultCode == 10001) {
				Log.i("Moderato", "Google Play Game Service Signed out");
				mGoogleApiClient.disconnect();

				mAccountId = null;
				mAccountName = null;
				mAccessToken = null;
				mGooglePlusState = "LOGOUT";
			}
	    } else if (requestCode == RC_KAKAO_LOGIN) {
			Log.i("kakao", "Kakao Login Activity result " + resultCode);
			// A successful Kakao login is followed by a profile request that treats failures as
			// login failures; any other result sets the flag that makes KakaoGetSessionState
			// report FAILED.
			if (resultCode == KakaoLoginActivity.RESULT_SUCCESS)
				m_this.kakao_requestMe(true);
			else {
					m_kakaoLoginFailed = true;
					Log.i("kakao", "Kakao Login failed ");
			}
	    } else if (requestCode == RC_REQUEST_PERMISSION) {
			// Second permission stage: the intermediate activity has returned, so the system
			// prompt is shown for the permissions saved by RequestPermission.
			ActivityCompat.requestPermissions(this, m_requestedPermissions, RC_ALL_PERMISSION);
		} else {
			m_callbackManager.onActivityResult(requestCode, resultCode, data);
	    }
	}

	/**
	 * Adds a SKU to the set that refreshStoreProductInfo queries; the set keeps one copy of each.
	 */
	public static void registerStoreProductID(String productName) {
		Log.i("Moderato", "registerStoreProductID " + productName);
		m_registeredSkuList.add(productName);
	}

	/**
	 * Does nothing when every registered SKU already has cached details, for example 3 registered
	 * and 3 cached. With nothing registered it goes on, but the query loop has nothing to do.
	 */
	public static void refreshStoreProductInfo() {
		if (m_registeredSkuList.size() > 0 && m_registeredSkuList.size() == m_skuInfo.size())
			return;

		ArrayList<String> skuList;
		try {
			Log.i("Moderato", "refreshStoreProductInfo do query");

			skuList = new ArrayList<String>();

			Iterator<String> it = m_registeredSkuList.iterator();
			while (it.hasNext()) {
				String sku = it.next();

				Log.i("Moderato", " efreshStoreProductInfo add " + sku);

				skuList.add(sku);
			}
		} catch (Exception e) {
			Log.i("Moderato", "refreshStoreProductInfo getSkuDetails failed");
			return;
		}
		// SKUs are queried in chunks of at most 19 per request: 45 registered SKUs make requests
		// of 19, 19 and 7. removeAll takes out exactly the chunk, because SKUs from a set are
		// unique.
		while (skuList.size() > 0) {
			try {
				// query at most 19 products per request
				ArrayList<String> skuSubList = new ArrayList<String>(skuList.subList(0, Math.min(19, skuList.size())));
				skuList.removeAll(skuSubList);

				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuSubList);
				Bundle skuDetails = m_billingService.getSkuDetails(3, m_this.getPackageName(),
						"inapp", querySkus);

				// A bundle without DETAILS_LIST gives a null responseList; the loop below then
				// throws, and the outer catch ends the refresh.
				if (!skuDetails.containsKey("DETAILS_LIST")) {
					int response = getResponseCodeFromBundle(skuDetails);
				}

				ArrayList<String> responseList
					= skuDetails.getStringArrayList("DETAILS_LIST");

				// Each detail entry is cached under its productId; an entry that fails to parse
				// ends the whole refresh, keeping the entries cached before it.
				for (String thisResponse : responseList) {
					try {
						JSONObject object = new JSONObject(thisResponse);
						String sku = object.getString("productId");
						m_skuInfo.put(sku, object);
						Log.i("Moderato","sku received " + sku);
					} catch (Exception e) {
						return;
					}
				}
			} catch (Exception e) {
				Log.i("Moderato", "refreshStoreProductInfo getSkuDetails failed");
				return;
			}
		}
	}

	/**
	 * Resets all purchase state, asks the billing service for a buy intent and launches it;
	 * prepurchaseID goes in as the developer payload, which the result handling later reads back
	 * into m_purchasePayload. Native code then polls isCompletedToPurchaseFromGooglePlay.
	 */
	public static void requestPurchaseToGooglePlay(String productName, String prepurchaseID) {
		Log.i("Moderato", "requestPurchaseToGooglePlay : " + productName);

		m_purchaseName  = "";
		m_purchaseData = "";
		m_purchaseSignature = "";
		m_purchaseFailReason = "(N)";
		m_purchasePayload = "";
		m_isPurchasingComplete1 = false;
		m_isPurchasingComplete2 = false;
		m_isPurchasingSentToServer = false;
		m_isPurchasingResponseCode = -1;
		m_isPurchasingSucceed = false;

	    try {
			if (m_billingService == null)
				throw new RemoteException("billing service not connected");
			Bundle buyIntentBundle = m_billingService.getBuyIntent(3, m_this.getPackageName(),
					productName, "inapp", prepurchaseID);
			int response = getResponseCodeFromBundle(buyIntentBundle);
			// A nonzero code completes the purchase at once as a failure, with the reason built
			// from the code, for example "(GBI7)" for code 7.
			if (response != 0) {
				Log.i("Moderato", "!m_billingService.requestPurchase : " + response);

				m_isPurchasingComplete1 = true;
				m_isPurchasingComplete2 = true;
				m_isPurchasingSentToServer = false;
				m_isPurchasingResponseCode = -1;
				m_isPurchasingSucceed = false;
				m_purchaseFailReason = "(GBI" + response + ")";
			} else {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// The purchase screen reports back to onActivityResult under RC_BILLING, which
				// passes it to handleInAppBillingActivityResult.
				m_this.startIntentSenderForResult(pendingIntent.getIntentSender(), RC_BILLING,
						new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
			}
		} catch (IntentSender.SendIntentException | RemoteException e) {
			// A missing service or a failure to launch completes the purchase as not succeeded,
			// keeping the reason "(N)".
			Log.i("Moderato", "requestPurchaseToGooglePlay failed : " + e);
			m_isPurchasingComplete1 = true;
			m_isPurchasingComplete2 = true;
	    }
	}

	public static int isPurchasingSentToServer() {
		return m_isPurchasingSentToServer ? 1 : 0;
	}

	/**
	 * Returns 1 once both completion flags are set, whatever the outcome.
	 */
	public static int isCompletedToPurchaseFromGooglePlay() {
		return m_isPurchasingComplete1 && m_isPurchasingComplete2 ? 1 : 0;
	}

	/**
	 * Returns 1 only when the purchase finished and succeeded.
	 */
	public static int isSucceedToPurchaseFromGooglePlay() {
		return m_isPurchasingComplete1 && m_isPurchasingComplete2 && m_isPurchasingSucceed ? 1 : 0;
	}

	public static int getPurchaseResponseCodeFromGooglePlay() {
		return m_isPurchasingResponseCode;
	}

	public static int IsDisconnectedStore() {
		return 0;
	}

	public static String IAP_GetProductName() {
		return m_purchaseName;
	}

	public static String IAP_GetPurchaseData() {
		return m_purchaseData;
	}

	public static String IAP_GetPurchasePayload() {
		return m_purchasePayload;
	}

	public static String IAP_GetSignature() {
		return m_purchaseSignature;
	}

	public static String IAP_GetFailReason() {
		return m_purchaseFailReason;
	}

	/**
	 * Returns 1 when the store lists at least one owned in-app purchase; any exception, including
	 * one from a service that is not connected, gives 0.
	 */
	public static int IAP_IsExistReceipt() {
		try {
	    	Bundle b = m_this.m_billingService.getPurchases(3,
	                m_this.getPackageName(), "inapp", null);

	   		int response = getResponseCodeFromBundle(b);

	   		if (response == 0) {
                ArrayList<String> purchaseDataList = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                if ((purchaseDataList.size() > 0)) {
                	return 1;
                }
	   		}
	    } catch (Exception e) {
	    }

		return 0;
	}

	/**
	 * Loads the first owned purchase into the same fields a fresh purchase fills, including its
	 * SKU name, so the native side can finish it; returns 1 only when one was found.
	 */
	public static int IAP_RestoreUnfinishedTransaction() {
		Log.i("Moderato", "try IAP_RestoreUnfinishedTransaction");

		int success = 0;

		try {
	    	Bundle b = m_this.m_billingService.getPurchases(3,
	                m_this.getPackageName(), "inapp", null);
	   		int response = getResponseCodeFromBundle(b);

	   		if (response == 0) {
                ArrayList<String> mySkus = b.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> mySignatures = b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                if (purchaseDataList.size() > 0) {
                	m_purchaseName = mySkus.get(0);
                	m_purchaseData = purchaseDataList.get(0);
                	m_purchaseSignature = mySignatures.get(0);

                	JSONObject o = new JSONObject(m_purchaseData);
                	String payload = o.optString("developerPayload");

               		Log.i("Moderato", "IAP_RestoreUnfinishedTransaction success");
               		Log.i("Moderato", "payload purchase id is " + payload);
                	success = 1;
                	m_purchasePayload = payload;
                }
	   		}
		} catch (Exception e) {
			Log.i("Moderato", "IAP_RestoreUnfinishedTransaction error " + e.toString());
		}

        return success;
	}

	public static void IAP_TrackPurchaseWithProductName(String storeProductName, String nfProductName, String prepurchaseID) {

	}

	/**
	 * Reports revenue only when refreshStoreProductInfo has cached the product's details. The
	 * price is converted from micros, so "1990000" becomes 1.99 in the cached currency, and is
	 * sent both as a Facebook purchase event and as an Adjust event with the given event token.
	 * Missing or unparsable fields end the method without logging anything.
	 */
	public static void IAP_TrackPurchaseWithStoreProductName( String storeProductName, String eventID ) {
		Log.i("Moderato", "IAP_TrackPurchaseWithStoreProductName " + storeProductName);

		JSONObject cachedProductInfo = m_skuInfo.get(storeProductName);

		if (cachedProductInfo != null) {
			String priceMicro;
			String currency;
			float price;
			try {
				Log.i("Moderato", "IAP_TrackPurchaseWithStoreProductName Price is already cached " + storeProductName);
				priceMicro = cachedProductInfo.getString("price_amount_micros");
				currency = cachedProductInfo.getString("price_currency_code");
				price = Float.parseFloat(priceMicro);
			} catch (Exception e) {
				return;
			}
			// Float division turns micro units into whole currency units: 1990000 / 1000000 =
			// 1.99.
			price /= 1000000;

			AppEventsLogger logger = AppEventsLogger.newLogger(m_this);
			Log.i("Moderato", "IAP_TrackPurchaseWithStoreProductName currency " + currency);
			Bundle parameters = new Bundle();
			parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
			parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
			parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, storeProductName);
			logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, price, parameters);

			AdjustEvent adjustevent = new AdjustEvent(eventID);
			adjustevent.setRevenue(price, currency);
			Adjust.trackEvent(adjustevent);
		} else
			Log.i("Moderato", "IAP_TrackPurchaseWithStoreProductName Price not cached " + storeProductName);
	}

	/**
	 * Only screenName is used, to build the profile URL.
	 */
	public static void OpenTwitter(int twitterID, String screenName) {
		m_this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/" + screenName)));
	}

    public static void OpenFacebook(String facebookID) {
		try
		{
			m_this.getApplication().getPackageManager().getPackageInfo("com.facebook.katana", 0);
			m_this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + facebookID)));
		}
		catch (Exception e) {
			m_this.startActivity(
					new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://www.facebook.com/" + facebookID)
					)
				);
		}
	}

    public static void OpenURL(String url) {
    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	m_this.startActivity(intent);
    }

    /**
     * Like playMovie, the page settings go through URLActivity's static fields, which must be set
     * before the activity starts.
     */
    public static void OpenURLByPage(String title, String backButtonName, String url, int orientation) {
    	URLActivity.m_url = url;
    	URLActivity.m_backButtonName = backButtonName;
    	URLActivity.m_orientation = orientation;

    	Intent intent = new Intent(m_this, URLActivity.class);
    	m_this.startActivity(intent);
    }

	/**
	 * Implemented in the native library loaded by the static initializer. CreateTextImage calls
	 * nativeOnCreateTextImage, onKeyDown calls nativeOnPressBackButton, and the friend list
	 * callbacks call nativeOnAddKakaoFriend once per friend.
	 */
	public static native void nativeDone();
	public static native void nativeOnCreateTextImage(int width, int height, byte[] pixels);
	public static native void nativeOnChangeCouponID(String id);
	public static native void nativeOnCheckedBanner(int id, int isNew);
	public static native void nativeOnReceivePushToken(String token);
	public static native void nativeOnSucceedToSendMessage(int timestamp);
	public static native void nativeOnFailedToReceiveHttpRequest(int requestID);
	public static native void nativeOnReceivedHttpRequest(int requestID, String response, int responseSize);
	public static native void nativeOnReceiveIAPNotifyID(String id);
	public static native void nativeOnPressBackButton();
	public static native void nativeOnAddKakaoFriend(String kakaoId, String uuid, String nickname, String profileImage, boolean isBlocked, boolean uid6);
	public static native void nativeOnAddKakaoFriendComplete();

	public static void SetPublicKey(String key) {
	}

	/**
	 * Start and stop switch the render mode of the GL view built in Initialize; calling them
	 * earlier throws.
	 */
	public static void StartRendering() {
		mGLView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	public static void StopRendering() {
		mGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	/**
	 * Despite the name, this returns the app's external cache directory; if that directory is
	 * unavailable, string concatenation turns the null into "null".
	 */
	public static String GetExternalStorageDirectory() {
		return "" + m_this.getExternalCacheDir();
	}

	/**
	 * The app's external files directory as a string, with the same "null" result when
	 * unavailable.
	 */
	public static String GetExternalFileDirectory() {
		return "" + m_this.getExternalFilesDir(null);
	}

	/**
	 * Walks the tree and deletes files but keeps directories, so subdirectories remain, empty. An
	 * exception, including one from an unreadable directory whose listing is null, silently ends
	 * the walk at that level.
	 */
	public static void _ClearCache(File dir) {
	    File[] children = dir.listFiles();

	    try {
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory())
					_ClearCache(children[i]);
				else
					children[i].delete();
	        }
	    } catch(Exception e) {}
	}

	public static void ClearCache() {
		_ClearCache(m_this.getExternalCacheDir());
	}

	/**
	 * Returns 1 only when external storage is mounted read-write.
	 */
	public static int IsExistSDCard() {
		boolean isSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		return isSDCard ? 1 : 0;
	}

	/**
	 * Serializes the preference helpers below, which can be called from native threads as well as
	 * the UI thread.
	 */
	private final static Object staticLock = new Object();

    public static String GetUUID() {
		// Returns the device's ANDROID_ID setting.
		return Settings.Secure.getString(m_this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Returns the telephony device ID, or "" when there is no telephony service or it reports no
	 * ID.
	 */
	public static String GetIMEI() {
		String identifier = "";
		TelephonyManager tm = (TelephonyManager) m_this.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null)
			identifier = tm.getDeviceId();
		if (identifier == null) 
			identifier = "";
		
		return identifier;
	}

	public static String GetReferrer() {
		// Reads the "referrer" value that the deferred app link callback in Initialize stores in
		// the same "pref" file.
		return GetAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE).getString("referrer", "");
	}

	public static String GetPushToken() {
		// Reads "registration_id" from the default shared preferences, returning "" when it is
		// absent.
		return PreferenceManager.getDefaultSharedPreferences(GetAppContext()).getString("registration_id", "");
	}

	/**
	 * All four helpers use the "pref" file in MODE_MULTI_PROCESS under staticLock; a missing
	 * string reads as "".
	 */
	public static String GetSharedPreference(String key) {
		synchronized (staticLock) {
			SharedPreferences pref = m_this.getSharedPreferences("pref", Context.MODE_MULTI_PROCESS);
			String value = pref.getString(key,"");
			if (null == value)
				value = "";

			return value;
		}
	}

	/**
	 * A missing int reads as 0, which is why an unset navigation mode means mode 0.
	 */
	public static int GetSharedPreferenceInt(String key) {
		synchronized (staticLock) {
			SharedPreferences pref = m_this.getSharedPreferences("pref", Context.MODE_MULTI_PROCESS);
			return pref.getInt(key, 0);
		}
	}

	/**
	 * commit writes synchronously, so the value is on disk before the method returns.
	 */
	public static void SetSharedPreference(String key, String newvalue) {
		synchronized (staticLock) {
			SharedPreferences pref = m_this.getSharedPreferences("pref", Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(key, newvalue);
			editor.commit();
		}
	}

	public static void SetSharedPreferenceInt(String key, int newvalue) {
		synchronized (staticLock) {
			SharedPreferences pref = m_this.getSharedPreferences("pref", Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt(key, newvalue);
			editor.commit();
		}
	}

    public static final String ROOTING_PATH_1 = "/system/bin/su";
    public static final String ROOTING_PATH_2 = "/system/xbin/su";
    public static final String ROOTING_PATH_3 = "/system/app/SuperUser.apk";
    public static final String ROOTING_PATH_4 = "/data/data/com.noshufou.android.su";

    /**
     * Each rooting path is prefixed with ROOT_PATH, the external storage root.
     */
    public static String[] RootFilesPath = {ROOT_PATH + ROOTING_PATH_1, ROOT_PATH + ROOTING_PATH_2, ROOT_PATH + ROOTING_PATH_3, ROOT_PATH + ROOTING_PATH_4};

    private static RootChecker m_rootChecker;

    /**
     * Builds one File per path, in the same order as the input.
     */
    static File[] createFiles(String[] sfiles) {
        File[] rootingFiles = new File[sfiles.length];

        for (int i = 0; i < sfiles.length; i++)
        	rootingFiles[i] = new File(sfiles[i]);

        return rootingFiles;
    }

    // true as soon as any of the given files exists
    static boolean checkRootingFiles(File... file) {
    	boolean result = false;

        for (File f : file) {
			if (f != null && f.exists() && f.isFile()) {
				result = true;
				break;
			}

			result = false;
        }

        return result;
    }

    /**
     * Delegates to the RootChecker created in onCreate, and returns false before it exists.
     */
    public static boolean IsRootedOS() {
        return m_rootChecker != null ? m_rootChecker.isRooted() : false;
    }

    /**
     * The certificate's MD5 fingerprint from SigningKey, or null when no application context is
     * available.
     */
    public static String GetPackageSignatgure() {
	    Context context = GetAppContext();

		return context != null ? SigningKey.getCertificateMD5Fingerprint(context) : null;
	}

    /**
     * Walks every installed application, logging its process and package names, and returns 1 at
     * the first package or process name that contains name as a substring; for example, "camera"
     * matches "com.android.camera2".
     */
    public static int IsExistApp(String name) {
    	PackageManager pm = m_this.getApplication().getPackageManager();
    	List<ApplicationInfo> appList = pm.getInstalledApplications(0);
    	
    	int nSize = appList.size();
    	for (int index = 0; index < nSize; ++index) {
    		Log.i("Moderato", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> packageName");
    		if (appList.get(index).processName != null) {
        		Log.i("Moderato", appList.get(index).processName);
			}
    		if (appList.get(index).packageName != null) {
        		Log.i("Moderato", appList.get(index).packageName);
			}
    		
    		if (appList.get(index).packageName.indexOf(name) != -1) {
    			return 1;
    		} else if (appList.get(index).processName.indexOf(name) != -1) {
    			return 1;
    		}
    	}
    	return 0;
    }

    /**
     * Renders one line of white, bold, antialiased text into an ARGB_8888 bitmap exactly as wide
     * as the measured text and as tall as the font's top to bottom extent, then hands the raw
     * pixels to native code. Empty text measures 0 wide, so no bitmap is made and 0 is returned.
     */
    public static int CreateTextImage(String text, String fontName, int fontSize)
	{
		int success = 0;

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(fontSize);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.create(fontName, Typeface.BOLD));
		paint.setTextAlign(Paint.Align.LEFT);

        final Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Both sizes round up: a measured width of 28.3 with top -34 and bottom 9 gives a 29 by 43
        // bitmap.
        final int realWidth = (int) Math.ceil(paint.measureText(text, 0, text.length()));
        final int realHeight = (int) Math.ceil(fontMetricsInt.bottom - fontMetricsInt.top);

		if (realWidth > 0 && realHeight > 0) {
			final Bitmap bitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);

			final Canvas canvas = new Canvas(bitmap);

			// Drawing at y = -top places the baseline so that the font's highest point lands on
			// row 0; GetFontMaxTop returns the same distance.
			canvas.drawText(text, 0, -fontMetricsInt.top, paint);

			// Four bytes per pixel, so 29 by 43 gives 4988 bytes; copyPixelsToBuffer copies the
			// pixel memory as it is, and the buffer is set to native byte order for the native
			// reader.
			byte[] pixels = new byte[bitmap.getWidth() * bitmap.getHeight() * 4];

			ByteBuffer buf = ByteBuffer.wrap(pixels);
			buf.order(ByteOrder.nativeOrder());

			bitmap.copyPixelsToBuffer(buf);
			nativeOnCreateTextImage(bitmap.getWidth(), bitmap.getHeight(), pixels);

			success = 1;
		}

		return success;
	}

	/**
	 * Same Paint setup as CreateTextImage so the metrics match; returns descent minus ascent, the
	 * line height without the extra top and bottom margins.
	 */
	public static int GetFontMaxBBox(String fontName, int fontSize)
	{
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(fontSize);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.create(fontName, Typeface.BOLD));
		paint.setTextAlign(Paint.Align.LEFT);

		final Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		return (int) Math.ceil(fontMetricsInt.descent - fontMetricsInt.ascent);
	}

	/**
	 * The distance from the baseline up to the font's top, as a positive number; CreateTextImage
	 * uses the same value as the baseline offset.
	 */
	public static int GetFontMaxTop(String fontName, int fontSize)
	{
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(fontSize);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.create(fontName, Typeface.BOLD));
		paint.setTextAlign(Paint.Align.LEFT);

		final Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		return (int) Math.ceil(-fontMetricsInt.top);
	}

	/**
	 * The distance from the baseline up to the font's ascent, as a positive number, which is never
	 * more than GetFontMaxTop.
	 */
	public static int GetFontMaxAscent(String fontName, int fontSize)
	{
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(fontSize);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.create(fontName, Typeface.BOLD));
		paint.setTextAlign(Paint.Align.LEFT);

		final Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		return (int) Math.ceil(-fontMetricsInt.ascent);
	}

	/**
	 * Kills the process at once, without releasing the wake lock and without lifecycle callbacks.
	 */
	public static void ExitApp() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private GoogleApiClient mGoogleApiClient;
	/**
	 * The last connection failure; resolveSignInError uses it to start the resolution UI on the
	 * second attempt.
	 */
	private ConnectionResult mConnectionResult;
	/**
	 * True while a resolution screen is open, so onConnectionFailed ignores the failures that come
	 * in meanwhile.
	 */
	private boolean mIntentInProgress;
	/**
	 * True once GooglePlusLogIn asks for a sign-in; it decides whether onConnectionFailed starts a
	 * resolution or just reports LOGIN_FAILED.
	 */
	private boolean mSignInClicked;
	private boolean mAutoStartSignInflow = true;
	private boolean mResolvingConnectionFailure = false;
	boolean mFirst = true;

	private Object mGooglePlustSyncObject;
	private MediaPlayer mPlayer;
	private SurfaceHolder mSh;

	/**
	 * Request codes that onActivityResult tells apart; they must stay different from each other
	 * and from RC_REQUEST_PERMISSION.
	 */
	private static final int RC_BILLING = 20005;
	private static final int RC_SIGN_IN = 20000;
	private static final int RC_AUTHORIZATION = 20001;
	private static final int RC_RECOVER_PLAY_SERVICES = 20002;
	private static final int RC_LEADERBOARD = 20003;
	private static final int RC_ACHIEVEMENT = 20004;
	private static final int RC_KAKAO_LOGIN = 20006;

	private String mAccountName;
	private String mAccessToken;
	private String mAccountId;
	/**
	 * State string returned to native code: INITIALIZED, TRY_LOGIN, TRY_FIRST_LOGIN,
	 * TRY_SECOND_LOGIN, LOGIN_SUCCESS, LOGOUT and the various failure names set below.
	 */
	private String mGooglePlusState;

	/**
	 * Without a stored failure, this starts a plain connect when the client is neither connecting
	 * nor connected. With a stored failure that has a resolution, it launches the resolution
	 * screen under RC_SIGN_IN; without a resolution, it gives up with
	 * LOGIN_FAILED_WITH_NO_RESOLUTION.
	 */
	private void resolveSignInError() {
		if (mConnectionResult == null) {
			Log.i("Moderato", "try connect");

			boolean connecting = mGoogleApiClient.isConnecting();
	        boolean connected = mGoogleApiClient.isConnected();

			if (!connecting && !connected) {
				mGooglePlusState = "TRY_FIRST_LOGIN";

				mIntentInProgress = false;
				mGoogleApiClient.connect();

				Log.i("Moderato", "try connect end");
			}
		} else {
	    	mGooglePlusState = "TRY_SECOND_LOGIN";

			if (mConnectionResult.hasResolution()) {
				Log.i("Moderato", "googleplus signin WE HAVE RESOLUTION");

				try {
					mIntentInProgress = true;
					mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
				} catch (IntentSender.SendIntentException e) {
					Log.i("Moderato", "googleplus signin SendIntentException");
					// The intent was canceled before it was sent.  Return to the default
					// state and attempt to connect to get an updated ConnectionResult.
					mIntentInProgress = false;

					mGooglePlusState = "RESOLUTION_INTENT_START_FAILED";
					// A resolution intent that could not be sent is followed by a fresh connect,
					// which produces an updated ConnectionResult.
					mGoogleApiClient.connect();
				} catch (Exception e) {
					Log.i("Moderato", "googleplus signin Unknown exception " + e);
					mGooglePlusState = "FAILED " + e.toString();
					mIntentInProgress = false;
				}
			} else {
				mGooglePlusState = "LOGIN_FAILED_WITH_NO_RESOLUTION";
				Log.i("Moderato", "googleplus signin WE HAVE NO RESOLUTION... SAD");
			}
		}
	}

	/**
	 * A failure without a resolution shows the Play Services error dialog and ends in
	 * LOGIN_FAILED. A failure during an open resolution is ignored. Otherwise the result is stored
	 * and resolved only when the user asked to sign in.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.i("Moderato", "googleplus signin onconnectionfailed");

		if (!result.hasResolution()) {
	      // show the localized error dialog.
	      GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0).show();
	      mGooglePlusState = "LOGIN_FAILED";
	      return;
		} else if (mIntentInProgress) {
			return;
		}

	    mConnectionResult = result;

	    if (mSignInClicked) {
			Log.i("Moderato", "try reconnect");
			resolveSignInError();
		} else {
	    	Log.i("Moderato", "googleplus signin connection failed 2");
			mGooglePlusState = "LOGIN_FAILED";
		}
	}

	/**
	 * On connect, the account ID, account name and token are fetched in an AsyncTask, because
	 * GoogleAuthUtil.getToken blocks and may not run on the main thread.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		Log.i("Moderato", "onConnected");

	  	mSignInClicked = false;

        // Start an AsyncTask to get the auth token.
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

	    	@Override
	      	protected String doInBackground(Void... params) {
	        	String clientID = "000000000000-placeholder.apps.googleusercontent.com";

	        	// The "audience:server:client_id:" scope asks for a token meant for that server
	        	// client ID.
	        	final String scopes = "audience:server:client_id:" + clientID;
	        	String accessToken = null;

				String str  = null;
				
				if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
					Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
					
					mAccountId = currentPerson.getId();
					Log.i("Moderato", "google account id " + mAccountId);
					
				} else {
					Log.i("Moderato", "google cannot get account id");
				}

				mAccountName = Plus.AccountApi.getAccountName(mGoogleApiClient);

	        	boolean userRecovarableError = false;

				try {
					accessToken = GoogleAuthUtil.getToken(MainActivity.this, mAccountName, scopes);
				} catch (IOException transientEx) {
					// Network or server error, try later
					mGooglePlusState = "ERROR_IO";
					Log.i("Moderato", "IOException");
					return str;
				} catch (UserRecoverableAuthException e) {
					Log.i("Moderato", "UserRecoverableAuthException");
					// Recover (with e.getIntent())
					Intent recoveryIntent = e.getIntent();
					startActivityForResult(recoveryIntent, RC_AUTHORIZATION);
					userRecovarableError = true;
				} catch (GoogleAuthException authEx) {
					Log.i("Moderato", "GoogleAuthException");
					mGooglePlusState = "ERROR_AUTH";
					return str;
				} catch (Exception e) {
					Log.i("Moderato", "Other Exception");
					mGooglePlusState = "ERROR_OTHER";
					throw new RuntimeException(e);
				}
				
				// The token and LOGIN_SUCCESS are stored only when no recovery screen was started.
				if (!userRecovarableError) {
					mAccessToken = accessToken;
					mGooglePlusState = "LOGIN_SUCCESS";
					str = accessToken;
				} else {
					Log.i("Moderato", "GoogleLogin recoverable error");
				}

	        	return str;
	      	}

		    @Override
		    protected void onPostExecute(String token) {
				Log.i("Moderato", "account name " + mAccountName);
				if (mAccessToken != null)
					Log.i("Moderato", "access token received");
		    }
		 };

	  	// execute async task
	  	task.execute();
	}

	/**
	 * The account getters return "" until onConnected has filled their fields and after any logout
	 * has cleared them.
	 */
	public String GooglePlusGetId() {
		if (mAccountId == null)
			return "";

		synchronized (mAccountId) {
			return mAccountId;
		}
	}

	public String GooglePlusGetAccount() {
		Log.i("Moderato", "GooglePlusGetAccount");
		if (mAccountName == null)
			return "";

		synchronized (mAccountName) {
			return mAccountName;
		}
	}

	public String GooglePlusGetToken() {
		Log.i("Moderato", "GooglePlusGetToken");
		if (mAccessToken == null)
			return "";

		synchronized (mAccessToken) {
			return mAccessToken;
		}
	}

	public String GooglePlusGetCurrentState() {
		// Reports NOT_INITIALIZED until InitGooglePlus has built the client.
		if (mGoogleApiClient == null)
			return "NOT_INITIALIZED";

		return mGooglePlusState;
	}

	/**
	 * Runnable that shows the Play Services error dialog on the UI thread; a cancel of that
	 * dialog's screen comes back as RC_RECOVER_PLAY_SERVICES and closes the activity.
	 */
	class GooglePlayServiceShowErrorTask implements Runnable {
		GooglePlayServiceShowErrorTask(int status) {
			m_status = status;
		}

		int m_status;

		public void run()
		{
			GooglePlayServicesUtil.getErrorDialog(m_status, m_this, RC_RECOVER_PLAY_SERVICES).show();
		}
    }

	/**
	 * Returns 1 when Play Services are ready. Otherwise it returns 0, after posting a repair
	 * dialog to the UI thread when the user can fix the problem.
	 */
	public int IsGooglePlayServicesAvailable() {
		Log.i("Moderato", "IsGooglePlayServicesAvailable");
	    int status=GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

	    if (status != ConnectionResult.SUCCESS) {
	    	Log.i("Moderato", "IsGooglePlayServicesAvailable : Not available");

	        if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
		    	Log.i("Moderato", "IsGooglePlayServicesAvailable : RecoverableError");

            	GooglePlayServiceShowErrorTask task = new GooglePlayServiceShowErrorTask(status);
            	this.runOnUiThread(task);
	        }

	        return 0;
	    } else {
	        return 1;
	    }
	}

	/**
	 * Starts a sign-in only when Play Services are available, the client exists and it is idle;
	 * that path clears the account fields, sets TRY_LOGIN and marks the sign-in as asked for. A
	 * connected or connecting client is left alone.
	 */
	public void GooglePlusLogIn() {
		Log.i("Moderato", "GooglePlusLogIn");
		if (IsGooglePlayServicesAvailable() == 0) {
			mGooglePlusState = "NOT_AVAILABLE";
			return;
		}

		if (mGoogleApiClient == null) {
			Log.i("Moderato", "GooglePlusLogIn is null");
			return;
		}

		boolean connecting = mGoogleApiClient.isConnecting();
        boolean connected = mGoogleApiClient.isConnected();

		if (!connecting && !connected) {
			mAccountId = null;
			mAccountName = null;
			mAccessToken = null;
			mGooglePlusState = "TRY_LOGIN";

	    	mSignInClicked = true;
			resolveSignInError();
		} else if (connected) {
			Log.i("Moderato", "GooglePlusLogIn: already connected");
		} else if (connecting) {
			Log.i("Moderato", "GooglePlusLogIn: busy to connecting");
		}
    }

	/**
	 * Acts only on a connected client: clearing the default account makes the next sign-in ask for
	 * an account again, and the account fields are cleared at once.
	 */
	public void GooglePlusLogOut() {
		Log.i("Moderato", "GooglePlusLogOut");

		if (mGoogleApiClient == null || !mGoogleApiClient.isConnected())
			return;

		mSignInClicked = false;
		Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);

		mGoogleApiClient.disconnect();

		mAccountId = null;
		mAccountName = null;
		mAccessToken = null;
		mGooglePlusState = "LOGOUT";
	}

	/**
	 * Revokes the app's access on the server; the state reads TRY_COMPLETE_LOGOUT until the
	 * callback clears the account fields and sets LOGOUT.
	 */
	public void GooglePlusCompleteLogOut() {
		mGooglePlusState = "TRY_COMPLETE_LOGOUT";

		Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);

		Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient)
          .setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
              @Override
              public void onResult(com.google.android.gms.common.api.Status status) {
  				mAccountId = null;
  				mAccountName = null;
  				mAccessToken = null;
  				mGooglePlusState = "LOGOUT";
              }

          });
	}

	/**
	 * Submits only when the client is connected and the state is LOGIN_SUCCESS; returns 1 when
	 * submitted and 0 otherwise.
	 */
	public int GooglePlusSubmitScore(String leaderboardID, int score) {
		Log.i("Moderato", "GooglePlusSubmitScore " + leaderboardID);
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mGooglePlusState == "LOGIN_SUCCESS") {
			Games.Leaderboards.submitScore(mGoogleApiClient, leaderboardID, score);
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Opens the leaderboard screen under RC_LEADERBOARD, whose result can sign the user out.
	 */
	public void GooglePlusShowLeaderboard(String leaderboardID) {
		Log.i("Moderato", "GooglePlusShowLeaderboard " + leaderboardID);
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mGooglePlusState == "LOGIN_SUCCESS") {
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, leaderboardID), RC_LEADERBOARD);
		}
	}

	/**
	 * Unlocks an achievement under the same conditions as GooglePlusSubmitScore.
	 */
	public int GooglePlusSubmitAchievement(String achievementID) {
		Log.i("Moderato", "GooglePlusSubmitAchievement " + achievementID);
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mGooglePlusState == "LOGIN_SUCCESS") {
			Games.Achievements.unlock(mGoogleApiClient, achievementID);
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Needs only a connected client, not the LOGIN_SUCCESS state; the screen reports back under
	 * RC_ACHIEVEMENT.
	 */
	public void GooglePlusShowAchievement() {
		Log.i("Moderato", "GooglePlusShowAchievement");
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_ACHIEVEMENT);
		}
	}

	/**
	 * Builds the client once, with the Plus API and the "profile" scope; it connects later, in
	 * onStart or through GooglePlusLogIn.
	 */
	public void InitGooglePlus() {
		Log.i("Moderato", "InitGooglePlus");
	    // Initializing google plus api client
		if (mGoogleApiClient == null) {
			Log.i("Moderato", "InitGooglePlus Create");
		    mGoogleApiClient = new GoogleApiClient.Builder(this)
		            .addConnectionCallbacks(this)
		            .addOnConnectionFailedListener(this).addApi(Plus.API)
		            .addScope(new Scope("profile"))
		            .build();

			if (mGoogleApiClient != null) {
				Log.i("Moderato", "InitGooglePlus Create complete");
		    	mGooglePlusState = "INITIALIZED";
			}
		} else
			Log.i("Moderato", "GooglePlus Interface Already existed");
	}

	/**
	 * A suspended connection is reconnected straight away.
	 */
	@Override
	public void onConnectionSuspended(int cause) {

		Log.i("Moderato", "mGoogleApiClient suspended");
		mGoogleApiClient.connect();
	}

	/**
	 * The client connects whenever the activity becomes visible, and onStop disconnects it, so
	 * connection state follows visibility.
	 */
	@Override
	protected void onStart() {
	   super.onStart();

	   GoogleAnalytics.getInstance(this).reportActivityStart(this);

	   if (mGoogleApiClient != null)
	   	mGoogleApiClient.connect();

	}

	@Override
	protected void onStop() {
		super.onStop();

		GoogleAnalytics.getInstance(this).reportActivityStop(this);

		if (mGoogleApiClient != null)
	    	mGoogleApiClient.disconnect();
	}

	/**
	 * Stays "" until the task started by InitGoogleAd finishes, and also when no advertising ID
	 * could be read.
	 */
	public static String google_ad_id = "";

    /**
     * Reads the advertising ID on a background thread, since getAdvertisingIdInfo blocks. If the
     * lookup fails, idInfo stays null, and the NullPointerException from getId is caught, leaving
     * "".
     */
    public void InitGoogleAd()
	{
	  AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

	    	@Override
	      	protected String doInBackground(Void... params) {

				Log.i("Moderato", "try get google ad");

				AdvertisingIdClient.Info idInfo = null;
					try {
						idInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.this.getApplicationContext());
					} catch (GooglePlayServicesNotAvailableException e) {
						e.printStackTrace();
					} catch (GooglePlayServicesRepairableException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				String advertId = null;
				try{
					advertId = idInfo.getId();
				}catch (NullPointerException e){
					e.printStackTrace();
				}

				if (advertId == null) {
					google_ad_id = "";
				}
				else {
					google_ad_id = advertId;
				}

	        	return advertId;
	      	}
	 };

	  	// execute async task
	  	task.execute();
	}

	public static String GetAdvertisingID() {
		return google_ad_id;
	}

	/**
	 * Static so that the static SDK callbacks in Initialize and the instance getters share one
	 * token and user ID.
	 */
	private static String mFacebookToken;
	private static String mFacebookId;
    private CallbackManager m_callbackManager;
	private ShareDialog m_shareDialog;
	private AccessTokenTracker m_accessTokenTracker;
	private boolean mFacebookIsFetching;

	/**
	 * Resets the Facebook fields to the logged-out state.
	 */
	public void InitFacebook() {
		Log.i("Moderato", "InitFacebook");
		mFacebookId = "";
		mFacebookToken = "";
		mFacebookIsFetching = false;
	}

	/**
	 * Uses a still valid cached token when one exists; only otherwise does it mark a fetch in
	 * progress and start a login asking for public_profile and email.
	 */
	public void FacebookLogIn() {
		Log.i("Moderato", "FacebookLogin");
		if (FacebookRefreshCachedToken() == false) {
			Log.i("Moderato", "FacebookRequest");
			mFacebookIsFetching = true;

			LoginManager.getInstance().logInWithReadPermissions(
				this,
				Arrays.asList("public_profile", "email")
			);
		}
	}

	/**
	 * Logs out of the SDK and clears the local fields at once.
	 */
	public void FacebookLogOut() {
		Log.i("Moderato", "FacebookLogout");
		LoginManager.getInstance().logOut();

		mFacebookId = "";
		mFacebookToken = "";
		mFacebookIsFetching = false;
	}

	public String FacebookGetId() {
		return mFacebookId;
	}

	public String FacebookGetToken() {
		return mFacebookToken;
	}

	/**
	 * Reports SUCCESS only when a user ID is known and no login is in flight; every other case
	 * reads RETRIVING_INFO.
	 */
	public String FacebookGetCurrentState() {
		if (mFacebookId != "" && mFacebookIsFetching == false)
			return "SUCCESS";

		return "RETRIVING_INFO";
	}

	/**
	 * Returns true only for an unexpired cached token whose token string is not null, in which
	 * case the token and user ID are taken from it. An expired token leaves both fields unchanged,
	 * and no token at all sets the token to "".
	 */
	public boolean FacebookRefreshCachedToken() {
		boolean processed = false;

		AccessToken oldToken = AccessToken.getCurrentAccessToken();

		if (oldToken != null) {
			if (!oldToken.isExpired()) {
				mFacebookToken = oldToken.getToken();
				if (mFacebookToken == null) {
					mFacebookToken = "";
				} else {
					mFacebookId = oldToken.getUserId();

					Log.i("Moderato", "We have old facebook token");

					processed = true;
				}
			}
		} else {
			mFacebookToken = "";

			Log.i("Moderato", "We dont' have old facebook token ");
		}

		return processed;
	}

	/**
	 * m_kakaoLoginFailed makes KakaoGetSessionState report FAILED; m_kakaoErrCode is "" while a
	 * request is pending, "0" after success, or the error code; m_kakaoErrStr is appended to the
	 * FAILED state.
	 */
	private static boolean m_kakaoLoginFailed = false;
	private String m_kakaoErrCode = "0";
	private static String m_kakaoErrStr = "";

	/**
	 * Created fresh by KakaoReqeustFriends; the friend and chat getters dereference them, so that
	 * call must come first and its callbacks must have arrived before an index is read.
	 */
	private RegisteredFriendContext registeredFriendContext = null;
	private InvitableFriendContext invitableFriendContext = null;
	private GameMultichatContext gameMultichatContext = null;
	private InvitableFriendContext recommendedFriendContext = null;
	private FriendsInfo friendsInfo = null;
	private FriendsInfo appFriendsInfo = null;
	private FriendsInfo extendedFriendsInfo = null;
	private ChatInfos chatInfos = null;

	private static String mConversionData;

	/**
	 * Clears StaticContext only while it still points at this activity, so a newer activity's
	 * registration survives.
	 */
	void clearKakaoReference() {
		Activity currActivity = StaticContext.GetCurrentActivity();

		if (null != currActivity && currActivity.equals(this))
			StaticContext.SetCurrentActivity(null);
	}

	/**
	 * Fetches the Kakao user profile. With login true, a session or other failure sends the user
	 * to the login activity. A client error sets the failure state and finishes the activity, and
	 * an unregistered user is signed up and then fetched again.
	 */
	void kakao_requestMe(boolean login) {
		if (login)
			m_kakaoLoginFailed = false;

		UserManagement.requestMe(new MeResponseCallback() {

			@Override
			public void onFailure(ErrorResult errorResult) {
				final String message = "failed to get user info. msg=" + errorResult;
				Log.d("Moderato", "kakao requestMe failure " + message);
				Log.d("kakao", message);

				// A client error sets an error message key, marks login as failed and closes this
				// activity.
				ErrorCode result = ErrorCode.valueOf(errorResult.getErrorCode());
				if (result == ErrorCode.CLIENT_ERROR_CODE) {
					Log.d("Moderato", "kakao requestMe failrue " + message);
					m_kakaoErrStr = "error_message_for_service_unavailable";
					m_kakaoLoginFailed = true;

					MainActivity.this.finish();
				} else if (login) {
					Log.i("Moderato", "redirectLoginActivity1");
					MainActivity.this.redirectLoginActivity();
				}
			}

			@Override
			public void onSessionClosed(ErrorResult errorResult) {
				if (login) {
					Log.i("Moderato", "redirectLoginActivity2");
					MainActivity.this.redirectLoginActivity();
				}

				// The session error code is kept as the failure text, and the talk profile is
				// still requested.
				m_kakaoErrStr = Integer.toString(errorResult.getErrorCode());
				MainActivity.this.GetKakaoTalkProfile();
			}

			@Override
			public void onSuccess(UserProfile userProfile) {
				Log.d("kakao", "UserProfile : " + userProfile);

				kakao_my_id = userProfile.getId();
				kakao_my_nickname = userProfile.getNickname();
				kakao_my_thumbnailImagePath = userProfile.getThumbnailImagePath();
				kakao_my_profileImagePath = userProfile.getProfileImagePath();
				kakao_my_remainingGroupMsgCount = userProfile.getRemainingGroupMsgCount();
				kakao_my_remainingInviteCount = userProfile.getRemainingInviteCount();
				kakao_my_serviceUserId = userProfile.getServiceUserId();
				kakao_my_uuid = userProfile.getUUID();

				kakao_my_message_blocked = userProfile.getProperties().get("msg_blocked");

				if (kakao_my_message_blocked == null)
					kakao_my_message_blocked = "false";

				onKakaoLogin();
				m_kakao_myprofile = userProfile;
				// The talk profile request runs afterwards and, on success, replaces the nickname
				// and thumbnail taken from the user profile.
				MainActivity.this.GetKakaoTalkProfile();
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onNotSignedUp() {
				// Signs the user up; success repeats the profile request as a login, and the
				// remaining outcomes only record error details.
				GameAPI.requestSignUp(new ApiResponseCallback<Long>() {
					@Override
					public void onSessionClosed(ErrorResult errorResult) {
						if (login) {
							Log.i("Moderato", "redirectLoginActivity3");
							MainActivity.this.redirectLoginActivity();
						}

						m_kakaoErrCode = Integer.toString(errorResult.getErrorCode());
					}

					@Override
					public void onNotSignedUp() {
					}

					@Override
					public void onFailure(ErrorResult errorResult) {
						m_kakaoErrStr = errorResult.getErrorMessage();
					}

					@Override
					public void onSuccess(Long result) {
						kakao_requestMe(true);
					}
				}, null);
			}
		});
	}

	/**
	 * Opens the Kakao login screen; its result returns to onActivityResult under RC_KAKAO_LOGIN.
	 */
	private void redirectLoginActivity() {
		Log.i("Moderato", "redirectLoginActivity");
		final Intent intent = new Intent(m_this, KakaoLoginActivity.class);
		startActivityForResult(intent, RC_KAKAO_LOGIN);
	}

	private void applyTalkProfileToView(KakaoTalkProfile talkProfile)
	{
		kakao_my_thumbnailImagePath = talkProfile.getThumbnailUrl();
		kakao_my_nickname = talkProfile.getNickName();
	}

	private void GetKakaoTalkProfile() {
		GameAPI.requestTalkProfile(new TalkResponseCallback<KakaoTalkProfile>() {
			@Override
			public void onSuccess(KakaoTalkProfile talkProfile) {
				m_this.applyTalkProfileToView(talkProfile);
			}

			@Override
			public void onNotKakaoTalkUser() {
			}

			@Override
			public void onSessionClosed(ErrorResult errorResult) {
			}

			@Override
			public void onNotSignedUp() {
			}
		});
	}

	private static void KakaoLogIn() {
		Log.i("Moderato", "do kakao login");
		m_this.kakao_requestMe(true);
	}

	public static String kakao_session_state;
	/**
	 * Is 0 until a profile request succeeds and again after KakaoLogOut completes.
	 */
	public static long kakao_my_id = 0;
	public static long kakao_my_serviceUserId;
	public static String kakao_my_nickname;
	public static String kakao_my_thumbnailImagePath;
	public static String kakao_my_profileImagePath;
	public static String kakao_my_message_blocked = "false";
	public static String kakao_my_uuid;
	public static int kakao_my_remainingGroupMsgCount;
	public static int kakao_my_remainingInviteCount;

	/**
	 * Returns SUCCESS when the session is open and a profile was loaded, FAILED followed by the
	 * error text when login failed without an open session, and WAITING otherwise; an open session
	 * without a profile also reads WAITING.
	 */
	public static String KakaoGetSessionState() {
		String ret = "WAITING";
		if (Session.getCurrentSession().isOpened()) {
			if (0 != kakao_my_id)
				ret = "SUCCESS";
		} else if (m_kakaoLoginFailed)
			ret = "FAILED " + m_kakaoErrStr;

		kakao_session_state = ret;

		return kakao_session_state;
	}

	/**
	 * The service user ID; KakaoGetMyGameID returns the app user ID instead.
	 */
	public static String KakaoGetMyUserID() {
		return String.valueOf(kakao_my_serviceUserId);
	}

	public static String KakaoGetMyGameID() {
		return String.valueOf(kakao_my_id);
	}

	public UserProfile m_kakao_myprofile;

	public static String KakaoGetMyPhotoUrl() {
		return kakao_my_thumbnailImagePath;
	}

	/**
	 * Matches "true" anywhere, ignoring case, so "True" gives true; a null value gives false.
	 */
	public static boolean KakaoGetMyMessageBlock() {
		boolean ret = false;

		if (kakao_my_message_blocked == null)
			ret = false;
		else if (kakao_my_message_blocked.toLowerCase().contains("true"))
			ret = true;

		return ret;
	}

	public static String KakaoGetMyUUID() {
		return kakao_my_uuid;
	}

	/**
	 * Reads from the recommended friend list, with index running from 0 to size minus 1; only
	 * letters and digits of the nickname are kept, so "Kim_J 3!" becomes "KimJ3", and a null
	 * nickname gives "".
	 */
	public static String KakaoGetFriendNickName(int index) {
		List<ExtendedFriendInfo> infos = m_this.extendedFriendsInfo.getExtendedFriendInfoList();
		String ret = infos.get(index).getProfileNickname();

		if (ret == null)
			ret = "";

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < ret.length(); i++) {
			if (Character.isLetterOrDigit(ret.charAt(i)))
				sb.append(ret.charAt(i));
		}

		return sb.toString();
	}

	public static String KakaoGetFriendUserId(int index) {
		List<ExtendedFriendInfo> infos = m_this.extendedFriendsInfo.getExtendedFriendInfoList();

		return Long.toString(infos.get(index).getServiceUserId());
	}

	public static String KakaoGetFriendPhotoUrl(int index) {
		List<ExtendedFriendInfo> infos = m_this.extendedFriendsInfo.getExtendedFriendInfoList();

		return infos.get(index).getProfileThumbnailImage();
	}

	public static boolean KakaoGetFriendMessageBlock(int index) {
		List<ExtendedFriendInfo> infos = m_this.extendedFriendsInfo.getExtendedFriendInfoList();

		return !infos.get(index).isAllowedMsg();
	}

	public static String KakaoGetFriendUUID(int index) {
		List<ExtendedFriendInfo> infos = m_this.extendedFriendsInfo.getExtendedFriendInfoList();

		return infos.get(index).getUUID();
	}

	/**
	 * Same letter and digit filter, applied to the registered app friend list.
	 */
	public static String KakaoGetAppFriendNickName(int index) {
		List<FriendInfo> infos = m_this.appFriendsInfo.getFriendInfoList();
		String ret = infos.get(index).getProfileNickname();

		if (ret == null)
			ret = "";

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < ret.length(); i++) {
			if (Character.isLetterOrDigit(ret.charAt(i)))
				sb.append(ret.charAt(i));
		}

		return sb.toString();
	}

	public static String KakaoGetAppFriendUserId(int index) {
		List<FriendInfo> infos = m_this.appFriendsInfo.getFriendInfoList();

		return Long.toString(infos.get(index).getServiceUserId());
	}

	public static String KakaoGetAppFriendPhotoUrl(int index) {
		List<FriendInfo> infos = m_this.appFriendsInfo.getFriendInfoList();

		return infos.get(index).getProfileThumbnailImage();
	}

	public static boolean KakaoGetAppFriendMessageBlock(int index) {
		List<FriendInfo> infos = m_this.appFriendsInfo.getFriendInfoList();

		return !infos.get(index).isAllowedMsg();
	}

	public static String KakaoGetAppFriendUUID(int index) {
		List<FriendInfo> infos = m_this.appFriendsInfo.getFriendInfoList();

		return infos.get(index).getUUID();
	}

	/**
	 * Number of chat rooms merged so far by kakao_requestMultiChatListInner.
	 */
	public static int KakaoGetChatNo() {
		List<ChatInfo> infos = m_this.chatInfos.getChatInfoList();

		return infos.size();
	}

	public static String KakaoGetChatTitle(int index) {
		List<ChatInfo> infos = m_this.chatInfos.getChatInfoList();

		return infos.get(index).getTitle();
	}

	/**
	 * Kakao Methods
	 */

	public static void KakaoReqeustFriends() {
		// Resets every friend and chat container, then sends four requests at once: registered
		// friends, invitable friends, recommended friends and the multi-chat list. Each callback
		// appends to its own container and reports every friend to native code through
		// nativeOnAddKakaoFriend.
		m_this.registeredFriendContext = RegisteredFriendContext.createContext(0, 10000);
		m_this.invitableFriendContext = InvitableFriendContext.createContext(0, 10000);
		ChatFilterBuilder chatBuilder = new ChatFilterBuilder();
		m_this.gameMultichatContext = GameMultichatContext.createContext(chatBuilder, 0, 200);
		m_this.recommendedFriendContext = InvitableFriendContext.createContext(0, 10000);

		m_this.friendsInfo = new FriendsInfo();
		m_this.appFriendsInfo = new FriendsInfo();
		m_this.extendedFriendsInfo = new FriendsInfo();
		m_this.chatInfos = new ChatInfos();

		m_this.kakao_requestRegisteredFriendsInner();
		m_this.kakao_requestInvitableFriendsInner();
		m_this.kakao_requestRecommendedInvitableFriendsInner();
		m_this.kakao_requestMultiChatListInner();
	}

	public static void KakaoSendMessageMe(String msg) {
	}

	/**
	 * Fills appFriendsInfo; m_kakaoErrCode becomes "-1" on a closed session, "-2" when not signed
	 * up, and "0" on success.
	 */
	private void kakao_requestRegisteredFriendsInner() {
		m_kakaoErrCode = "";

		appFriendsInfo.Clear();

		GameAPI.requestRegisteredFriends(new FriendsResponseCallback() {
			@Override
			public void onSessionClosed(ErrorResult errorResult) {
				m_kakaoErrCode = "-1";
			}

			@Override
			public void onNotSignedUp() {
				m_kakaoErrCode = "-2";
			}

			@Override
			public void onSuccess(FriendsResponse friendInfos) {
				if (null != friendInfos) {
					m_kakaoErrCode = "0";
					appFriendsInfo.merge(friendInfos);

					List<FriendInfo> friendInfoList = friendInfos.getFriendInfoList();
					for (FriendInfo friendInfo : friendInfoList) {
						String kakaoId = Long.toString(friendInfo.getServiceUserId());
						String profileImage = friendInfo.getProfileThumbnailImage();
						boolean isBlocked = !friendInfo.isAllowedMsg();
						String uuid = friendInfo.getUUID();
						String nickname = friendInfo.getProfileNickname();

						nativeOnAddKakaoFriend(kakaoId, uuid, nickname, profileImage, isBlocked, true);
					}
				}
			}
		}, registeredFriendContext);
	}

	/**
	 * Fills friendsInfo, the list KakaoSendMessage searches first.
	 */
	private void kakao_requestInvitableFriendsInner() {
		m_kakaoErrCode = "";

		friendsInfo.Clear();

		GameAPI.requestInvitableFriends(new FriendsResponseCallback() {
			@Override
			public void onNotSignedUp() {
			}

			@Override
			public void onSuccess(FriendsResponse invitableFriendInfos) {
				if (null != invitableFriendInfos) {
					friendsInfo.merge(invitableFriendInfos);
					List<FriendInfo> friendInfoList = invitableFriendInfos.getFriendInfoList();
					for (FriendInfo friendInfo : friendInfoList) {
						String kakaoId = Long.toString(friendInfo.getServiceUserId());
						String profileImage = friendInfo.getProfileThumbnailImage();
						boolean isBlocked = !friendInfo.isAllowedMsg();
						String uuid = friendInfo.getUUID();
						String nickname = friendInfo.getProfileNickname();

						nativeOnAddKakaoFriend(kakaoId, uuid, nickname, profileImage, isBlocked, true);
					}
				}

			}
		}, invitableFriendContext);
	}

	/**
	 * Fills extendedFriendsInfo, the list behind the KakaoGetFriend* getters.
	 */
	private void kakao_requestRecommendedInvitableFriendsInner() {
		this.m_kakaoErrCode = "";

		this.extendedFriendsInfo.Clear();

		GameAPI.requestRecommendedInvitableFriends(new ApiResponseCallback<ExtendedFriendsResponse>() {
			@Override
			public void onSessionClosed(ErrorResult errorResult) {
			}

			@Override
			public void onNotSignedUp() {
			}

			@Override
			public void onSuccess(ExtendedFriendsResponse recommendedExtendedFriendInfos) {
				if (null != recommendedExtendedFriendInfos) {
					extendedFriendsInfo.merge(recommendedExtendedFriendInfos);
					List<FriendInfo> friendInfoList = recommendedExtendedFriendInfos.getFriendInfoList();
					for (FriendInfo friendInfo : friendInfoList) {
						String kakaoId = Long.toString(friendInfo.getServiceUserId());
						String profileImage = friendInfo.getProfileThumbnailImage();
						boolean isBlocked = !friendInfo.isAllowedMsg();
						String uuid = friendInfo.getUUID();
						String nickname = friendInfo.getProfileNickname();

						nativeOnAddKakaoFriend(kakaoId, uuid, nickname, profileImage, isBlocked, true);
					}
				}
			}
		}, recommendedFriendContext);
	}

	/**
	 * m_kakaoErrCode becomes "0" only when at least one chat room is returned; with none, it stays
	 * "".
	 */
	private void kakao_requestMultiChatListInner() {
		m_kakaoErrCode = "";

		GameAPI.requestMultiChatList(new KakaoTalkChatListResponseCallback<ChatListResponse>() {
			@Override
			public void onSuccess(ChatListResponse result) {
				if (null != result) {
					if (result.getChatInfoList().size() == 0) {
						Log.d("kakao", "not exist chatroom");
					} else {
						chatInfos.merge(result);
						m_kakaoErrCode = "0";
					}
				}
			}
		}, gameMultichatContext);
	}

	/**
	 * Returns the message template ID for the current deploy phase; a phase the switch does not
	 * list leaves null.
	 */
	private static String getSampleTemplateId() {
		String TEMPLATE_ID = null;
		switch (Logger.DeployPhase.current()) {
			case Local:
				TEMPLATE_ID = "219:";
				break;
			case Alpha:
				TEMPLATE_ID = "219";
				break;
			case Sandbox:
				TEMPLATE_ID = "219";
				break;
			case Beta:
			case Release:
				TEMPLATE_ID = "219";
				break;
		}

		return TEMPLATE_ID;
	}

	private static String getInviteSampleTemplateId() {
		String TEMPLATE_ID = null;
		switch (Logger.DeployPhase.current()) {
			case Local:
				TEMPLATE_ID = "220:";
				break;
			case Alpha:
				TEMPLATE_ID = "220";
				break;
			case Sandbox:
				TEMPLATE_ID = "220";
				break;
			case Beta:
			case Release:
				TEMPLATE_ID = "220";
				break;
		}
		return TEMPLATE_ID;
	}

	/**
	 * Shared handling for talk requests: failures record the message and error code, and a closed
	 * session redirects to the login activity.
	 */
	public abstract class KakaoTalkChatListResponseCallback<T> extends TalkResponseCallback<T> {
		@Override
		public void onNotKakaoTalkUser() {
			m_kakaoErrStr = "not a KakaoTalk user";
		}

		@Override
		public void onFailure(ErrorResult errorResult) {
			m_kakaoErrStr = "failure : " + errorResult;
			m_kakaoErrCode = Integer.toString(errorResult.getErrorCode());
		}

		@Override
		public void onSessionClosed(ErrorResult errorResult) {
			Log.i("Moderato", "redirectLoginActivity4");
			redirectLoginActivity();
		}

		@Override
		public void onNotSignedUp() {
		}

		@Override
		public void onDidStart() {
		}

		@Override
		public void onDidEnd() {
		}
	}

	/**
	 * Builds the template parameters and sends a game message to a friend who has registered the
	 * app, or an invite message to one who has not; the choice depends only on isAppRegistered.
	 * m_kakaoErrCode reads "" until the success callback sets "0" or a failure sets its code.
	 */
	private void kakao_requestSendMessage(FriendInfo friendInfo, String message, String sender_nick, String score, String executeurl, int is_invite) {
		this.m_kakaoErrCode = "";

		KakaoTalkMessageBuilder builder = new KakaoTalkMessageBuilder();

		builder.addParam("sender_name", "sender_test");
		builder.addParam("message", message);
		builder.addParam("sender_nick", sender_nick);
		builder.addParam("score", score);
		builder.addParam("executeurl", executeurl);

		if (friendInfo.isAppRegistered()) {
			GameAPI.requestSendGameMessage(new KakaoTalkChatListResponseCallback<Boolean>() {
				@Override
				public void onSuccess(Boolean result) {
					Log.d("kakao", "++ send message result : " + result);
					m_kakaoErrCode = "0";
				}
			}, friendInfo, MainActivity.getSampleTemplateId(), builder.build());
		} else {
			GameAPI.requestSendInviteMessage(new KakaoTalkChatListResponseCallback<Boolean>() {
				@Override
				public void onSuccess(Boolean result) {
					Log.d("kakao", "++ invite send message result : " + result);
					m_kakaoErrCode = "0";
				}
			}, friendInfo, MainActivity.getInviteSampleTemplateId(), builder.build());
		}
	}

	/**
	 * Sends the chat template to a chat room; only "sender_name" is filled in, and the result is
	 * only logged.
	 */
	private void requestSendMessageChat(ChatInfo chatInfo) {
		KakaoTalkMessageBuilder builder = new KakaoTalkMessageBuilder();

		builder.addParam("sender_name", "sender_test");

		GameAPI.requestSendMultiChatMessage(new KakaoTalkChatListResponseCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				Log.d("kakao", "++ send message result : " + result);
			}
		}, chatInfo, getSampleTemplateId(), builder.build());
	}

	/**
	 * Holds one friend list per request kind; merge appends pages and keeps the ID and total of
	 * the latest page.
	 */
	private static class FriendsInfo {
		private final List<FriendInfo> friendInfoList;
		private final List<ExtendedFriendInfo> extendedFriendInfoList;
		private String id;
		private int totalCount;

		public FriendsInfo() {
			friendInfoList = new ArrayList<FriendInfo>();
			extendedFriendInfoList = new ArrayList<ExtendedFriendInfo>();
		}

		public List<FriendInfo> getFriendInfoList() {
			return this.friendInfoList;
		}

		public List<ExtendedFriendInfo> getExtendedFriendInfoList() {
			return this.extendedFriendInfoList;
		}

		/**
		 * Merges overwrite the ID and total and append the entries: two pages of 50 friends give
		 * 100 entries, with the total from the second page.
		 */
		public void merge(FriendsResponse result) {
			this.id = result.getId();
			this.totalCount = result.getTotalCount();
			this.friendInfoList.addAll(result.getFriendInfoList());
		}

		public void merge(ExtendedFriendsResponse result) {
			this.id = result.getId();
			this.totalCount = result.getTotalCount();
			this.extendedFriendInfoList.addAll(result.getExtendedFriendInfoList());
		}

		public String getId() {
			return this.id;
		}

		public int getTotalCount() {
			return this.totalCount;
		}

		/**
		 * Empties both lists and resets the ID and total, so that a new request does not append to
		 * old entries.
		 */
		public void Clear() {
			this.id = null;
			this.totalCount = 0;

			this.friendInfoList.clear();
			this.extendedFriendInfoList.clear();
		}

	}

	/**
	 * Has no Clear method; KakaoReqeustFriends replaces the whole object instead.
	 */
	private static class ChatInfos {

		private int totalCount;

		private final List<ChatInfo> chatInfoList;

		public ChatInfos() {
			this.chatInfoList = new ArrayList<ChatInfo>();
		}

		public List<ChatInfo> getChatInfoList() {
			return this.chatInfoList;
		}

		public void merge(ChatListResponse result) {
			this.totalCount = result.getTotalCount();
			this.chatInfoList.addAll(result.getChatInfoList());
		}

		public int getTotalCount() {
			return this.totalCount;
		}
	}

	/**
	 * Wraps each parameter name in ${...} to match the template placeholders: addParam("score",
	 * "120") stores "${score}" -> "120". build returns the live map, not a copy.
	 */
	public class KakaoTalkMessageBuilder {
		public Map<String, String> messageParams;

		public KakaoTalkMessageBuilder() {
			this.messageParams = new HashMap<String, String>();
		}

		public KakaoTalkMessageBuilder addParam(String name, String value) {
			this.messageParams.put("${" + name + "}", value);
			return this;
		}

		public Map<String, String> build() {
			return this.messageParams;
		}
	}

	public static void onKakaoLogin() {
	}

	/**
	 * Shared failure handling for the friend requests: it stores the error text and code and
	 * blanks the user's own nickname and thumbnail.
	 */
	private abstract class FriendsResponseCallback extends ApiResponseCallback<FriendsResponse> {
		@Override
		public void onSessionClosed(ErrorResult errorResult) {

		}

		@Override
		public void onFailure(ErrorResult errorResult) {
			m_kakaoErrStr = errorResult.toString();
			m_kakaoErrCode = Integer.toString(errorResult.getErrorCode());
			kakao_my_nickname = "";
			kakao_my_thumbnailImagePath = "";
		}

		@Override
		public void onDidStart() {
		}

		@Override
		public void onDidEnd() {
		}
	}

	public abstract class ShowMessageBlockResponseCallback<T> extends ResponseCallback<T> {
		@Override
		public void onFailure(ErrorResult errorResult) {
		}

		@Override
		public void onDidStart() {
		}

		@Override
		public void onDidEnd() {
		}
	}

	/**
	 * Looks for the user ID first among invitable friends and then among registered app friends,
	 * and sends to the first match; without a match nothing is sent and m_kakaoErrCode keeps its
	 * old value.
	 */
	public static void KakaoSendMessage(String user_id, String message, String sender_nick, String score, String executeurl, int is_invite) {
		List<FriendInfo> infos = m_this.friendsInfo.getFriendInfoList();
		List<FriendInfo> appInfos = m_this.appFriendsInfo.getFriendInfoList();

		for (int index = 0; index < infos.size(); ++index) {
			FriendInfo one = infos.get(index);

			if (Long.toString(one.getServiceUserId()).equals(user_id)) {
				m_this.kakao_requestSendMessage(one, message, sender_nick, score, executeurl, is_invite);
				return;
			}
		}

		for (int index = 0; index < appInfos.size(); ++index) {
			FriendInfo one = appInfos.get(index);

			if (Long.toString(one.getServiceUserId()).equals(user_id)) {
				m_this.kakao_requestSendMessage(one, message, sender_nick, score, executeurl, is_invite);
				return;
			}
		}
	}

	/**
	 * Sends to the chat room at index in the merged chat list.
	 */
	public static void KakaoSendMessageChat(int index, String msg) {
		List<ChatInfo> infos = m_this.chatInfos.getChatInfoList();

		m_this.requestSendMessageChat(infos.get(index));
	}

	/**
	 * After logout completes, the profile ID becomes 0 and the session closes, so
	 * KakaoGetSessionState reads WAITING unless a login failure is on record.
	 */
	public static void KakaoLogOut() {
		GameAPI.requestLogout(new LogoutResponseCallback() {
			@Override
			public void onCompleteLogout() {
				kakao_my_id = 0;
				Session.getCurrentSession().close();
			}

		});
	}

	public static boolean IsKakaoReady() {
		return Session.getCurrentSession().isOpened();
	}

	/**
	 * The unlink request's outcomes are not recorded anywhere.
	 */
	public static void kakaoUnregister() {
		GameAPI.requestUnlink(new UnLinkResponseCallback() {
			@Override
			public void onSessionClosed(ErrorResult errorResult) {
			}

			@Override
			public void onNotSignedUp() {
			}

			@Override
			public void onSuccess(Long userId) {
			}

			@Override
			public void onFailure(ErrorResult errorResult) {
			}

		});
	}

	public static void GetKakaoMyInfo() {
		m_this.kakao_requestMe(true);
	}

	public static String GetKakaoSendMessageResult() {
		return m_this.m_kakaoErrCode;
	}

	/**
	 * Returns "" unless the session holds a valid access token.
	 */
	public static String KakaoGetAccessToken() {
		String ret = Session.getCurrentSession().getAccessToken();

		if (!Session.getCurrentSession().hasValidAccessToken())
			ret = "";

		return ret;
	}

	public static String KakaoGetHeader() {
		return SystemInfo.getKAHeader();
	}

	public static void ForceRequestMe() {
		m_this.kakao_requestMe(true);
	}

	public static void KakaoShowMessageBlockDialog() {
		m_this.showMessageBlockDialog();
	}

	/**
	 * When the block dialog succeeds, the profile is read again with login false, so a failure
	 * there does not redirect to login; this refreshes kakao_my_message_blocked.
	 */
	void showMessageBlockDialog() {
		GameAPI.showMessageBlockDialog(m_this, new ShowMessageBlockResponseCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean value) {
				kakao_requestMe(false);
			}
		});
	}

	public String GetStoreKind() {
		return "GOOGLE_PLAY";
	}

	/**
	 * Free space on external storage in whole MiB, rounded down: 5,368,709,120 bytes gives 5120.
	 */
	public int GetFreeDiskspace() {
		Log.i("Moderato", "GetFreeDiskspace");

		long freespace = Environment.getExternalStorageDirectory().getUsableSpace();

		Log.i("Moderato", "FreeDiskspace " + freespace);
		return (int)(freespace / (1024 * 1024));
	}

    public String GetOSVersion()
    {
		return android.os.Build.VERSION.RELEASE;
	}

    public String GetDeviceModel()
	{
		return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
	}

	/**
	 * From Lollipop on, the first, preferred supported ABI; before that, Build.CPU_ABI.
	 */
	public static String GetABIS() {
		String abiString;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			abiString = Build.SUPPORTED_ABIS[0];
		else
			abiString = Build.CPU_ABI;

		return abiString;
	}

	public static String GetDeviceManufacture() {
		return android.os.Build.MANUFACTURER;
	}

	public static String GetDeviceModelForUserAgent() {
		return android.os.Build.MODEL;
	}

	public static String GetDeviceBuild() {
		return android.os.Build.ID;
	}

	public static String GetCurrentLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * The language saved by SetUserLanguage, falling back to the device locale's language.
	 */
	public static String GetUserLanguage() {
		String language = GetSharedPreference("USER_LANG");

		if (language == "")
			language = Locale.getDefault().getLanguage();

		return language;
	}

	/**
	 * Null or empty values are ignored, so the saved language is never cleared.
	 */
	public static void SetUserLanguage(String lang) {
		if (lang != null && lang.length() != 0)
			SetSharedPreference("USER_LANG", lang);
	}

	/**
	 * The saved locale string, falling back to the device locale, for example "en_US".
	 */
	public static String GetUserLanguageCulture() {
		String languageCult = GetSharedPreference("USER_LANG_CULT");

		if (languageCult == "")
			languageCult = Locale.getDefault().toString();

		return languageCult;
	}

	public static void SetUserLanguageCulture(String langCult) {
		if (langCult != null && langCult.length() != 0)
			SetSharedPreference("USER_LANG_CULT", langCult);
	}

	public static String GetDeviceLocale() {
		return Locale.getDefault().toString();
	}

	public static String GetDeviceInfo() {
		return android.os.Build.FINGERPRINT;
	}

	public static Context GetAppContext() {
		return m_this.getApplicationContext();
	}

	public static Context GetAppBaseContext() {
		return m_this.getBaseContext();
	}

	public static Activity GetAppActivity() {
		return m_this;
	}

	/**
	 * Portrait-normalized sizes from Initialize, with width as the shorter side: the usable area
	 * and the full area including the navigation bar.
	 */
	public static int ScreenW, ScreenH;
	public static int FullScreenW, FullScreenH;

	/**
	 * Starts from the display metrics, then on API 14 to 16 uses the hidden getRawWidth through
	 * reflection and from API 17 on getRealSize, which includes system bars; a reflection failure
	 * keeps the previous value.
	 */
	public static int GetDeviceWidth() {
		WindowManager w = m_this.getWindowManager();
		Display d = w.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);

		int widthPixels = metrics.widthPixels;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
			try {
				widthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
			} catch (Exception ignored) {
			}
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			try {
				Point realSize = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
				widthPixels = realSize.x;
			} catch (Exception ignored) {
			}
		}

		return widthPixels;
	}

	/**
	 * Height counterpart of GetDeviceWidth, with the same version checks and fallbacks.
	 */
	public static int GetDeviceHeight() {
		WindowManager w = m_this.getWindowManager();
		Display d = w.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);

		int heightPixels = metrics.heightPixels;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
			try {
				heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
			} catch (Exception ignored) {
			}
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			try {
				Point realSize = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
				heightPixels = realSize.y;
			} catch (Exception ignored) {
			}
		}

		return heightPixels;
	}

	public static Runnable m_pausedIdleRunnable = null;
	public static Handler m_pausedIdleHandler = null;

	/**
	 * Attaches the user ID as "nid" to every following Adjust session, both as a callback and as a
	 * partner parameter.
	 */
	public static void SetTrackingUserID( String userID ) {
		Adjust.addSessionCallbackParameter("nid", userID);
		Adjust.addSessionPartnerParameter("nid", userID);
	}

	/**
	 * Tracks one Adjust event, with eventString sent as "param" both to the callback and to
	 * partners.
	 */
	public static void SendAdjustTrackingEvent( String eventToken, String eventString ) {
		AdjustEvent adjustevent = new AdjustEvent(eventToken);
		adjustevent.addCallbackParameter("param",eventString);
		adjustevent.addPartnerParameter("param", eventString);
		Adjust.trackEvent(adjustevent);
	}

	/**
	 * The current Adjust attribution serialized to JSON with Gson, or "none" when there is none
	 * yet.
	 */
	public static String GetConversionData() {
		AdjustAttribution attr = Adjust.getAttribution();

		if (attr != null) {
			mConversionData = new Gson().toJson(attr);
		} else
			mConversionData = "none";

		return mConversionData;
	}

	public static void HideKeyboard() {
		mGLView.hideKeyboard();
	}

	/**
	 * Starts GL keyboard input: the text fields are reset, m_keyboardInputValid is set, the type
	 * is saved as the close-when-touch-outside mode, and the GL view's text is cleared. The
	 * keyboard is then forced open in three ways at once: toggleSoftInput, showSoftInput on the
	 * view, and showSoftInputFromInputMethod with the view's window token.
	 */
	public static void ShowKeyboard(int type) {

		m_this.m_inputDialogText = "";
		m_this.m_inputDialogTextInDraft = "";
		m_this.m_keyboardInputValid = true;
		m_this.m_inputDialogCloseWhenTouchOutside = type;

		mGLView.clearText();
		InputMethodManager imm = (InputMethodManager) m_this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		imm.showSoftInput(mGLView, InputMethodManager.SHOW_FORCED);
		imm.showSoftInputFromInputMethod(mGLView.getApplicationWindowToken(),
										 InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Read only in onPause: a new value takes effect at the next pause, and setting 0 does not
	 * stop a loop that is already running; onResume stops it.
	 */
	public static void SetBackgroundDownloadEnable(int flag) {
		m_backgroundDownloadEnabled = flag;
	}

	public static int IsBackgroundDownloadEnable() {

		return m_backgroundDownloadEnabled;
	}

	public static void GA_SendPage(String page) {
	}
}
