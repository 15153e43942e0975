package com.telvator.bfgunityandroid;

import android.os.Bundle;

import com.telvator.bfglib.bfgActivity;
import com.unity3d.player.UnityPlayer;

/**
 * The game's Unity activity: a bfgActivity that creates the Unity player view and shows it.
 */
public class BFGUnityPlayerNativeActivity extends bfgActivity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        // The player is created after super.onCreate and becomes the whole content view.
        setContentView(mUnityPlayer);
        // Focus goes to the player so that it gets key input.
        mUnityPlayer.requestFocus();
    }
}
