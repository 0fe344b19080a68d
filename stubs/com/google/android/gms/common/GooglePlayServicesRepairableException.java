// Stand-in for Play services' exception: Play services needs a repair. The stand-in never throws it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception
{
}
