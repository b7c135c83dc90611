// Stands in for a Firebase measurement internal (not served); only its type is named.
package com.google.android.gms.measurement.internal;

public class zzae {
}
