// This project's small replacement for the outside helper library, obfuscated copy (com.a.a),
// written from its callers: the timer callback com.common.lib.util.log.timer.RetryCallback
// under the obfuscated name a().
package com.a.a.b.b.a;

import com.common.lib.util.log.timer.RetryCallback;

public interface c extends RetryCallback {
    void a();

    @Override
    default void onTimeout() {
        a();
    }
}
