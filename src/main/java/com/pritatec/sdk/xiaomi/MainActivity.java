/*
 * The Xiaomi main activity, taking everything from ImplMainActivity unchanged.
 */
package com.pritatec.sdk.xiaomi;

public class MainActivity extends ImplMainActivity {
}
