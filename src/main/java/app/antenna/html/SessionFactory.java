/*
 * Builds a new Session on every get() from a fresh TimeKeeper, the context, the current scheduler,
 * the default session config and a slot index. The context and index come through casts to
 * ContextFactory and SourceConfigProvider, so other Provider implementations would fail with
 * ClassCastException.
 */
package app.antenna.html;

import android.content.Context;

import checks.Checks;

import java.util.concurrent.ScheduledExecutorService;

public final class SessionFactory implements Supplier {
    public final Provider<Context> contextProvider;
    public final Provider<ScheduledExecutorService> schedulerProvider;
    public final Provider<Integer> indexProvider;

    public SessionFactory(ContextFactory contextProvider, Provider schedulerProvider, SourceConfigProvider indexProvider) {
        this.contextProvider = contextProvider;
        this.schedulerProvider = schedulerProvider;
        this.indexProvider = indexProvider;
    }

    @Override
    public final Object get() {
        TimeKeeper clock = new TimeKeeper();
        Context context = ((ContextFactory)this.contextProvider).getContext();
        ScheduledExecutorService scheduler = this.schedulerProvider.get();
        SessionConfig config = SessionConfigs.defaultConfig;
        Checks.checkNotNull(config);
        // The slot is read straight from the provider's config field, not through get().
        int index = ((SourceConfigProvider)this.indexProvider).config.slot;
        return new Session(clock, context, scheduler, config, index);
    }
}
