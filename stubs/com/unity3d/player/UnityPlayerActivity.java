// Stand-in for the Unity engine's activity (not the engine): a plain Activity.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty, unlike Unity's, which creates and shows a UnityPlayer in onCreate.
 */
public class UnityPlayerActivity extends Activity {
}
