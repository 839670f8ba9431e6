/*
 * Starts at most one interstitial ad load at a time and reports each rejected attempt. load checks
 * the ad unit ID and whether a load is in flight, fills the shared request builder, and wires
 * listeners into an ad pipeline. One of two listener setups is chosen by a config flag. It then
 * starts the pipeline, keeps the pending future, and attaches a LoadListener on the executor.
 * isLoading reads that future, and both methods synchronize on this so a check and a start cannot
 * interleave.
 */
package app.antenna.html;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

import d.AntennaMath;
import t3.FutureHelper;

public final class InterstitialAdLoader implements AdLoader<AdResult> {
    public final Context context;
    public final Executor executor;
    public final AdReporter reporter;
    public final AdRequestLoader adRequestLoader;
    public final AdListener listener;
    /**
     * The builder is reused across loads and mutated in place, so it is only touched inside the
     * synchronized load.
     */
    @GuardedBy(value = "this")
    public final AdRequestBuilder requestBuilder;

    /**
     * Null until the first successful load; afterwards it keeps the last future, done or not.
     */
    @GuardedBy(value = "this")
    public PendingFuture pendingFuture;
    public final ComponentBase configProvider;
    public AdEventHandler callback;

    public InterstitialAdLoader(
            Context context,
            Executor executor,
            ComponentBase configProvider,
            AdRequestLoader adRequestLoader,
            AdListener adListener,
            AdRequestBuilder requestBuilder) {
        this.context = context;
        this.executor = executor;
        this.configProvider = configProvider;
        this.adRequestLoader = adRequestLoader;
        this.requestBuilder = requestBuilder;
        this.listener = adListener;
        this.reporter = configProvider.getReporter();
    }

    @Override
    public final synchronized boolean isLoading() {
        // False before any load and once the last future completes, so a finished load never
        // blocks a new one.
        return this.pendingFuture != null && !this.pendingFuture.isDone();
    }

    @Override
    public final synchronized boolean load(AdRequest requestInfo, String adUnitId, AdContext adContext, AdCallback<? super AdResult> loadCallback) {
        // The tracker may be null; each early-return path checks it before marking it inactive and
        // reporting its result.
        AdTracker tracker = AdTracker.create(
                this.context,
                4,
                requestInfo);
        if (adUnitId == null) {
            AntennaMath.warn("Ad unit ID should not be null for interstitial ad.");
            // The failure is posted to the executor with code 2 rather than raised here, and load
            // returns false at once.
            this.executor.execute(new CancelRunnable(this, 2));
            if (tracker != null) {
                tracker.setActive(false);
                AdReporter reporter = this.reporter;
                reporter.report(tracker.getResult());
            }
            return false;
        }
        // A second load while one is pending is refused without touching the builder or the
        // pending future, so the first load's state stays intact.
        if (this.isLoading()) {
            if (tracker != null) {
                tracker.setActive(false);
                AdReporter reporter = this.reporter;
                reporter.report(tracker.getResult());
            }
            return false;
        }
        // The request is marked only when both the feature flag and the request's own marked field
        // are set.
        if (AdConfig.instance.flags.get(AdFlags.MARK_REQUEST_ENABLED).booleanValue() && requestInfo.marked) {
            this.configProvider.requestState().setMarked(true);
        }
        // adContext must be an AdContextImpl; any other implementation fails here with a
        // ClassCastException.
        AdUnit adUnit = ((AdContextImpl) adContext).adUnit;
        AdRequestBuilder reqBuilder = this.requestBuilder;
        reqBuilder.adUnitId = adUnitId;
        reqBuilder.adUnit = adUnit;
        reqBuilder.request = requestInfo;
        AdRequestConfig requestConfig = reqBuilder.build();

        AdPipeline pipeline;
        // The simple setup registers adRequestLoader only for loaded and metadata events. The
        // other setup registers listener, when present, for load, close and ad events, and
        // adRequestLoader for every listener kind.
        if (AdConfig.instance.flags.get(AdFlags.SIMPLE_LISTENER_SETUP).booleanValue()) {
            AdBuilder builder = this.configProvider.newAdBuilder();
            AdRequestParams params = new AdRequestParams();
            params.context = this.context;
            params.request = requestConfig;
            builder.paramsHolder = new ParamsHolder(params);

            AdComponentsBuilder componentsBuilder = new AdComponentsBuilder();
            componentsBuilder.addLoadedListener(this.adRequestLoader, this.executor);
            componentsBuilder.addMetadataListener(this.adRequestLoader, this.executor);

            builder.components = new AdComponents(componentsBuilder);
            // Wraps the callback object the field holds now; assigning the field later does not
            // change this pipeline's callback.
            builder.readyCallback = new ReadyCallback(callback);
            pipeline = builder.build();
        } else {
            AdComponentsBuilder componentsBuilder = new AdComponentsBuilder();
            if (listener != null) {
                componentsBuilder.loadListeners.add(new ListenerPair<>(listener, executor));
                componentsBuilder.closeListeners.add(new ListenerPair<>(listener, executor));
                componentsBuilder.addAdListener(listener, executor);
            }
            AdBuilder builder = this.configProvider.newAdBuilder();
            AdRequestParams params = new AdRequestParams();
            params.context = this.context;
            params.request = requestConfig;
            builder.paramsHolder = new ParamsHolder(params);
            componentsBuilder.addLoadedListener(this.adRequestLoader, this.executor);
            componentsBuilder.loadListeners.add(new ListenerPair<>(this.adRequestLoader, this.executor));
            componentsBuilder.closeListeners.add(new ListenerPair<>(this.adRequestLoader, this.executor));
            componentsBuilder.addAdListener(this.adRequestLoader, this.executor);
            componentsBuilder.openListeners.add(new ListenerPair<>(this.adRequestLoader, this.executor));
            componentsBuilder.addClickListener(this.adRequestLoader, this.executor);
            componentsBuilder.addMetadataListener(this.adRequestLoader, this.executor);
            componentsBuilder.videoListeners.add(new ListenerPair<>(this.adRequestLoader, this.executor));
            componentsBuilder.rewardListeners.add(new ListenerPair<>(this.adRequestLoader, this.executor));

            builder.components = new AdComponents(componentsBuilder);
            builder.readyCallback = new ReadyCallback(callback);
            pipeline = builder.build();
        }
        AdFuture<AdResult> future = pipeline.start();
        // Stored before the callback is attached, so isLoading already reports true when load
        // returns.
        pendingFuture = future.load(future.request());

        // LoadListener gets the loader, the caller's callback, the tracker and the pipeline, and
        // runs on the executor when the future settles.
        FutureHelper.addCallback(
                pendingFuture,
                new LoadListener(
                        this,
                        loadCallback,
                        tracker,
                        pipeline),
                executor);

        // True means a load was started, not that an ad is ready; the outcome arrives through
        // loadCallback.
        return true;
    }
}
