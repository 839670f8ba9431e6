package androidx.lifecycle;

import construct.LinkedMap;
import construct.Named;
import shared.Disposable;
import shared.Disposer;
import shared.IntHolder;
import shared.Supplier;
import shared.Sync;
import storage.Holder;
import symbols.Symbol;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Provides shared instances and sentinel markers along with two callbacks. create returns a fresh
 * linked map on each call. release calls dispose on the object it is given. Every caller shares
 * the sentinel symbols and the supplier and lock instances because they are static finals created
 * once.
 */
public final class ReflectionCache implements Disposer, Named {
    public static Holder holder;
    public static Field cachedField;
    public static boolean fieldChecked;
    public static Method cachedMethod;
    public static boolean methodChecked;

    public static final ReflectionCache INSTANCE = new ReflectionCache();

    public static final IntHolder INT_HOLDER = new IntHolder();

    public static final Symbol EMPTY = new Symbol("EMPTY");

    public static final Symbol OFFER_SUCCESS = new Symbol("OFFER_SUCCESS");

    public static final Symbol OFFER_FAILED = new Symbol("OFFER_FAILED");

    public static final Symbol POLL_FAILED = new Symbol("POLL_FAILED");

    public static final ReflectionCache SHARED = new ReflectionCache();

    public static final Supplier SUPPLIER_ZERO = new Supplier(0);

    public static final Supplier SUPPLIER_ONE = new Supplier(1);

    public static final Sync LOCK = new Sync(2);

    public static final ReflectionCache OTHER = new ReflectionCache();

    @Override // construct.Named
    public Object create() {
        // A new map per call, so nothing created here is shared between callers.
        return new LinkedMap<>();
    }

    @Override // shared.Disposer
    public void release(Object obj) {
        ((Disposable) obj).dispose();
    }
}
