/*
 * Keeps a parent component, a context and a config, and hands out child components that share this
 * holder. The provider is built once in the constructor from this holder and the config, then
 * passed through CachedProvider.wrap. create returns a new ScopedComponent on every call.
 */
package app.antenna.html;

import android.content.Context;

public final class ComponentHolder implements SubcomponentFactory {
    public final Context context;
    public final Provider<ScopedService> provider;
    public final ComponentConfig config;
    public final ComponentHolder self;
    public final AppComponent component;

    public ComponentHolder(AppComponent component, Context context, ComponentConfig config) {
        this.self = this;
        this.context = context;
        this.config = config;
        this.component = component;
        this.provider = CachedProvider.wrap(new LinkedFactory(InstanceHolder.of(this), new ConfigFactory(InstanceHolder.of(config)), 1));
    }

    @Override
    public final ScopedComponent create() {
        return new ScopedComponent(this.component, this.self);
    }
}
