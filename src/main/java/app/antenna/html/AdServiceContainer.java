/*
 * Builds the object graph for ad loading and rendering in a single constructor. It combines shared
 * pieces taken from the app-wide AppComponent with holders passed in for this scope, and stores
 * each result in a public field that is assigned once. Many results are wrapped as
 * DependencyProvider values, and groups of them are collected into DependencyGraph sets and
 * ServiceMap tables keyed by method or renderer name. Everything converges on adLoader and
 * containerProvider, which the two getters read. Banner and native components are created on
 * demand, and each one receives this container and the app component.
 */
package app.antenna.html;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Set;

import activity.ActivityScope;
import adapters.AdapterConfig;
import adsconfig.AdsConfigHolder;
import bidding.BidListenerFactory;
import identity.IdentityFactories;
import listeners.ListenerFactory;
import rendering.RendererFactory;
import requests.RequestIdFactory;
import scheduling.FrameConfig;
import scheduling.TimeoutScheduler;
import signals.SignalsFactory;

/**
 * Scoped dependency graph for ad loading, wired from the app component.
 */
public final class AdServiceContainer extends AdComponentBase {
    /**
     * Holds the same reference as this, and the create methods below pass it to new components. A
     * field initializer runs before the constructor body, so self is already set when any method
     * of a finished instance runs.
     */
    public final AdServiceContainer self = this;
    /**
     * The app-wide component supplies the clock, task tracker, executors, app info and config
     * stores read throughout the constructor. It is also handed to every banner and native
     * component this container creates.
     */
    public final AppComponent coreModule;
    public final AppScope appScope;
    /**
     * The fields from here through timeoutScheduler are not final, so any caller can replace them
     * after construction. Objects already built keep the reference they were given, so a
     * replacement affects only code that reads the field afterwards.
     */
    public TaskDispatcher taskDispatcher;
    public HostInfoProvider hostProvider;
    public MediaStore mediaStore;
    public DependencyProvider<AdRequestSource> adRequestFactory;
    public DependencyProvider<AdLoaderSource> adLoaderFactory;
    public AdRecorder adRecorder;
    public ViewLifecycle viewLifecycle;
    public DependencyProvider<String> userAgentProvider;
    public DependencyProvider<NetworkStack> networkStack;
    public ContextRegistry contextRegistry;
    public DependencyProvider<SettingsSource> settingsProvider;
    public DependencyProvider<ListenerEntry<AdEventListener>> interstitialTrackers;
    public ThreadGuard threadGuard;
    public DependencyProvider<RewardedSource> rewardedProvider;
    public DependencyProvider<ListenerEntry<AdEventListener>> bannerTrackers;
    public DependencyProvider<AdSlotSource> adSlotProvider;
    public DependencyProvider<ViewabilitySource> viewabilityProvider;
    public DependencyProvider<MediationSource> mediationProvider;
    public DependencyProvider<SessionSource> sessionProvider;
    public DependencyProvider<ListenerEntry<AdEventListener>> nativeTrackers;
    public DependencyProvider<PlacementSource> placementProvider;
    public LifecycleBridge lifecycleBridge;
    public ConsentGate consentGate;
    public DependencyProvider<RequestSchedulerSource> requestScheduler;
    public SignalCollector signalCollector;
    public DependencyProvider<ListenerEntry<AdEventListener>> videoTrackers;
    public EventRouter eventRouter;
    public DependencyProvider<ListenerEntry<PingListener>> pingSenders;
    public WebViewBridge webViewBridge;
    public DependencyProvider<RendererSignal> signalsProvider;
    public DependencyProvider<RendererSignal> rendererProvider;
    public DependencyProvider<Set<ListenerEntry<AdsServiceListener>>> pixelTrackers;
    public DependencyProvider<BidSource> bidProvider;
    public DependencyProvider<FillSource> fillProvider;
    public DependencyProvider<ListenerEntry<AdsServiceListener>> bidListeners;
    public TouchHandler touchHandler;
    public DependencyProvider<AdIdSource> adIdProvider;
    public DependencyProvider<ListenerEntry<AdsServiceListener>> impressionListeners;
    public DependencyProvider<AdsService> adsServiceProvider;
    public AppMeasurementFlag appMeasurementFlag;
    public ServiceMap appMeasurementMethods;
    public DependencyProvider<Context> contextProvider;
    public CookieSetter cookieSetter;
    public RenderInBrowserSetter renderInBrowserSetter;
    public DependencyProvider<ContentUrlOptOutSource> contentUrlOptOut;
    public ContentVerticalOptOut contentVerticalOptOut;
    public ConsentConfigSetter consentConfigSetter;
    public ConsentGate inspectorGestureSetter;
    public TestModeSetter testModeSetter;
    public PolicyViolationSetter policyViolationSetter;
    public BridgeRegistry bridgeRegistry;
    public ConsentConfig consentConfig;
    public DependencyProvider<ClockSource> clockProvider;
    public DependencyProvider<RenderEngine> renderEngineProvider;
    public DependencyProvider<FormatSource> formatRegistry;
    public PanelController panelController;
    public DependencyProvider<ListenerEntry<FormatListener>> settingsListeners;
    public DependencyProvider<ListenerEntry<FormatListener>> viewabilityListeners;
    public OrientationListener orientationListener;
    public VolumeController volumeController;
    public KeyboardPolicy keyboardPolicy;
    public PackageInfoSource packageInfoSource;
    public DependencyProvider<PackageInfo> packageInfoProvider;
    public DependencyProvider<PendingResult<String>> permissionProvider;
    public NativeAdBuilder nativeAdBuilder;
    public FileStore fileSystem;
    public NativeBridgeHost nativeBridgeHost;
    public CookieSetter cookieManagerSetter;
    public FrameSchedulerSource frameScheduler;
    public DispatcherHolder dispatcherHolder;
    public PixelBuilderSource pixelFactory;
    public ClickHandler clickHandler;
    public DeviceHolder deviceHolder;
    public AdRequestSourceFactory cacheStore;
    public VastSource vastSource;
    public ImageLoader imageLoader;
    public HttpFetcher httpClient;
    public ContextSourceFactory imageCache;
    public PackageInfoFactory assetLoader;
    public SettingsSourceFactory adPinger;
    public RequestBuilder requestBuilder;
    public ViewportTracker viewportTracker;
    public ScriptSender scriptSender;
    public DependencyProvider<PendingResult<String>> configProvider;
    public PolicyGuard policyGuard;
    public TimeoutScheduler timeoutScheduler;
    /**
     * Java's definite-assignment rule forces each final field below to be assigned exactly once in
     * the constructor. A new final field therefore needs an assignment there, or the class will
     * not compile.
     */
    public final DependencyProvider<NativeAd> nativeAdRegistry;
    public final DependencyProvider<String> requestProvider;
    public final DependencyProvider<MarkupSource> markupProvider;
    public final DependencyProvider<ListenerEntry<FormatListener>> loadListeners;
    public final DependencyProvider<AdContainer> containerProvider;
    public final DependencyProvider<ServiceSource> serviceProvider;
    public final DependencyProvider<ToolsHolder> toolsProvider;
    public final DependencyProvider<ExtensionSource> extensionProvider;
    public final DependencyProvider<RequestTimer> requestTimerProvider;
    public final DependencyProvider<WebContentSource> webContentProvider;
    public final DependencyProvider<BannerSizeSource> bannerSizeProvider;
    public final DependencyProvider<WebViewSource> webViewProvider;
    public final DependencyProvider<ParserSource<ParsedAd>> parserProvider;
    public final DependencyProvider rendererRegistry;
    public final DependencyProvider<ListenerEntry<LoadListener>> loadTrackers;
    public final DependencyProvider<LoadListenerSet> loadListenerSet;
    public final DependencyProvider<AdLoader<LoadedAd>> adLoader;
    public final ViewabilityTracker viewabilityTracker;
    public final RequestBuilder serviceRequestBuilder;
    public final CloseTracker closeTracker;
    public final PlacementTracker placementTracker;
    public final HideTracker hideTracker;
    public final FailureTracker failureTracker;
    public final DependencyProvider<ListenerEntry<AvailabilityListener>> availabilityListeners;
    public final RequestTracker requestTracker;
    public final RewardTracker rewardTracker;
    public final UserEarnedRewardTracker userEarnedRewardTracker;
    public final DependencyProvider<ListenerEntry<ModuleListener>> moduleListeners;
    public final AutoClickTracker autoClickTracker;
    public final NativeTracker nativeTracker;
    public final ClickTracker clickTracker;
    public final ViewTracker viewTracker;
    public final AdTracker adTracker;
    public final DependencyProvider<ListenerEntry<ActivityListener>> activityListeners;
    public final DependencyProvider<ListenerEntry<ActivityListener>> activityTrackers;
    public final DependencyProvider<ListenerEntry<ActivityListener>> sessionActivityListeners;
    public final ActiveTracker activeTracker;
    public final ActionTracker actionTracker;
    public final InspectorParameter inspectorParameter;
    public final DependencyProvider<ListenerEntry<ActivityListener>> markupListeners;
    public final DependencyProvider<InspectorParameterMap> inspectorParameterMap;
    public final LoaderTracker loaderTracker;
    public final StateTracker stateTracker;
    public final LoadTracker loadTracker;
    public final QueueTracker queueTracker;
    public final ContentUrlOptOutFactory serviceOptOut;
    public final MarkupSourceFactory schedulerMarkupSource;
    public final PolicyViolationSetter servicePolicyViolations;
    public final DependencyProvider<TrackerRegistry> trackerRegistry;

