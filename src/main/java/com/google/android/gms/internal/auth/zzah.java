package com.google.android.gms.internal.auth;

import android.accounts.Account;

import z6.b_2;

class zzah extends b_2 {
    public zzah() {
        super("com.google.android.gms.auth.account.IWorkAccountCallback");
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
