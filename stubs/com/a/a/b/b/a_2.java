// This project's small replacement for the outside helper library, obfuscated copy (com.a.a),
// written from its callers: the tagged logger com.common.lib.util.log.TagLogger under the
// obfuscated names a(String) = info, b(String) = error, d(String) = debug.
package com.a.a.b.b;

import com.common.lib.util.log.TagLogger;

public class a_2 extends TagLogger {
    public a_2(String tag) {
        super(tag);
    }

    public void a(String message) {
        info(message);
    }

    public void b(String message) {
        error(message);
    }

    public void d(String message) {
        debug(message);
    }
}
