/*
 * Keeps process-wide state in static fields, among them a HandlerThread with its Handler, and
 * works on it only through native methods. The private constructor stops other classes from
 * creating instances, so outside callers get one from the static native a(Context), whose return
 * type is b.
 */
package com.bun.miitmdid.c.j.b;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class b {
    private static Context a;
    private static boolean b;
    private static b c;
    private static a_2 d;
    private static c e;
    private static c f;
    private static c g;
    private static HandlerThread i;
    private static Handler j;
    private static String k;
    private static String l;
    private static String m;
    private static String n;
    /**
     * Unlike every other field, this is set at class load; the rest start null or false.
     */
    private static Object h = new Object();

    private b() {}

    public static native b a(Context p0);

    public static native String a(String p0, String p1);

    private static native void a(Context p0, int p1, String p2);

    private native void b(int p0, String p1);

    static native a_2 access$16100();

    static native String access$16900(String p0);

    static native Object access$17000();

    public static native void e();

    private static native void f();

    public native String a();

    public native String a(String p0);

    public native void a(int p0, String p1);

    public native String b(String p0);

    public native boolean b();
}
