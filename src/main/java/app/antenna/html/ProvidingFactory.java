/*
 * Supplier whose kind picks the result: 0 wraps the ProxyTarget from the delegate provider in a
 * new ProxyWrapper on each call, and any other kind returns the delegate StateHolder's state
 * field.
 */
package app.antenna.html;

import proxy.ProxyTarget;

public final class ProvidingFactory implements Supplier {
    public final int kind;
    public final Object delegate;

    public ProvidingFactory(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                ProxyTarget proxy = ((ProxyTargetProvider)(Provider)this.delegate).get();
                return new ProxyWrapper(proxy);

            default:
                return ((StateHolder)this.delegate).state;
        }
    }
}
