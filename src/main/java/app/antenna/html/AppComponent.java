/*
 * Builds the application's dependency graph once, in the constructor, as final provider and
 * factory fields wired from five module objects, and then hands out objects from them. Each
 * provider is created after the providers and locals it is given, so the constructor's order is
 * the graph's order. The getter overrides call get() on the matching provider on every call. The
 * new*Component methods create a fresh child component per call and pass it this component through
 * self, so children share these providers. The static *Of methods return selected fields of a
 * given component.
 */
package app.antenna.html;

import buffers.BufferInfoModule;
import common.Source;
import crypto.CryptoModule;
import dispatch.DispatchModule;
import jobs.JobModule;
import reporting.MediaInfo;
import reporting.Reporter;
import reporting.ReporterFactory;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Every field is public and final; apart from self, application and several plain factory fields,
 * each holds the result of CachingProvider.wrap or LazyProvider.wrap around a factory.
 */
public final class AppComponent extends ComponentBase {
    /**
     * Same reference as this; the new* methods pass it to the child components and helpers they
     * create, except newDelayScheduler, which takes provider values instead.
     */
    public final AppComponent self = this;
    /**
     * The coreModule argument itself; the same module also feeds the key, context, session store,
     * options, tag, flags, buffer, watch and record-store factories below.
     */
    public final CoreModule application;
    public final Provider<String> keyProvider;
    public final Provider<Config> configProvider;
    public final Provider<DataRepository> dataProvider;
    /**
     * Passed unwrapped into many factories; SessionFactory casts to this type and reads the
     * context through getContext().
     */
    public final ContextFactory contextHolder;
    public final SessionStore sessionStore;
    public final Provider<Service> serviceProvider;
    public final Provider<ThreadFactory> threadFactoryProvider;
    public final Provider<ScheduledExecutorService> schedulerHolder;
    public final Provider<TaskRunner> taskProvider;
    public final Provider<Executor> executorHolder;
    public final Provider<Timer> timeProvider;
    public final Provider<Source> sourceProvider;
    public final Provider<Registry> registryProvider;
    public final Provider<Channel> channelProvider;
    public final Provider<KeyedStore<StoreKey, StoreEntry>> mapProvider;
    public final Provider<Settings> settingsProvider;
    public final Provider<String> tagProvider;
    public final Provider<ConfigService> configServiceProvider;
    public final Provider<Endpoint> endpointProvider;
    public final Provider<Uploader> uploaderProvider;
    public final Provider<Set<ListenerEntry<Listener>>> listenerSetProvider;
    public final Provider<Player> playerProvider;
    public final Provider<Client> clientProvider;
    public final Provider<Job> jobProvider;
    public final Provider<Engine> engineProvider;
    public final Provider<Sink> sinkProvider;
    public final Provider<Stream> streamProvider;
    public final Provider<PlayerQueue> queueProvider;
    public final Provider<SessionHelper> sessionHelperProvider;
    public final Provider<Track> trackProvider;
    public final InstanceProvider runtimeFactory;
    public final Provider<Buffer> bufferHolder;
    public final EncoderFactory encoderHolder;
    public final Provider<IoHandler> ioProvider;
    public final Provider<TrackState> trackHolder;
    public final Provider<Locator> locatorProvider;
    public final Provider<Format> formatProvider;
    public final Provider<Pipeline<Frame>> pipelineProvider;
    public final Provider<Reporter> reporterProvider;
    public final Provider<MediaInfo> mediaProvider;
    public final Provider<DataBridge> dataBridgeProvider;
    public final Provider<Dispatcher> dispatcherProvider;
    public final Provider<Watch> watchProvider;
    public final Provider<Connection> connectionProvider;
    public final Provider<Timer> callbackHolder;
    public final Provider<Bus<Event>> eventQueueProvider;
    public final Provider<Emitter> emitterProvider;
    public final Provider<Bus<Observation>> observerProvider;
    public final Provider<Ticket> ticketProvider;
    public final ContainerFactory container;
    public final Provider<Cache> cacheProvider;
    public final CodecFactory codecHolder;
    public final Provider<KeyedStore<StoreKey, StoreRecord>> playerHolder;
    public final ClockFactory clockHolder;
    public final HandlerFactory dispatcherHolder;
    public final Provider<ArrayDeque<PendingItem>> pendingQueue;
    public final QueueFactory queueFactory;
    public final Provider<Flow> flowProvider;
    public final HelperFactory trackHelper;
    public final Guard guard;
    public final Provider<ViewState> viewStateProvider;
    public final Provider<Crypto> cryptoProvider;
    public final Provider<Metrics> metricsProvider;
    public final Provider<BufferInfo> bufferInfoProvider;
    public final Provider tracker;

