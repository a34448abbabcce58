package com.DalbeVel.DestinyChild;

import android.content.Context;

/**
 * Reports a rooted device when any of MainActivity's root files exists.
 */
public class RootChecker
{
	// The check only looks at files, so the context is not needed.
	public RootChecker (Context context)
	{
	}

	public boolean isRooted ()
	{
		return MainActivity.checkRootingFiles(MainActivity.createFiles(MainActivity.RootFilesPath));
	}
}
