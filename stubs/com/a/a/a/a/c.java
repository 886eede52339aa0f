// This project's small replacement for the outside helper library, obfuscated copy (com.a.a),
// written from its callers: the connection listener of com.a.a.a.a_2. a(false) when a
// connection attempt fails or an established link is lost (not after the app's own
// disconnect); the app itself calls a(true) when the services it needs are missing. Its
// readable name is com.common.lib.ble.callback.BooleanCallback.
package com.a.a.a.a;

public interface c {
    void a(boolean result);
}