    /**
     * The modules feed different parts: networkModule is used only for flowProvider, jobModule
     * only for clientProvider and serviceModule only for sourceProvider, while connectivityModule
     * feeds the config value, encoder, codec, queue and helper factories.
     */
    public AppComponent(CoreModule coreModule, ConnectivityModule connectivityModule, NetworkModule networkModule, JobModule jobModule, androidx.appcompat.widget.m_2 serviceModule) {
        application = coreModule;
        // Used only to build configProvider, together with the key provider.
        ModuleValueFactory connectivityValue = new ModuleValueFactory(1, connectivityModule);
        // Each step below uses only fields and locals assigned above it; Java rejects reading a
        // blank final field by simple name before it is assigned, so moving a step above its
        // dependencies fails to compile.
        keyProvider = CachingProvider.wrap(new ModuleValueFactory(0, coreModule));
        // The only field wrapped with LazyProvider; the data, config service, track state and data
        // bridge providers all depend on it.
        configProvider = LazyProvider.wrap(new ConfigFactory(connectivityValue, keyProvider, 0));
        // One object reused by the data, settings, listener set, job, I/O, track state and frame
        // pipeline factories.
        SharedValueFactory sharedFactory = androidx.lifecycle.h0_2.v;
        dataProvider = CachingProvider.wrap(new DataRepositoryFactory(sharedFactory, configProvider, 6));
        contextHolder = new ContextFactory(coreModule);
        sessionStore = new SessionStore(coreModule);
        // Combines context and session store and is reused by the service, service helper and
        // config service factories, so it must exist before all three.
        ServiceConfigFactory serviceConfig = new ServiceConfigFactory(contextHolder, sessionStore);
        ServiceOptionFactory serviceOption = ServiceOptions.defaultFactory;
        serviceProvider = CachingProvider.wrap(new ServiceFactory(dataProvider, serviceOption, serviceConfig, 4));
        TwoArgFactory serviceHelper = new TwoArgFactory(serviceOption, serviceConfig, 3);
        threadFactoryProvider = CachingProvider.wrap(ThreadFactories.factory);
        schedulerHolder = CachingProvider.wrap(new SchedulerFactory(threadFactoryProvider, 1));
        // Depends on the service, its helper and the scheduler, and is in turn given to the
        // uploader, format, reporter and data bridge factories.
        taskProvider = CachingProvider.wrap(new TaskRunnerFactory(serviceProvider, serviceHelper, schedulerHolder));
        executorHolder = CachingProvider.wrap(JobModule.executorFactory);
        timeProvider = CachingProvider.wrap(TimeModule.timeFactory);
        sourceProvider = CachingProvider.wrap(new SourceFactory(2, serviceModule));
        registryProvider = CachingProvider.wrap(RegistryModule.registryFactory);
        // channelProvider feeds the entry store, player, track and record store factories.
        channelProvider = CachingProvider.wrap(new HelperFactory(1, registryProvider));
        mapProvider = CachingProvider.wrap(new EntryStoreFactory(channelProvider));
        settingsProvider = CachingProvider.wrap(new SettingsFactory(sharedFactory, 3));
        OptionsFactory options = new OptionsFactory(coreModule);
        // CodecFactory is built here with 0 and coreModule for the tag string, and again below
        // with 1 and connectivityModule for codecHolder.
        tagProvider = CachingProvider.wrap(new CodecFactory(0, coreModule));
        configServiceProvider = CachingProvider.wrap(new ConfigServiceFactory(configProvider, serviceConfig));
        endpointProvider = CachingProvider.wrap(new EndpointFactory(tagProvider, configServiceProvider, 0));
        // PipelineFactory is reused: here with tag, task runner and 2 for the uploader, and later
        // with format, shared factory and 0 for the frame pipeline.
        uploaderProvider = CachingProvider.wrap(new PipelineFactory(tagProvider, taskProvider, 2));
        listenerSetProvider = CachingProvider.wrap(new ListenerSetFactory(uploaderProvider, sharedFactory, 0));
        int count = SetProvider.count;
        // The SetProvider gets an empty list of individual providers and a list holding only
        // listenerSetProvider, so that provider is its single source.
        List individualProviders = Collections.emptyList();
        List collectionProviders = new ArrayList<>(1);
        collectionProviders.add(listenerSetProvider);
        SetProvider setProvider = new SetProvider<>(individualProviders, collectionProviders);
        ListenerDispatchFactory listeners = new ListenerDispatchFactory(setProvider);
        // The player needs the executor, context, options, channel, scheduler, endpoint, session
        // store and listeners, so all of them are built first.
        playerProvider = CachingProvider.wrap(new PlayerFactory(executorHolder, contextHolder, options, channelProvider, schedulerHolder, endpointProvider, sessionStore, listeners));
        clientProvider = CachingProvider.wrap(new ClientFactory(0, jobModule));
        jobProvider = CachingProvider.wrap(new JobFactory(sharedFactory, 1));
        engineProvider = CachingProvider.wrap(new EngineFactory(contextHolder, sessionStore));
        sinkProvider = CachingProvider.wrap(new SinkFactory(1, contextHolder));
        streamProvider = CachingProvider.wrap(new StreamFactory(1, contextHolder));
        queueProvider = CachingProvider.wrap(new PlayerQueueFactory(playerProvider, registryProvider, 1));
        // Gathers the engine, sink, stream and player queue providers with context and session
        // store; getSessionHelper returns its value.
        sessionHelperProvider = CachingProvider.wrap(new SessionHelperFactory(engineProvider, sinkProvider, streamProvider, contextHolder, sessionStore, queueProvider));
        FlagsFactory flags = new FlagsFactory(coreModule);
        // The track factory draws on ten inputs, including the player, client, job and session
        // helper providers built just above.
        trackProvider = CachingProvider.wrap(new TrackFactory(contextHolder, sessionStore, channelProvider, mapProvider, settingsProvider, playerProvider, clientProvider, jobProvider, sessionHelperProvider, flags));
        // Only the reporter and clock factories receive this wrapper of the component itself.
        runtimeFactory = InstanceProvider.of(this);
        bufferHolder = CachingProvider.wrap(new BufferFactory(0, coreModule));
        encoderHolder = new EncoderFactory(0, connectivityModule);
        ioProvider = CachingProvider.wrap(new TwoArgFactory(contextHolder, sharedFactory, 2));
        trackHolder = CachingProvider.wrap(new TrackStateFactory(sharedFactory, configProvider, 2));
        locatorProvider = CachingProvider.wrap(new LocatorFactory(configServiceProvider, 0));
        // The widest join here: context, executor, buffer, session store, encoder, I/O, track
        // state, locator and task runner; its provider then feeds the frame pipeline that the
        // reporter uses.
        formatProvider = CachingProvider.wrap(new FormatFactory(contextHolder, executorHolder, bufferHolder, sessionStore, encoderHolder, ioProvider, trackHolder, locatorProvider, taskProvider));
        pipelineProvider = CachingProvider.wrap(new PipelineFactory(formatProvider, sharedFactory, 0));
        reporterProvider = CachingProvider.wrap(new ReporterFactory(runtimeFactory, contextHolder, bufferHolder, pipelineProvider, schedulerHolder, locatorProvider, taskProvider, trackHolder, sessionStore));
        mediaProvider = CachingProvider.wrap(androidx.appcompat.widget.m_2.h);
        dataBridgeProvider = CachingProvider.wrap(new DataBridgeFactory(contextHolder, ioProvider, configProvider, locatorProvider, taskProvider));
        HostFactory hostFactory = HostFactories.defaultFactory;
        DispatchFactory dispatchFactory = DispatchModule.dispatchFactory;
        // Built from context, session store and two static dispatch factories; getDispatcher
        // returns its value.
        dispatcherProvider = CachingProvider.wrap(new DispatcherFactory(contextHolder, sessionStore, hostFactory, dispatchFactory, 1));
        watchProvider = CachingProvider.wrap(new WatchFactory(0, coreModule));
        // sourceProvider, built from serviceModule, is shared by the connection, event bus,
        // observation bus and ticket providers, by the guard and by newDelayScheduler.
        connectionProvider = CachingProvider.wrap(new ConnectionFactory(2, sourceProvider));
        callbackHolder = CachingProvider.wrap(androidx.lifecycle.k0.j);
        EventFactory events = new EventFactory(contextHolder);
        eventQueueProvider = CachingProvider.wrap(new EventBusFactory(events, sourceProvider, 1));
        emitterProvider = CachingProvider.wrap(androidx.lifecycle.h0_2.u);
        ObservationFactory observations = new ObservationFactory(contextHolder);
        observerProvider = CachingProvider.wrap(new ObservationBusFactory(observations, sourceProvider, 2));
        ticketProvider = CachingProvider.wrap(new TicketFactory(1, sourceProvider));
        // container, codecHolder, clockHolder, dispatcherHolder, queueFactory and trackHelper are
        // stored as plain factories, with no provider wrapper.
        container = new ContainerFactory(contextHolder);
        cacheProvider = CachingProvider.wrap(NetworkModule.cacheFactory);
        codecHolder = new CodecFactory(1, connectivityModule);
        playerHolder = CachingProvider.wrap(new RecordStoreFactory(coreModule, channelProvider));
        clockHolder = new ClockFactory(runtimeFactory);
        dispatcherHolder = new HandlerFactory(contextHolder);
        pendingQueue = CachingProvider.wrap(androidx.lifecycle.h0_2.t);
        queueFactory = new QueueFactory(2, connectivityModule);
        flowProvider = CachingProvider.wrap(new FlowFactory(networkModule, contextHolder, sessionStore, 1));
        trackHelper = new HelperFactory(2, connectivityModule);
        // Guard receives the scheduler and source providers themselves, not values obtained from
        // them.
        guard = new Guard(schedulerHolder, sourceProvider);
        viewStateProvider = CachingProvider.wrap(ViewStates.factory);
        cryptoProvider = CachingProvider.wrap(CryptoModule.cryptoFactory);
        metricsProvider = CachingProvider.wrap(new MetricsFactory(0, contextHolder));
        bufferInfoProvider = CachingProvider.wrap(BufferInfoModule.bufferInfoFactory);
        tracker = CachingProvider.wrap(new TrackerFactory(contextHolder));
    }

