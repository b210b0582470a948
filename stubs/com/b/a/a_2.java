// Stand-in for the analytics service's SDK (obfuscated name kept): a plain stand-in.
package com.b.a;

public class a_2 {
    /** Switches the SDK's debug mode; nothing to switch here. */
    public static void a(boolean debug) {
    }
}
