package com.DalbeVel.DestinyChild;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.DalbeVel.DestinyChildT.R;

/**
 * Tells the user why the game needs storage access. Its button returns to MainActivity, whose
 * onActivityResult (RC_REQUEST_PERMISSION) then asks the system.
 */
public class RequestPermissionActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_permission);

		findViewById(R.id.request_permission_ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
