package com.dalrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.core.AppUtils;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start of the app as Android does it: the launcher intent (Application.onCreate, then MainActivity), with the
 * backend stand-in running. Prints each screen it reaches (`mvn -B test -Dtest=AppStartTest`).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Must run before app.core.ApiUrls loads, or the app keeps its built-in address.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private static Activity launchApp() throws Exception {
        Activity main = Backend.launch(Backend.launcherIntent());
        Backend.print(main);
        return main;
    }

    private static Activity follow(Activity from, Class<?> expected) throws Exception {
        // 20 s leaves room for the backend round trip MainActivity may make before it picks a
        // screen.
        Intent next = Backend.awaitNextStarted(from, 20000);
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Backend.launch(next);
    }

    @Test
    public void newInstallReachesTheLoginScreen() throws Exception {
        System.out.println("--- new install");
        Activity login = follow(launchApp(), LoginActivity1.class);
        // Idles a fixed second only so the printed screen includes what loaded after it opened.
        Backend.idleUntil(() -> false, 1000);
        Backend.print(login);
    }

    @Test
    public void storedLoginReachesTheHomeScreenWithTheWalletBalance() throws Exception {
        System.out.println("--- stored login (" + Backend.RETAILER_MOBILE + ")");
        Backend.storeLogin(RuntimeEnvironment.getApplication(), Backend.RETAILER_MOBILE, Backend.RETAILER_PASSWORD);
        Activity home = follow(launchApp(), HomeActivity.class);
        TextView balance = home.findViewById(R.id.tvWalletBalance);
        assertNotNull("the home screen shows no wallet balance", balance);
        // The stored token is encrypted; decrypted, it lets the test ask the backend for the
        // balance the screen should show.
        String token = AppUtils.decrypt(home.getSharedPreferences("login_pref", 0).getString("authorization_token", ""));
        String wallet = Backend.post("wallet_balance", new JSONObject(), token).getString("balance");
        // Waits for the balance to match, then idles another half second so a later overwrite
        // would still fail the assert.
        Backend.idleUntil(() -> balance.getText().toString().equals(wallet), 20000);
        Backend.idleUntil(() -> false, 500);
        Backend.print(home);
        assertEquals(wallet, balance.getText().toString());
    }

    @Test
    public void storedLoginTheServerNoLongerKnowsReachesTheLoginScreen() throws Exception {
        // A token the server does not know, stored encrypted like a real login, so only the
        // server's refusal can send the app to login.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_pref", 0).edit()
                .putString("username", AppUtils.encrypt(Backend.RETAILER_MOBILE))
                .putString("authorization_token", AppUtils.encrypt("expired")).commit();
        follow(launchApp(), LoginActivity1.class);
    }
}
