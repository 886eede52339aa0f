package com.belretor.oden.dxyled_telink.app.configremote;

import android.app.Activity;

/**
 * Target screen that SearchRemoteActivity opens (through ConnectResultCallback) once a remote
 * control is connected. The tree holds no configuration screen behind it, and its only caller
 * names nothing but the class, so this is a plain activity.
 */
public final class ConfigRemoteActivity_ extends Activity {
}
