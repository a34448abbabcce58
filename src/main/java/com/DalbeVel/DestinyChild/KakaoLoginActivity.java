package com.DalbeVel.DestinyChild;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.util.exception.KakaoException;

/**
 * The Kakao login screen that MainActivity.redirectLoginActivity starts for a result: it opens the
 * Kakao session and returns RESULT_SUCCESS once the session is open, RESULT_CANCELED when it failed.
 */
public class KakaoLoginActivity extends Activity
{
	public static final int RESULT_SUCCESS = RESULT_OK;

	private final ISessionCallback mSessionCallback = new ISessionCallback()
	{
		@Override
		public void onSessionOpened()
		{
			setResult(RESULT_SUCCESS);
			finish();
		}

		@Override
		public void onSessionOpenFailed(KakaoException exception)
		{
			Log.i("kakao", "Kakao session open failed " + exception);
			setResult(RESULT_CANCELED);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Session.getCurrentSession().addCallback(mSessionCallback);
		Session.getCurrentSession().open(AuthType.KAKAO_LOGIN_ALL, this);
	}

	@Override
	protected void onDestroy()
	{
		Session.getCurrentSession().removeCallback(mSessionCallback);
		super.onDestroy();
	}
}