    /**
     * These static accessors return the field of the given component; since the fields are final,
     * repeated calls on one component yield the same object.
     */
    public static HandlerFactory dispatcherHolderOf(AppComponent component) {
        return component.dispatcherHolder;
    }

    public static Provider callbackHolderOf(AppComponent component) {
        return component.callbackHolder;
    }

    public static Provider playerHolderOf(AppComponent component) {
        return component.playerHolder;
    }

    public static Provider schedulerHolderOf(AppComponent component) {
        return component.schedulerHolder;
    }

    public static ClockFactory clockHolderOf(AppComponent component) {
        return component.clockHolder;
    }

    public static SessionStore sessionStoreOf(AppComponent component) {
        return component.sessionStore;
    }

    public static Provider trackHolderOf(AppComponent component) {
        return component.trackHolder;
    }

    public static InstanceProvider runtimeFactoryOf(AppComponent component) {
        return component.runtimeFactory;
    }

    public static Provider executorHolderOf(AppComponent component) {
        return component.executorHolder;
    }

    public static EncoderFactory encoderHolderOf(AppComponent component) {
        return component.encoderHolder;
    }

    public static Provider pendingQueueOf(AppComponent component) {
        return component.pendingQueue;
    }

    public static ContextFactory contextHolderOf(AppComponent component) {
        return component.contextHolder;
    }

