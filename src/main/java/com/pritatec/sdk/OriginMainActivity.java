/*
 * A Unity player activity that adds nothing to UnityPlayerActivity.
 */
package com.pritatec.sdk;

import com.unity3d.player.UnityPlayerActivity;

public class OriginMainActivity extends UnityPlayerActivity {
}
