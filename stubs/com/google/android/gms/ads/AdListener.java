/* Stand-in for the mobile ads SDK's listener: a() loaded, c() closed, onAdFailedToLoad(int). */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void c() {
    }

    public void onAdFailedToLoad(int error) {
    }
}
