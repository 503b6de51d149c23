/*
 * Supplies AAID, OAID, UDID and VAID strings through InnerIdSupplier; every method except the
 * constructor is native, so their behaviour is not in Java. Each static access$ method takes an
 * instance as its first argument.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

public class a_2 implements InnerIdSupplier {
    private SupplierListener f;
    private boolean e = false;
    private String b = "";
    private String c = "";
    private String d = "";
    private Context a;

    /**
     * Only stores the Context in field a; nothing else runs at construction.
     */
    public a_2(Context a) {
        this.a = a;
    }

    static native Context access$16100(a_2 p0);

    static native String access$16900(a_2 p0, String p1);

    private native void b();

    static native void access$17000(a_2 p0);

    @Override
    public native void a(SupplierListener p0);

    @Override
    public native boolean a();

    @Override
    public native String getAAID();

    @Override
    public native String getOAID();

    @Override
    public native String getUDID();

    @Override
    public native String getVAID();

    @Override
    public native boolean isSupported();

    @Override
    public native void shutDown();
}