    /**
     * Wires the whole graph in one pass, and line order is a rule here. Each step reads fields or
     * locals assigned on earlier lines, and a non-final field read before its assignment is still
     * null. For example, adRequestFactory needs mediaStore and hostProvider from just above it,
     * and adLoaderFactory then needs adRequestFactory, so moving either line up would pass null
     * into the new object.
     */
    public AdServiceContainer(AppComponent coreModule, SettingsHolder settingsHolder, AppScope appScope,
            androidx.lifecycle.k0 scopeLifecycleOwner, ActivityScope activityScope, ScopeHolder scopeHolder,
            AdsConfigHolder adsConfig, ServiceHolder serviceHolder, ProviderHolder providerHolder,
            ContextHolder contextHolder, ToolHolder toolHolder) {
        this.coreModule = coreModule;
        this.appScope = appScope;
        // The task dispatcher is created first because many later objects take it. These include
        // viewLifecycle, rewardedProvider, webViewBridge, contextProvider, configProvider and
        // several signal sources.
        taskDispatcher = new TaskDispatcher(coreModule.taskTracker);
        hostProvider = new HostInfoProvider(providerHolder);
        mediaStore = new MediaStore(coreModule.deviceState);
        adRequestFactory = ProviderFactory.cached(new AdRequestSourceFactory(coreModule.clock, mediaStore, hostProvider, 0));
        // adLoaderFactory is reused well beyond this step. It goes into adRecorder,
        // dispatcherHolder, pixelFactory, loadListenerFactory and the close, failure, reward and
        // activity trackers near the end, so all of them draw on the same provider object.
        adLoaderFactory = ProviderFactory.cached(new AdLoaderSourceFactory(coreModule.clock, adRequestFactory));
        adRecorder = new AdRecorder(scopeLifecycleOwner, adLoaderFactory);
        viewLifecycle = new ViewLifecycle(taskDispatcher);
        userAgentProvider = ProviderFactory.cached(AdsConfigHolder.userAgentFactory);
        // The network stack combines the task tracker, viewLifecycle, app info, the default
        // timeout policy and the user-agent provider. It is then consumed by settingsProvider, the
        // signal tracker factory, webContentProvider and webViewLoader.
        networkStack = ProviderFactory.cached(new NetworkStackFactory(coreModule.taskTracker, viewLifecycle,
                coreModule.appInfo, NetworkDefaults.timeoutPolicy, userAgentProvider));
        // contextHolder is wrapped with ContextRegistry.ofNullable rather than of. The same form
        // is used for toolHolder and for the literal null further down. The result feeds
        // settingsProvider and requestBuilder.
        contextRegistry = ContextRegistry.ofNullable(contextHolder);
        settingsProvider = ProviderFactory.cached(new SettingsSourceFactory(networkStack, contextRegistry, 1));
        // A single MainExecutor is read once into a local and passed to many consumers below, from
        // tracker factories to signal sources and renderers. All of them therefore share that one
        // instance.
        MainExecutor mainExecutor = androidx.lifecycle.h0_2.v;
        interstitialTrackers = ProviderFactory.cached(new TrackerFactory(settingsProvider, mainExecutor, 3));
        threadGuard = new ThreadGuard(coreModule.deviceState);
        rewardedProvider = ProviderFactory.cached(new RewardedSourceFactory(taskDispatcher, hostProvider,
                coreModule.appInfo, threadGuard, coreModule.errorReporter));
        bannerTrackers = ProviderFactory.cached(new BannerTrackerFactory(scopeHolder, rewardedProvider, 1));
        adSlotProvider = ProviderFactory.cached(new AdSlotSourceFactory(coreModule.slotRegistry, mediaStore, 0));
        viewabilityProvider = ProviderFactory.cached(new ViewabilitySourceFactory(adSlotProvider, coreModule.slotRegistry, 2));
        mediationProvider = ProviderFactory.cached(new MediationSourceFactory(userAgentProvider, 2));
        sessionProvider = ProviderFactory.cached(new SessionSourceFactory(mediationProvider, coreModule.eventLogger, mediaStore, 1));
        nativeTrackers = ProviderFactory.cached(new NativeTrackerFactory(viewabilityProvider, mainExecutor, sessionProvider, 2));
        placementProvider = ProviderFactory.cached(new PlacementSourceFactory(coreModule.placementConfig, coreModule.contextRegistry, 0));
        lifecycleBridge = new LifecycleBridge(adsConfig, placementProvider, 1);
        consentGate = new ConsentGate(3, serviceHolder);
        requestScheduler = ProviderFactory.cached(new RequestSchedulerFactory(coreModule.schedulerState, hostProvider, 2));
        signalCollector = new SignalCollector(requestScheduler, mainExecutor, 2);
        SignalSourceFactory signalSourceFactory = new SignalSourceFactory(taskDispatcher, coreModule.signalProvider);
        videoTrackers = ProviderFactory.cached(new DeviceHolder(signalSourceFactory, mainExecutor, 2));
        // Across every DependencyGraph builder in this constructor, the first argument equals the
        // number of addProvider calls and the second equals the number of addCollectionProvider
        // calls. Here that is six providers and two collection providers, so keep both numbers in
        // step when an entry is added or removed.
        DependencyBuilder eventBuilder = DependencyGraph.builder(6, 2);
        eventBuilder.addProvider(adRecorder);
        eventBuilder.addProvider(interstitialTrackers);
        eventBuilder.addProvider(bannerTrackers);
        eventBuilder.addProvider(nativeTrackers);
        eventBuilder.addCollectionProvider(lifecycleBridge);
        eventBuilder.addCollectionProvider(consentGate);
        eventBuilder.addProvider(signalCollector);
        eventBuilder.addProvider(videoTrackers);
        // eventRouter is built from the event graph and reused twice: by webViewBridge below and
        // by eventSource just before adLoader is assembled.
        eventRouter = new EventRouter(eventBuilder.build());
        pingSenders = ProviderFactory.cached(new PingSenderFactory(viewabilityProvider, sessionProvider, 1));
        DependencyBuilder pingBuilder = DependencyGraph.builder(1, 0);
        pingBuilder.addProvider(pingSenders);
        // The JS bridge wraps a graph that holds only pingSenders, which draws on the same
        // viewability and session providers as the native trackers.
        JsBridge jsBridge = new JsBridge(pingBuilder.build());
        // One signalDefaults value is read here and shared by webViewBridge, the cookie source
        // graph, viewSource, adRequestSignal and nativeLoaderSource.
        SignalDefaults signalDefaults = AdsConfigHolder.signalDefaults;
        webViewBridge = new WebViewBridge(coreModule.contextRegistry, taskDispatcher, coreModule.appInfo, hostProvider,
                signalDefaults, eventRouter, jsBridge);
        signalsProvider = ProviderFactory.cached(SignalsFactory.instance);
        rendererProvider = ProviderFactory.cached(RendererFactory.instance);
        // This builder is sized for exactly the two entries put into it, keyed by SignalType
        // rather than by string. The same match between size and number of puts holds for every
        // ServiceMap builder in this constructor.
        ServiceMapBuilder signalTypeBuilder = ServiceMap.builder(2);
        signalTypeBuilder.put(SignalType.SIGNALS, signalsProvider);
        signalTypeBuilder.put(SignalType.RENDERER, rendererProvider);
        SignalTrackerFactory signalTrackerFactory = new SignalTrackerFactory(networkStack, signalTypeBuilder.build());
        pixelTrackers = ProviderFactory.cached(new PixelTrackerFactory(mainExecutor, signalTrackerFactory, 2));
        DependencyBuilder bidListenerBuilder = DependencyGraph.builder(1, 0);
        bidListenerBuilder.addProvider(ListenerFactory.instance);
        // bidProvider and fillProvider each take their own one-entry listener graph. bidListeners
        // then combines the two providers. AdSlotSourceFactory is reused for fillProvider with a
        // different argument list than the one used for adSlotProvider.
        bidProvider = ProviderFactory.cached(new BidSourceFactory(adSlotProvider, bidListenerBuilder.build(), coreModule.clock, 1));
        DependencyBuilder fillListenerBuilder = DependencyGraph.builder(1, 0);
        fillListenerBuilder.addProvider(BidListenerFactory.instance);
        fillProvider = ProviderFactory.cached(new AdSlotSourceFactory(fillListenerBuilder.build(), mediationProvider, 1));
        bidListeners = ProviderFactory.cached(new BidListenerSetFactory(bidProvider, fillProvider));
        touchHandler = new TouchHandler(adsConfig, placementProvider);
        adIdProvider = ProviderFactory.cached(IdentityFactories.adIdFactory);
        impressionListeners = ProviderFactory.cached(new ImpressionListenerFactory(new AdIdListenerFactory(adIdProvider), mainExecutor, 2));
        // The service listener graph holds two collection providers (pixelTrackers and
        // touchHandler) and two providers (bidListeners and impressionListeners), which matches
        // the arguments 2 and 2.
        DependencyBuilder serviceListenerBuilder = DependencyGraph.builder(2, 2);
        serviceListenerBuilder.addCollectionProvider(pixelTrackers);
        serviceListenerBuilder.addProvider(bidListeners);
        serviceListenerBuilder.addCollectionProvider(touchHandler);
        serviceListenerBuilder.addProvider(impressionListeners);
        AdsServiceListeners serviceListeners = new AdsServiceListeners(serviceListenerBuilder.build());
        // adsServiceProvider is built from a TimeoutScheduler around the service listeners. It
        // becomes a shared input for permissionProvider, apiSource, both partner renderers,
        // renderPipeline and adLoader, so it must exist before any of them.
        adsServiceProvider = ProviderFactory.cached(new TimeoutScheduler(mainExecutor, coreModule.scheduledExecutor, serviceListeners, 3));
        appMeasurementFlag = new AppMeasurementFlag(coreModule.measurementConfig, 0);
        ServiceMapBuilder measurementBuilder = ServiceMap.builder(1);
        // The measurement setter is kept in its own one-entry map, apart from the eight-entry
        // setter map below. bridgeRegistry receives the two maps as separate arguments.
        measurementBuilder.put("setAppMeasurementNPA", appMeasurementFlag);
        appMeasurementMethods = measurementBuilder.build();
        contextProvider = ProviderFactory.cached(new ContextSourceFactory(providerHolder, taskDispatcher));
        cookieSetter = new CookieSetter(contextProvider, 0);
        renderInBrowserSetter = new RenderInBrowserSetter(coreModule.browserConfig, 0);
        contentUrlOptOut = ProviderFactory.cached(new ContentUrlOptOutFactory(0, threadGuard));
        contentVerticalOptOut = new ContentVerticalOptOut(0, threadGuard);
        consentConfigSetter = new ConsentConfigSetter(taskDispatcher, 0);
        // This field has the same class as consentGate but is built from schedulerState with
        // different arguments, and it is registered under the inspector-gesture name.
        inspectorGestureSetter = new ConsentGate(0, coreModule.schedulerState);
        testModeSetter = new TestModeSetter(0, coreModule.schedulerState);
        policyViolationSetter = new PolicyViolationSetter(0, coreModule.schedulerState);
        // Setters registered under their method names.
        ServiceMapBuilder bridgeBuilder = ServiceMap.builder(8);
        // This map has eight entries, matching builder(8). The values are not all the same kind:
        // contentUrlOptOut is stored as a DependencyProvider, while the other seven are stored as
        // plain objects.
        bridgeBuilder.put("setCookie", cookieSetter);
        bridgeBuilder.put("setRenderInBrowser", renderInBrowserSetter);
        bridgeBuilder.put("contentUrlOptedOutSetting", contentUrlOptOut);
        bridgeBuilder.put("contentVerticalOptedOutSetting", contentVerticalOptOut);
        bridgeBuilder.put("setAppMeasurementConsentConfig", consentConfigSetter);
        bridgeBuilder.put("setInspectorGesture", inspectorGestureSetter);
        bridgeBuilder.put("setTestMode", testModeSetter);
        bridgeBuilder.put("setPolicyViolations", policyViolationSetter);
        bridgeRegistry = new BridgeRegistry(appMeasurementMethods, bridgeBuilder.build());
        // consentConfig combines consent state, preferences, the consent store and the event
        // logger. Its only consumer in this constructor is renderEngineProvider.
        consentConfig = new ConsentConfig(coreModule.consentState, coreModule.preferenceStore, coreModule.consentStore, coreModule.eventLogger);
        clockProvider = ProviderFactory.cached(ClockFactory.instance);
        renderEngineProvider = ProviderFactory.cached(new RenderEngineFactory(serviceHolder, coreModule.clock, consentConfig,
                clockProvider, coreModule.cacheLimits));
        // KeyboardPolicy is constructed four times with different argument lists. Here it feeds
        // formatRegistry; it also backs settingsListeners, the keyboardPolicy field and
        // containerProvider. Each instance is separate.
        formatRegistry = ProviderFactory.cached(new KeyboardPolicy(taskDispatcher, mediaStore, 2));
        panelController = new PanelController(activityScope, formatRegistry, 2);
        settingsListeners = ProviderFactory.cached(new KeyboardPolicy(settingsProvider, mainExecutor, 0));
        viewabilityListeners = ProviderFactory.cached(new ViewabilityListenerFactory(viewabilityProvider, sessionProvider));
        orientationListener = new OrientationListener(adsConfig, placementProvider, mainExecutor, 0);
        volumeController = new VolumeController(0, serviceHolder);
        keyboardPolicy = new KeyboardPolicy(requestScheduler, mainExecutor, 1);
        packageInfoSource = new PackageInfoSource(contextProvider);
        packageInfoProvider = ProviderFactory.cached(new PackageInfoFactory(contextProvider, packageInfoSource, 0));
        permissionProvider = ProviderFactory.cached(new PermissionSourceFactory(adsServiceProvider, contextProvider, 1));
        nativeAdBuilder = new NativeAdBuilder(mainExecutor, hostProvider, packageInfoProvider, threadGuard, 2);
        fileSystem = new FileStore(settingsHolder);
        nativeBridgeHost = new NativeBridgeHost(appScope);
        cookieManagerSetter = new CookieSetter(nativeBridgeHost, 2);
        // The cookie source graph has one collection provider (cookieManagerSetter) and one
        // provider (signalDefaults). The same graph instance is shared by frameScheduler,
        // cacheStore and httpClient.
        DependencyBuilder cookieBuilder = DependencyGraph.builder(1, 1);
        cookieBuilder.addCollectionProvider(cookieManagerSetter);
        cookieBuilder.addProvider(signalDefaults);
        DependencyGraph cookieSources = cookieBuilder.build();
        frameScheduler = new FrameSchedulerSource(fileSystem, contextProvider, cookieSources);
        dispatcherHolder = new DispatcherHolder(adLoaderFactory);
        pixelFactory = new PixelBuilderSource(dispatcherHolder, coreModule.appId, adLoaderFactory, formatRegistry, hostProvider, 1);
        clickHandler = new ClickHandler(coreModule.clickSignals, hostProvider, taskDispatcher, coreModule.deviceState);
        deviceHolder = new DeviceHolder(coreModule.clock, hostProvider, 3);
        cacheStore = new AdRequestSourceFactory(mainExecutor, taskDispatcher, cookieSources, 2);
        vastSource = new VastSource(coreModule.vastConfig, coreModule.errorReporter, coreModule.vastCache);
        imageLoader = new ImageLoader(contextProvider, 0);
        httpClient = new HttpFetcher(cookieSources, 0);
        HostNameProvider hostNameProvider = new HostNameProvider(providerHolder);
        imageCache = new ContextSourceFactory(mainExecutor, hostNameProvider, 2);
        assetLoader = new PackageInfoFactory(taskDispatcher, mainExecutor, 1);
        adPinger = new SettingsSourceFactory(packageInfoSource, packageInfoProvider, 2);
        requestBuilder = new RequestBuilder(2, contextRegistry);
        viewportTracker = new ViewportTracker(hostProvider, coreModule.appInfo, mediaStore);
        scriptSender = new ScriptSender(mainExecutor, taskDispatcher, 2);
        configProvider = ProviderFactory.cached(new ConfigSourceFactory(coreModule.configStore, taskDispatcher));
        policyGuard = new PolicyGuard(configProvider, 0);
        // This TimeoutScheduler is distinct from the one behind adsServiceProvider: it takes the
        // task dispatcher and app info instead of the service listeners, and it goes into the
        // signal graph.
        timeoutScheduler = new TimeoutScheduler(mainExecutor, taskDispatcher, coreModule.appInfo, 2);
        // The locals from here to dispatcherRequestSignal exist only to feed signalBuilder. Of
        // this stretch, only nativeAdRegistry and requestProvider are kept in fields, because
        // viewSource, bannerBridge and appIdSource also read them.
        PlacementSourceFactory placementSignal = new PlacementSourceFactory(mainExecutor, taskDispatcher, 1);
        RequestBuilder requestSignal = new RequestBuilder(1, mainExecutor);
        ReadyState readyState = new ReadyState(coreModule.signalProvider, taskDispatcher);
        CookieSetter executorSignal = new CookieSetter(mainExecutor, 3);
        TrackerFactory browserSignal = new TrackerFactory(mainExecutor, coreModule.browserConfig, 4);
        SignalCollector deviceStateSignal = new SignalCollector(mainExecutor, coreModule.deviceState, 3);
        nativeAdRegistry = ProviderFactory.cached(new ConsentConfigSetter(coreModule.vastConfig, 2));
        ViewSource viewSource = new ViewSource(coreModule.scheduledExecutor, signalDefaults, coreModule.viewConfig,
                contextProvider, hostProvider, nativeAdRegistry, coreModule.vastConfig);
        TrackerFactory dispatcherSignal = new TrackerFactory(mainExecutor, taskDispatcher, 5);
        AdLoaderProvider adLoaderSignal = new AdLoaderProvider(ContextRegistry.ofNullable(toolHolder), 1);
        requestProvider = ProviderFactory.cached(RequestIdFactory.instance);
        AppIdSource appIdSource = new AppIdSource(userAgentProvider, requestProvider);
        AdRequestSignalSource adRequestSignal = new AdRequestSignalSource(mainExecutor, coreModule.requestConfig,
                hostProvider, signalDefaults, 1);
        SignalCollector schedulerSignal = new SignalCollector(mainExecutor, coreModule.schedulerState, 4);
        NativeLoaderSource nativeLoaderSource = new NativeLoaderSource(coreModule.scheduledExecutor, signalDefaults,
                contextProvider, hostProvider, coreModule.contextRegistry);
        AdSlotSourceFactory hostSignal = new AdSlotSourceFactory(mainExecutor, hostProvider, 2);
        RequestBuilder dispatcherRequestSignal = new RequestBuilder(0, taskDispatcher);
        // The signal graph collects thirty-four providers and no collection providers. It mixes
        // fields, the locals above, and two entries taken straight from the app component:
        // clickSignals and extraSignals.
        DependencyBuilder signalBuilder = DependencyGraph.builder(34, 0);
        signalBuilder.addProvider(nativeAdBuilder);
        signalBuilder.addProvider(frameScheduler);
        signalBuilder.addProvider(pixelFactory);
        signalBuilder.addProvider(clickHandler);
        signalBuilder.addProvider(deviceHolder);
        signalBuilder.addProvider(cacheStore);
        signalBuilder.addProvider(vastSource);
        signalBuilder.addProvider(imageLoader);
        signalBuilder.addProvider(httpClient);
        signalBuilder.addProvider(imageCache);
        signalBuilder.addProvider(assetLoader);
        signalBuilder.addProvider(adPinger);
        signalBuilder.addProvider(requestBuilder);
        signalBuilder.addProvider(viewportTracker);
        signalBuilder.addProvider(scriptSender);
        signalBuilder.addProvider(policyGuard);
        signalBuilder.addProvider(timeoutScheduler);
        signalBuilder.addProvider(coreModule.clickSignals);
        signalBuilder.addProvider(placementSignal);
        signalBuilder.addProvider(coreModule.extraSignals);
        signalBuilder.addProvider(requestSignal);
        signalBuilder.addProvider(readyState);
        signalBuilder.addProvider(executorSignal);
        signalBuilder.addProvider(browserSignal);
        signalBuilder.addProvider(deviceStateSignal);
        signalBuilder.addProvider(viewSource);
        signalBuilder.addProvider(dispatcherSignal);
        signalBuilder.addProvider(adLoaderSignal);
        signalBuilder.addProvider(appIdSource);
        signalBuilder.addProvider(adRequestSignal);
        signalBuilder.addProvider(schedulerSignal);
        signalBuilder.addProvider(nativeLoaderSource);
        signalBuilder.addProvider(hostSignal);
        signalBuilder.addProvider(dispatcherRequestSignal);
        // The signal registry goes only into apiSource, which also takes adsServiceProvider,
        // packageInfoProvider, permissionProvider and userAgentProvider. apiSource is later reused
        // by containerSource and adLoader.
        ServiceRegistry signalRegistry = new ServiceRegistry<>(signalBuilder.build());
        ApiSource apiSource = new ApiSource(adsServiceProvider, coreModule.appInfo, packageInfoSource, viewLifecycle,
                packageInfoProvider, permissionProvider, threadGuard, userAgentProvider, signalRegistry);
        ClockBridge clockBridge = new ClockBridge(taskDispatcher);
        SlotBridge slotBridge = new SlotBridge(clockBridge, coreModule.slotClock);
        // The container chain runs containerSource, then markupProvider, then loadListeners, then
        // the container graph, then containerProvider, which getContainer reads. markupProvider
        // also feeds markupListeners near the end.
        ContainerSource containerSource = new ContainerSource(taskDispatcher, apiSource, adIdProvider, slotBridge, threadGuard);
        markupProvider = ProviderFactory.cached(new MarkupSourceFactory(containerSource, threadGuard, 2));
        loadListeners = ProviderFactory.cached(new LoadSourceFactory(markupProvider, mainExecutor, 2));
        // The container graph holds five providers (panelController, settingsListeners,
        // viewabilityListeners, keyboardPolicy and loadListeners) and two collection providers
        // (orientationListener and volumeController).
        DependencyBuilder containerBuilder = DependencyGraph.builder(5, 2);
        containerBuilder.addProvider(panelController);
        containerBuilder.addProvider(settingsListeners);
        containerBuilder.addProvider(viewabilityListeners);
        containerBuilder.addCollectionProvider(orientationListener);
        containerBuilder.addCollectionProvider(volumeController);
        containerBuilder.addProvider(keyboardPolicy);
        containerBuilder.addProvider(loadListeners);
        containerProvider = ProviderFactory.cached(new KeyboardPolicy(serviceHolder, containerBuilder.build()));
        PlatformHolder platformHolder = new PlatformHolder(providerHolder);
        serviceProvider = ProviderFactory.cached(new ServiceSourceFactory(renderEngineProvider, coreModule.appInfo,
                dispatcherHolder, coreModule.appId, contextProvider, platformHolder, coreModule.clock, coreModule.configStore));
        AdapterHolder adapterHolder = new AdapterHolder(appScope);
        RequestParser requestParser = new RequestParser(providerHolder);
        RenderScheduler renderScheduler = new RenderScheduler(serviceHolder);
        // adapterHolder, requestParser and renderScheduler are shared between this recursive
        // renderer and parserProvider. Both therefore work with the same three instances.
        RecursiveRendererSource recursiveRenderer = new RecursiveRendererSource(coreModule.contextRegistry, adapterHolder,
                requestParser, renderScheduler);
        // Renderers are registered by name.
        ServiceMapBuilder recursiveBuilder = ServiceMap.builder(1);
        // The recursive, partner and first-party renderers are kept in three separate name maps of
        // one, two and one entries. rendererRegistry merges them together with parserProvider and
        // nativeBridgeHost.
        recursiveBuilder.put("RecursiveRendererNative", recursiveRenderer);
        ServiceMap recursiveRenderers = recursiveBuilder.build();
        // The registry wraps this container while the constructor is still running. Anything that
        // reads through it during construction sees every field assigned after this line still
        // unset; reads made once construction has finished see all of them.
        ContextRegistry selfRegistry = ContextRegistry.of(this);
        LifecycleBridge executorBridge = new LifecycleBridge(contextProvider, selfRegistry, coreModule.executor);
        GroupSource thirdPartyRenderer = new GroupSource<>(adsServiceProvider, coreModule.rendererConfig,
                coreModule.rendererCache, executorBridge);
        BannerBridge bannerBridge = new BannerBridge(nativeAdRegistry);
        TouchHandler rtbBridge = new TouchHandler(contextProvider, selfRegistry, coreModule.appInfo, 2);
        GroupSource rtbRenderer = new GroupSource<>(adsServiceProvider, coreModule.rendererConfig, bannerBridge, rtbBridge);
        ServiceMapBuilder partnerBuilder = ServiceMap.builder(2);
        partnerBuilder.put("ThirdPartyRenderer", thirdPartyRenderer);
        partnerBuilder.put("RtbRendererNative", rtbRenderer);
        ServiceMap partnerRenderers = partnerBuilder.build();
        // toolsProvider and extensionProvider use SingleProviderFactory.single instead of
        // ProviderFactory.cached, and extensionProvider takes toolsProvider as input, so their
        // order cannot be swapped.
        toolsProvider = SingleProviderFactory.single(new ToolsFactory(0, coreModule.taskTracker));
        extensionProvider = SingleProviderFactory.single(new ExtensionSourceFactory(toolsProvider, coreModule.clock));
        requestTimerProvider = ProviderFactory.cached(new NativeTrackerFactory(taskDispatcher, coreModule.scheduledExecutor,
                coreModule.timerConfig, 0));
        // This NativeTracker is a local built from the web config and used only by
        // webContentProvider. It is a separate instance from the nativeTracker field created from
        // serviceHolder further down.
        NativeTracker webNativeTracker = new NativeTracker(1, coreModule.webConfig);
        webContentProvider = ProviderFactory.cached(new WebContentSourceFactory(contextProvider, coreModule.configStore,
                requestTimerProvider, coreModule.appInfo, coreModule.webSettings, networkStack, webNativeTracker));
        bannerSizeProvider = ProviderFactory.cached(IdentityFactories.bannerSizeFactory);
        webViewProvider = ProviderFactory.cached(new WebViewSourceFactory(hostProvider, coreModule.executor, webContentProvider,
                contextProvider, coreModule.consentStore, coreModule.eventLogger, coreModule.cacheLimits,
                coreModule.adIdConfig, bannerSizeProvider));
        // webViewLoader repeats most of webViewProvider's inputs and also takes webViewProvider
        // and webContentProvider themselves. webViewRenderer and firstPartyLoader both wrap this
        // same loader instance.
        WebViewLoader webViewLoader = new WebViewLoader(contextProvider, extensionProvider, coreModule.configStore,
                coreModule.appInfo, coreModule.webSettings, networkStack, hostProvider, webViewProvider, webContentProvider,
                coreModule.scheduledExecutor, coreModule.consentStore, coreModule.eventLogger, coreModule.cacheLimits,
                coreModule.adIdConfig, bannerSizeProvider);
        WebViewRenderer webViewRenderer = new WebViewRenderer(webViewLoader);
        FirstPartyLoader firstPartyLoader = new FirstPartyLoader(webViewLoader, webViewRenderer);
        PixelBuilderSource firstPartyRenderer = new PixelBuilderSource(selfRegistry, mainExecutor, firstPartyLoader,
                coreModule.viewCache, bannerSizeProvider, 0);
        ServiceMapBuilder firstPartyBuilder = ServiceMap.builder(1);
        firstPartyBuilder.put("FirstPartyRenderer", firstPartyRenderer);
        ServiceMap firstPartyRenderers = firstPartyBuilder.build();
        parserProvider = ProviderFactory.cached(new ParserSourceFactory(coreModule.contextRegistry, requestParser,
                renderScheduler, adapterHolder, coreModule.webConfig));
        rendererRegistry = ProviderFactory.cached(new RendererRegistryFactory(recursiveRenderers, partnerRenderers,
                firstPartyRenderers, parserProvider, nativeBridgeHost));
        // renderPipeline joins the ads service, render engine, container, service provider,
        // renderer registry, scheduled executor and clock provider. adLoader is its only consumer
        // here.
        RenderPipeline renderPipeline = new RenderPipeline<>(adsServiceProvider, renderEngineProvider, containerProvider,
                serviceProvider, coreModule.cacheLimits, rendererRegistry, coreModule.scheduledExecutor, clockProvider);
        LoadListenerFactory loadListenerFactory = new LoadListenerFactory(scopeLifecycleOwner, adLoaderFactory, 0);
        loadTrackers = ProviderFactory.cached(new LoadListenerTrackerFactory(settingsProvider, mainExecutor, 1));
        DependencyBuilder loadBuilder = DependencyGraph.builder(2, 0);
        loadBuilder.addProvider(loadListenerFactory);
        loadBuilder.addProvider(loadTrackers);
        // loadListenerSet is built from a two-provider graph: loadListenerFactory, which reads the
        // scope lifecycle owner and adLoaderFactory, and loadTrackers, which reads the settings
        // provider.
        loadListenerSet = ProviderFactory.cached(new LoadListenerSetFactory(loadBuilder.build(), 0));
        ContextRegistry emptyRegistry = ContextRegistry.ofNullable(null);
        ThreadPoolHolder threadPoolHolder = new ThreadPoolHolder(coreModule.taskTracker);
        // A single metricPool feeds both metricHolder and shortcutSource, so metrics reached
        // through either path go to the same pool.
        MetricPool metricPool = new MetricPool(coreModule.taskTracker, coreModule.executor, coreModule.metricConfig,
                coreModule.metricLimits, coreModule.metricQueue);
        MetricHolder metricHolder = new MetricHolder(threadPoolHolder, metricPool);
        AppSource appSource = new AppSource(contextProvider);
        ShortcutSource shortcutSource = new ShortcutSource(appSource, metricPool);
        CoreHolder coreHolder = new CoreHolder(hostProvider, shortcutSource, coreModule.scheduledExecutor, adIdProvider);
        ProviderListBuilder coreListBuilder = ProviderList.builder();
        coreListBuilder.add(coreHolder);
        // eventSource pairs a one-entry provider list, holding coreHolder, with the eventRouter
        // built earlier. This is the second consumer of that router, after webViewBridge.
        EventSource eventSource = new EventSource(coreListBuilder.build(), eventRouter);
        // adLoader is assembled last among the loading parts because it takes almost everything
        // built above. That includes webViewBridge, bridgeRegistry, renderPipeline,
        // loadListenerSet, metricHolder, apiSource, eventSource and clockProvider, plus the
        // registry built from null.
        adLoader = ProviderFactory.cached(new AdLoaderFactory<>(webViewBridge, hostProvider, adsServiceProvider,
                bridgeRegistry, renderPipeline, loadListenerSet, emptyRegistry, metricHolder, apiSource, eventSource,
                clockProvider));
        // The trackers and listeners from here to the end are built after adLoader, and no other
        // object in this constructor takes them. They are reachable only through their fields.
        viewabilityTracker = new ViewabilityTracker(adsConfig, placementProvider);
        serviceRequestBuilder = new RequestBuilder(3, serviceHolder);
        closeTracker = new CloseTracker(scopeLifecycleOwner, adLoaderFactory, 0);
        placementTracker = new PlacementTracker(placementProvider);
        hideTracker = new HideTracker(2, serviceHolder);
        failureTracker = new FailureTracker(scopeLifecycleOwner, adLoaderFactory, 1);
        availabilityListeners = ProviderFactory.cached(new SignalCollector(settingsProvider, mainExecutor, 1));
        requestTracker = new RequestTracker(adsConfig, placementProvider);
        rewardTracker = new RewardTracker(2, serviceHolder);
        userEarnedRewardTracker = new UserEarnedRewardTracker(scopeLifecycleOwner, adLoaderFactory, 1);
        moduleListeners = ProviderFactory.cached(new RequestSchedulerFactory(settingsProvider, mainExecutor, 1));
        autoClickTracker = new AutoClickTracker(adsConfig, placementProvider, 1);
        nativeTracker = new NativeTracker(2, serviceHolder);
        clickTracker = new ClickTracker(0, serviceHolder);
        viewTracker = new ViewTracker(1, serviceHolder);
        adTracker = new AdTracker(1, serviceHolder);
        activityListeners = ProviderFactory.cached(new ActivityListenerFactory(scopeLifecycleOwner, adLoaderFactory, 0));
        activityTrackers = ProviderFactory.cached(new ActivityTrackerFactory(settingsProvider, mainExecutor, 1));
        sessionActivityListeners = ProviderFactory.cached(new SessionSourceFactory(viewabilityProvider, mainExecutor, sessionProvider, 0));
        activeTracker = new ActiveTracker(adsConfig, placementProvider);
        actionTracker = new ActionTracker(0, serviceHolder);
        inspectorParameter = new InspectorParameter(1, serviceHolder);
        markupListeners = ProviderFactory.cached(new MarkupListenerFactory(markupProvider, 1));
        InspectorSource inspectorSource = new InspectorSource(adsConfig, placementProvider);
        InspectorDefaults inspectorDefaults = new InspectorDefaults(2, serviceHolder);
        // The inspector graph holds only the two collection providers, inspectorSource and
        // inspectorDefaults, and it is wrapped into inspectorParameterMap through a CookieSetter
        // instance.
        DependencyBuilder inspectorBuilder = DependencyGraph.builder(0, 2);
        inspectorBuilder.addCollectionProvider(inspectorSource);
        inspectorBuilder.addCollectionProvider(inspectorDefaults);
        inspectorParameterMap = ProviderFactory.cached(new CookieSetter(inspectorBuilder.build(), 1));
        loaderTracker = new LoaderTracker(serviceHolder);
        stateTracker = new StateTracker();
        loadTracker = new LoadTracker(0, serviceHolder);
        queueTracker = new QueueTracker(serviceHolder);
        serviceOptOut = new ContentUrlOptOutFactory(1, serviceHolder);
        schedulerMarkupSource = new MarkupSourceFactory(requestScheduler, mainExecutor, 1);
        servicePolicyViolations = new PolicyViolationSetter(2, serviceHolder);
        TrackerDefaults trackerDefaults = new TrackerDefaults(serviceHolder);
        DependencyBuilder trackerBuilder = DependencyGraph.builder(0, 1);
        trackerBuilder.addCollectionProvider(trackerDefaults);
        // ToolsFactory appears a second time here with a different argument list than it had for
        // toolsProvider. This time it wraps the one-entry collection graph of tracker defaults.
        trackerRegistry = ProviderFactory.cached(new ToolsFactory(1, trackerBuilder.build()));
    }

    @Override
    public final AdLoader<LoadedAd> getAdLoader() {
        // Asks the adLoader provider for its value. That provider was built from the bridge,
        // pipeline, API and event parts wired in the constructor; whether each call yields the
        // same instance depends on that provider.
        return adLoader.get();
    }

    @Override
    public final AdContainer getContainer() {
        // Reads containerProvider, the end of the container chain, which holds panelController,
        // the listener providers and loadListeners.
        return containerProvider.get();
    }

    @Override
    public final BannerAdComponent createBannerComponent(AdapterConfig adapterConfig, FrameConfig frameConfig,
            AdRequestParams requestParams) {
        // Creates a new banner component on each call. The app component and this container are
        // passed along unchanged, so each banner component shares the graph built here.
        return new BannerAdComponent(coreModule, self, adapterConfig, frameConfig, requestParams);
    }

    @Override
    public final NativeAdComponent createNativeComponent(AdapterConfig adapterConfig, FrameConfig frameConfig,
            NativeRequestParams requestParams) {
        // Follows the same shape as the banner method but takes NativeRequestParams. A new
        // component is created on each call and given the same app component and container.
        return new NativeAdComponent(coreModule, self, adapterConfig, frameConfig, requestParams);
    }
}
