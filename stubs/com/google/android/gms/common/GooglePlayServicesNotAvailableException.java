// Stand-in for Play services' exception: Play services is not installed.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception
{
}
