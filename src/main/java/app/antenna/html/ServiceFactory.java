/*
 * Builds one of two signal objects on each get call, chosen by kind: 0 makes a ViewSignal and any
 * other kind makes a StoreSignal. Both take their request config from provider3.
 */
package app.antenna.html;

import android.content.Context;
import android.view.ViewGroup;

public final class ServiceFactory implements Supplier {
    public final int kind;
    public final Provider<?> provider1;
    public final Provider<?> provider2;
    public final Provider<?> provider3;
    public final Provider<?> provider4;

    public ServiceFactory(Provider<?> provider, Provider<?> provider2, Provider<?> provider3,
                   Provider<?> provider4, int i) {
        this.kind = i;
        this.provider1 = provider;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Only provider1 is called through get here. Providers 2 to 4 must be the module
                // types named in the casts, or ClassCastException is thrown.
                return new ViewSignal((BackgroundExecutor) this.provider1.get(), ((ContextModule) this.provider2).provideContext(),
                        ((RequestConfigModule) this.provider3).provideRequestConfig(), (ViewGroup) ((ViewModule) this.provider4).owner.container);
            default:
                // The executor comes from AppExecutors, not from provider1, and is passed to
                // checkProvided before use. provider4 must supply a String.
                TaskExecutor b = AppExecutors.background;
                checks.Checks.checkProvided(b);
                return new StoreSignal(b, (SignalStore) this.provider2.get(), ((RequestConfigModule) this.provider3).provideRequestConfig(),
                        (String) this.provider4.get());
        }
    }
}
