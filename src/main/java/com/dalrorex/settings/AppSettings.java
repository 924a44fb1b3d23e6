/*
 * Shows four on/off app settings, each stored as one boolean in its own private SharedPreferences
 * file, and hands changes to PrefSwitchListener with an index from 0 to 3 telling which one it is.
 * Each switch starts checked when its key has never been saved.
 */
package com.dalrorex.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Switch;

import androidx.cardview.widget.CardView;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import listeners2.PrefSwitchListener;

public class AppSettings extends AppCompatActivity
{
    public Switch imageSwitch, fingerprintSwitch, pinSwitch, iftPinSwitch;

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation runs the same back handling before the default.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        getSupportActionBar().setTitle(R.string.app_settings);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imageSwitch = (Switch)findViewById(R.id.switchImage);
        fingerprintSwitch = (Switch)findViewById(R.id.switchFingerprint);
        CardView cvPIN = (CardView) findViewById(R.id.cvValidatePIN);
        pinSwitch = (Switch)findViewById(R.id.switchPIN);
        CardView cvIFTPIN = (CardView) findViewById(R.id.cvIFTValidatePIN);
        iftPinSwitch = (Switch)findViewById(R.id.switchIFTValidatePIN);
        CardView cvFingerprint = (CardView) findViewById(R.id.cvFingerprint);

        //Fetch image preference from shared prefrences
        SharedPreferences imagePref = getSharedPreferences("image_pref", MODE_PRIVATE);
        // The stored value is used only when the key exists, so the false default of getBoolean is
        // never reached; a missing key shows the switch on.
        if(imagePref.contains("show_image"))
        {
            boolean image = imagePref.getBoolean("show_image", false);
            imageSwitch.setChecked(image);
        }
        else
            imageSwitch.setChecked(true);

        //Fetch fingerprint preference from shared prefrences
        SharedPreferences fingerprintPref = getSharedPreferences("fingerprint_pref", MODE_PRIVATE);
        // Same pattern with login_using_fingerprint in fingerprint_pref, on when absent.
        if(fingerprintPref.contains("login_using_fingerprint"))
        {
            boolean fingerprint = fingerprintPref.getBoolean("login_using_fingerprint", false);
            fingerprintSwitch.setChecked(fingerprint);
        }
        else
            fingerprintSwitch.setChecked(true);

        //Fetch pin preference from shared prefrences
        SharedPreferences pinPref = getSharedPreferences("pin_pref", MODE_PRIVATE);
        // validate_pin in pin_pref, on when absent.
        if(pinPref.contains("validate_pin"))
        {
            boolean pin = pinPref.getBoolean("validate_pin", false);
            pinSwitch.setChecked(pin);
        }
        else
            pinSwitch.setChecked(true);

        //Fetch IFT pin preference from shared prefrences
        SharedPreferences iftPinPref = getSharedPreferences("ift_pin_pref", MODE_PRIVATE);
        // ift_pin in ift_pin_pref, on when absent; this is the last initial state set before the
        // listeners are attached below, so none of these setChecked calls reach
        // PrefSwitchListener, while attaching them earlier would fire a change for each loaded
        // value.
        if(iftPinPref.contains("ift_pin"))
        {
            boolean iftPin = iftPinPref.getBoolean("ift_pin", false);
            iftPinSwitch.setChecked(iftPin);
        }
        else
            iftPinSwitch.setChecked(true);

        //Image switch change listener
        imageSwitch.setOnCheckedChangeListener(new PrefSwitchListener(this, imagePref, 0));

        //Fingerprint switch change listener
        fingerprintSwitch.setOnCheckedChangeListener(new PrefSwitchListener(this, fingerprintPref, 1));

        //Pin switch change listener
        pinSwitch.setOnCheckedChangeListener(new PrefSwitchListener(this, pinPref, 2));

        //IFT pin switch change listener
        iftPinSwitch.setOnCheckedChangeListener(new PrefSwitchListener(this, iftPinPref, 3));
    }
}
