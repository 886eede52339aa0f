// This project's small replacement for the outside helper library, obfuscated copy (com.a.a),
// written from its callers: the row-click listener of the adapter com.a.a.b.a.a.a.
package com.a.a.b.a.a;

public interface d<T> {
    void a(f holder, T item, int position);
}
