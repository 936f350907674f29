/*
 * Plays the game's side at startup: on creation it gets the platform object, initializes it with
 * empty properties and a callback that only prints success, then asks for login.
 */
package com.valrovan.example;

import android.app.Activity;
import android.os.Bundle;

import com.valrovan.sdk.common.ThridPartyPlatform;
import com.valrovan.sdk.platform.PlatformCreater;

import java.util.Properties;

/**
 * The game's part of the start example: a plain activity that takes the platform from the fusion SDK's
 * PlatformCreater, initializes it and asks for a login, as the game does when it starts.
 */
public class GameActivity extends Activity {
    public ThridPartyPlatform platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platform = PlatformCreater.createPlatform();
        platform.init(this, new Properties(), () -> System.out.println("game: platform init succeeded"));
        // Login is requested right after init, without waiting for the init callback.
        platform.login(this);
    }
}
