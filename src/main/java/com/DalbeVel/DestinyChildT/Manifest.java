/*
 * Holds the custom permission name constant declared for this app's package.
 */
package com.DalbeVel.DestinyChildT;

public final class Manifest
{
	public static final class permission
	{
		public static final java.lang.String C2D_MESSAGE = "com.DalbeVel.DestinyChildT.permission.C2D_MESSAGE";
	}
}
