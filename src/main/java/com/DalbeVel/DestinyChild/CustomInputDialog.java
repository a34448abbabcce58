package com.DalbeVel.DestinyChild;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.DalbeVel.DestinyChildT.R;

/**
 * The small input dialog of OpenSmallInputDialog: one text field with an accept (left) and a cancel
 * (right) button, each handing its click to the listener that the caller gives.
 */
public class CustomInputDialog extends Dialog
{
	public EditText mEditText;
	private View.OnClickListener mLeftClickListener;
	private View.OnClickListener mRightClickListener;

	public CustomInputDialog(Context context, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener)
	{
		super(context);
		mLeftClickListener = leftClickListener;
		mRightClickListener = rightClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_input_dialog);

		mEditText = findViewById(R.id.custom_input_text);
		findViewById(R.id.custom_input_accept).setOnClickListener(mLeftClickListener);
		findViewById(R.id.custom_input_cancel).setOnClickListener(mRightClickListener);
	}
}
