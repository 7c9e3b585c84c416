// Stand-in for an unidentified third-party library's obfuscated start-up call com.b.a.d.a(Context):
// does nothing.
package com.b.a;

import android.content.Context;

public class d {
    public static void a(Context context) {}
}
