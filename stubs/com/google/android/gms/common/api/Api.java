/* Stand-in for Google Play services (a sign-in service, not rebuilt): an API a client asks for. */
package com.google.android.gms.common.api;

public class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
