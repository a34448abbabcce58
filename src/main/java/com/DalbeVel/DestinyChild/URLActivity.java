package com.DalbeVel.DestinyChild;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.DalbeVel.DestinyChildT.R;

/**
 * Shows the page m_url inside the game, in the orientation m_orientation (an ActivityInfo
 * SCREEN_ORIENTATION value), with a back button labelled m_backButtonName that closes it. Callers set
 * the static fields before launch.
 */
public class URLActivity extends AppCompatActivity
{
	public static String m_url;
	public static String m_backButtonName;
	public static int m_orientation;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(m_orientation);
		setContentView(R.layout.url_page);

		Button backButton = findViewById(R.id.url_back_button);
		backButton.setText(m_backButtonName);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		WebView webView = findViewById(R.id.url_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this view, not in the browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(m_url);
	}
}
