/*
 * A zza subclass whose two overrides, zzb for an Account and zzc for a boolean, both throw
 * UnsupportedOperationException, so any call to either fails.
 */
package com.google.android.gms.internal.auth;

import android.accounts.Account;

import com.google.android.gms.auth.account.zza;

class zzah extends zza {
    public zzah() {
        super();
    }

    @Override
    public void zzb(Account account) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void zzc(boolean enabled) {
        throw new UnsupportedOperationException();
    }
}