    public static CodecFactory codecHolderOf(AppComponent component) {
        return component.codecHolder;
    }

    public static Provider bufferHolderOf(AppComponent component) {
        return component.bufferHolder;
    }

    public final MediaHelper newMediaHelper() {
        return new MediaHelper(self);
    }

    public final DecoderHelper newDecoderHelper() {
        return new DecoderHelper(self);
    }

    @Override
    public final Dispatcher getDispatcher() {
        // Calls get() on every request instead of storing the result in this component.
        return dispatcherProvider.get();
    }

    @Override
    public final Executor getExecutor() {
        return executorHolder.get();
    }

    @Override
    public final ScheduledExecutorService getScheduler() {
        return schedulerHolder.get();
    }

    @Override
    public final SessionComponent newSessionComponent() {
        // Each call builds a new child around self, so all children share this component's
        // providers.
        return new SessionComponent(self);
    }

    @Override
    public final PlaybackComponent newPlaybackComponent() {
        return new PlaybackComponent(self);
    }

    @Override
    public final RenderComponent newRenderComponent() {
        return new RenderComponent(self);
    }

    @Override
    public final DelayScheduler newDelayScheduler() {
        // Unlike the child components, the delay scheduler receives the current scheduler and
        // source values rather than the component.
        return new DelayScheduler(schedulerHolder.get(), sourceProvider.get());
    }

    @Override
    public final LoaderComponent newLoaderComponent() {
        return new LoaderComponent(self);
    }

    @Override
    public final RequestComponent newRequestComponent() {
        return new RequestComponent(self);
    }

    @Override
    public final DisplayComponent newDisplayComponent() {
        return new DisplayComponent(self);
    }

    @Override
    public final SessionHelper getSessionHelper() {
        return sessionHelperProvider.get();
    }

    @Override
    public final MediaInfo getMediaInfo() {
        return mediaProvider.get();
    }

    @Override
    public final ServiceComponent newServiceComponent() {
        return new ServiceComponent(self);
    }

    @Override
    public final SourceComponent newSourceComponent(SourceConfig q) {
        // q is passed along with self, so each source component carries its own SourceConfig.
        return new SourceComponent(self, q);
    }

    @Override
    public final Pipeline<Frame> getPipeline() {
        return pipelineProvider.get();
    }

    @Override
    public final TaskRunner getTaskRunner() {
        return taskProvider.get();
    }

    /**
     * Not an override, unlike the getters above; it returns the time provider's value.
     */
    public final Timer getTimer() {
        return timeProvider.get();
    }
}
