/*
 * Stand-in for Google Play services' ConnectionResult (cannot be had here): the result codes that
 * GooglePlayServicesUtil's stand-in answers.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;

	public static final int SERVICE_MISSING = 1;

}
