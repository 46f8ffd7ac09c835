/*
 * Builds and holds a dependency graph for an "app_open_ad" load flow. The constructor stores the
 * module objects it is given and creates a long chain of s12 providers. Each provider is built
 * only from the parent component `a2`, the modules or providers made earlier, and it is stored in
 * a field. `a()` then pulls shared values from those fields with get() and builds the per-call
 * objects: handlers, request signals and listeners. It hands them to `d.g.b.c.d.i.K0` to produce
 * the result. The other overrides expose single pieces of the graph, and `e(...)` creates a `kr`
 * that is given this component as its first argument, so the constructor must finish before any of
 * them is used.
 */
package d.g.b.c.g.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.gms.internal.ads.zzayt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class hr extends dv {
    /**
     * Parent component. Its provider fields (g, h, m, q, R, X, Z, a0 and more) are read both while
     * wiring the constructor and again on every `a()` call, so `a()` sees whatever those fields
     * hold at call time.
     */
    public final zq a2;
    /**
     * `a()` reads this module's fields directly (`c` as a Bundle, `d` as a String) and passes it
     * to `a10.a` each time it needs a `pb1`, rather than going through the `Y` provider.
     */
    public final t00 a;
    public final vc1 b;
    public final lb1 c;
    public final r91 d_5;
    /**
     * Kept for `a()`, which hands it straight to a new `a11`; the constructor also wraps the same
     * object with `k12.b` as `E0`.
     */
    public final u81 e;
    public final ty f;
    public final qk0 g;
    /**
     * Read by `c()`, which returns its `m` field, and by `a()`, which passes it to
     * `d.g.b.c.d.i.J3` for one listener group.
     */
    public final k50 h;
    /**
     * Provider fields that the constructor assigns in dependency order. The raw-typed ones hold,
     * respectively, o12 sets (`H`, `J`), a tf1 (`R`), a c01 (`j0`) and a gn0 (`q1`), and `Y0`
     * holds this component itself.
     */
    public s12<String> i_3;
    public s12<tc1> j;
    public s12<Context> k;
    public s12<fj> l;
    public s12<pc1> m;
    public s12<e70<m10>> n;
    public s12<String> o;
    public s12<String> p;
    public s12<bf2> q;
    public s12<r91> r;
    public s12<wi0> s;
    public s12<e70<m10>> t;
    public s12<xj0> u;
    public s12<pj0> v;
    public s12<cg1> w;
    public s12<to0> x;
    public s12<e70<m10>> y;
    public s12<zk0> z_2;
    public s12<Set<e70<m10>>> A;
    public s12<Set<e70<m10>>> B;
    public s12<lj0> C;
    public s12<lj0> D;
    public s12<Map<lf1, lj0>> E;
    public s12<jj0> F;
    public s12<Set<e70<rf1>>> G;
    public s12 H;
    public s12<dk0> I;
    public s12 J;
    public s12<zo0> K;
    public s12<e70<rf1>> L;
    public s12<Set<e70<rf1>>> M;
    public s12<op0> N;
    public s12<tp0> O;
    public s12<e70<rf1>> P;
    public s12<Set<e70<rf1>>> Q;
    public s12 R;
    public s12<kf1> S;
    public s12<Context> T;
    public s12<ApplicationInfo> U;
    public s12<PackageInfo> V;
    public s12<im1<String>> W;
    public s12<d.g.b.c.a.y.b.x0> X;
    public s12<pb1> Y;
    public s12<vi> Z;
    public s12<az> a0;
    public s12<String> b0;
    public s12<r01> c0;
    public s12<vz0> d0;
    public s12<qz0> e0;
    public s12<Set<String>> f0;
    public s12<x21> g0;
    public s12<d01> h0;
    public s12<t11> i0;
    public s12 j0;
    public s12<Bundle> k0;
    public s12<f31> l0;
    public s12<m11> m0;
    public s12<a31> n0;
    public s12<l31> o0;
    public s12<e41> p0;
    public s12<h01> q0;
    public s12<v01> r0;
    public s12<im1<String>> s0;
    public s12<sz0> t0;
    public s12<z31> u0;
    public s12<z41> v0;
    public s12<f21> w0;
    public s12<v31> x0;
    public s12<x11> y0;
    public s12<j21> z0;
    public s12<m01> A0;
    public s12<rw0> B0;
    public s12<p31> C0;
    public s12<f41> D0;
    public s12<u81> E0;
    public s12<a11> F0;
    public s12<j31> G0;
    public s12<g11> H0;
    public s12<Set<o41<? extends l41<Bundle>>>> I0;
    public s12<n41<Bundle>> J0;
    public s12<m00> K0;
    public s12<gp0> L0;
    public s12<ip0> M0;
    public s12<vp0> N0;
    public s12<mp0> O0;
    public s12<e70<m10>> P0;
    public s12<Set<e70<m10>>> Q0;
    public s12<k10> R0;
    public s12<dt> S0;
    public s12<lu0> T0;
    public s12<br0> U0;
    public s12<ju0> V0;
    public s12<ob1> W0;
    public s12<tg1> X0;
    public s12<dv> Y0;
    public s12<a1> Z0;
    public s12<o30> a1;
    public s12<bh0> b1;
    public s12<fr0> c1_2;
    public s12<Map<String, uq0<iv>>> d1;
    public s12<tx<iv>> e1;
    public s12<e70<g50>> f1;
    public s12<Set<e70<g50>>> g1;
    public s12<x40> h1;
    public s12<wn0> i1;
    public s12<um0> j1;
    public s12<pl0> k1;
    public s12<nm0> l1;
    public s12<e70<x30>> m1;
    public s12<b00> n1;
    public s12<e70<x30>> o1;
    public s12<e70<x30>> p1;
    public s12 q1;
    public s12<e70<x30>> r1;
    public s12<Set<e70<d20>>> s1;
    public s12<Set<e70<d20>>> t1;
    public s12<e70<h10>> u1;
    public s12<Set<e70<h10>>> v1;
    public s12<Set<e70<h10>>> w1;
    public s12<e70<a20>> x1;
    public s12<e70<a20>> y1;
    public s12<Set<e70<a20>>> z1;
    public s12<Set<e70<a20>>> A1;
    public s12<Set<e70<p30>>> B1;
    public s12<e70<ah2>> C1;
    public s12<e70<ah2>> D1;
    public s12<Set<e70<ah2>>> E1;
    public s12<Set<e70<ah2>>> F1;
    public s12<Set<e70<j70>>> G1;
    public s12<e70<x20>> H1;
    public s12<e70<x20>> I1;
    public s12<e70<x20>> J1;
    public s12<Set<e70<x20>>> K1;
    public s12<Set<e70<x20>>> L1;
    public s12<Set<e70<x20>>> M1;
    public s12<e70<x20>> N1;
    public s12<Set<e70<d.g.b.c.a.t.a>>> O1;
    public s12<Set<e70<d.g.b.c.a.t.a>>> P1;
    public s12<Set<e70<d.g.b.c.a.t.a>>> Q1;
    public s12<w40> R1;
    public s12<Set<e70<d.g.b.c.a.y.a.q>>> S1;
    public s12<Set<e70<d.g.b.c.a.r.a>>> T1;
    public s12<Set<e70<w10>>> U1;
    public s12<Set<e70<d.g.b.c.a.b0.a>>> V1;
    public s12<Set<e70<d.g.b.c.a.b0.a>>> W1;
    public s12<w20> X1;
    public s12<Set<e70<mc2>>> Y1;
    public s12<Set<e70<q40>>> Z1;

    /**
     * No get() is called on any provider in this constructor, so it only links providers; their
     * values are first resolved when `a()` or `b()` call get(). Every local read of a field below
     * must come after that field's assignment, or a null provider is passed on.
     */
    public hr(zq appComponent, ty timeoutModule, mc1 networkSource, d00 rendererModule, qk0 networkModule,
            k50 signalsModule, t00 appModule, vc1 contextModule, lb1 clockModule, r91 adConfig,
            u81 adOptions, cr extrasModule) {
        super();
        this.a2 = appComponent;
        this.a = appModule;
        this.b = contextModule;
        this.c = clockModule;
        this.d_5 = adConfig;
        this.e = adOptions;
        this.f = timeoutModule;
        this.g = networkModule;
        this.h = signalsModule;
        // The assignment-in-cast idiom stores the provider in the field and keeps a typed local in
        // one step; the same pattern recurs throughout the constructor.
        u00 appIdSource = (u00) (this.i_3 = new u00(appModule));
        s12<rc1> adUnitSource = appComponent.T;
        // `xc1` combines the context module, the parent's `T` and the app id provider. After
        // wrapping it becomes `j`, which `f()` and `a()` resolve with `j.get()` whenever they need
        // a Context.
        s12 adUnitFactory = new xc1(contextModule, adUnitSource, appIdSource);
        Object marker = i12.c;
        // Providers are wrapped in i12 unless they already are one.
        if (!(adUnitFactory instanceof i12)) {
            // The instanceof test keeps an existing i12 from being wrapped a second time; every
            // wrap below follows the same check.
            adUnitFactory = new i12<>(adUnitFactory);
        }
        this.j = adUnitFactory;
        wc1 contextFactory = (wc1) (this.k = new wc1(contextModule, adUnitFactory));
        zc1 trackingFactory = (zc1) (this.l = new zc1(contextModule, adUnitFactory));
        // Needs both `k` and `l`, which the two lines above have just assigned.
        s12 requestFactory = new oc1(contextFactory, trackingFactory);
        if (!(requestFactory instanceof i12)) {
            requestFactory = new i12<>(requestFactory);
        }
        this.m = requestFactory;
        // Built from the `networkSource` constructor argument. It later becomes the first single
        // element of the `Q0` set.
        this.n = new lc1(networkSource, requestFactory);
        s12<Context> appContextLocal = this.k;
        this.o = new fm0(appContextLocal);
        s12 packageNameSource = gm0.a;
        if (!(packageNameSource instanceof i12)) {
            packageNameSource = new i12<>(packageNameSource);
        }
        this.p = packageNameSource;
        // A static factory with five inputs, two of them from the parent (`g` and `h`). It takes
        // the `p` provider that was assigned just before, so the order of these steps matters.
        s12 configFactory = ki0.a(appComponent.g, this.o, appComponent.h, hv.a, packageNameSource);
        this.q = !(configFactory instanceof i12) ? new i12<>(configFactory) : configFactory;
        // `k12.b` wraps the plain config object so it can be passed where a provider is expected;
        // the cast to h12 gives the local a usable static type.
        h12 adSizeSupplier = (h12) (this.r = k12.b(adConfig));
        s12<bf2> configLocal = this.q;
        s12 signalsFactory = new zi0(configLocal, adSizeSupplier);
        if (!(signalsFactory instanceof i12)) {
            signalsFactory = new i12<>(signalsFactory);
        }
        this.s = signalsFactory;
        // One `je1` instance, taken from `ne1.a`, serves as the executor input to many factories
        // below, often cast to a raw s12; `a()` instead calls `je1.a()` anew for each executor it
        // needs.
        je1 executorHolder = ne1.a;
        s12 adSignalsFactory = new mi0(signalsFactory, (s12) executorHolder);
        this.t = !(adSignalsFactory instanceof i12) ? new i12<>(adSignalsFactory) : adSignalsFactory;
        s12<ik0> settingsSource = appComponent.x;
        s12<fj> trackingLocal = this.l;
        s12 requestInfoFactory = new ak0(settingsSource, trackingLocal);
        if (!(requestInfoFactory instanceof i12)) {
            requestInfoFactory = new i12<>(requestInfoFactory);
        }
        this.u = requestInfoFactory;
        s12<ik0> settingsSource2 = appComponent.x;
        s12 adSignalFactory = new sj0(requestInfoFactory, settingsSource2);
        this.v = !(adSignalFactory instanceof i12) ? new i12<>(adSignalFactory) : adSignalFactory;
        s12<String> packageLocal = this.p;
        s12 appNameFactory = new jm0(packageLocal);
        if (!(appNameFactory instanceof i12)) {
            appNameFactory = new i12<>(appNameFactory);
        }
        this.w = appNameFactory;
        s12<bg1> nameSource = appComponent.n;
        s12<fj> trackingLocal1 = this.l;
        s12 stateFactory = new wo0(appNameFactory, nameSource, trackingLocal1);
        if (!(stateFactory instanceof i12)) {
            stateFactory = new i12<>(stateFactory);
        }
        this.x = stateFactory;
        s12<pj0> adSignalLocal = this.v;
        s12 unitInfoFactory = new uj0(adSignalLocal, (s12) executorHolder, stateFactory);
        this.y = !(unitInfoFactory instanceof i12) ? new i12<>(unitInfoFactory) : unitInfoFactory;
        s12<ok0> settingsStore = appComponent.U;
        s12<cq> settingsConfig = appComponent.H;
        s12 adSettingsFactory = new yk0(settingsStore, settingsConfig);
        if (!(adSettingsFactory instanceof i12)) {
            adSettingsFactory = new i12<>(adSettingsFactory);
        }
        this.z_2 = adSettingsFactory;
        // `A` and `B` are providers of whole sets. They join `Q0` through the builder's second
        // list, not as single elements.
        A = new sk0(networkModule, adSettingsFactory, (s12) executorHolder);
        B = new u50(signalsModule);
        s12 signalsRendererSource = si0.a;
        C = !(signalsRendererSource instanceof i12) ? new i12<>(signalsRendererSource) : signalsRendererSource;
        s12 rendererSource = ui0.a;
        D = !(rendererSource instanceof i12) ? new i12<>(rendererSource) : rendererSource;
        // The argument 2 equals the number of entries put below. The LinkedHashMap keeps insertion
        // order, so SIGNALS comes before RENDERER.
        l12 componentMapBuilder = j12.a(2);
        lf1 signalsType = lf1.SIGNALS;
        s12<lj0> signalsRendererLocal = C;
        LinkedHashMap componentMapA = componentMapBuilder.a;
        // Fails at once with the message "provider" if `C` were still null, which is why `C` and
        // `D` are assigned just above.
        Objects.requireNonNull(signalsRendererLocal, "provider");
        componentMapA.put(signalsType, signalsRendererLocal);
        lf1 rendererType = lf1.RENDERER;
        s12<lj0> rendererLocal = D;
        LinkedHashMap componentMapB = componentMapBuilder.a;
        Objects.requireNonNull(rendererLocal, "provider");
        componentMapB.put(rendererType, rendererLocal);
        j12 componentMap = (j12) (E = componentMapBuilder.a());
        s12<bf2> configLocal1 = this.q;
        // `F` pairs the config provider `q` with the two-entry map `E`; it then feeds the `ti0`
        // listener set `G`.
        oj0 componentFactory = (oj0) (F = new oj0(configLocal1, componentMap));
        s12 listenerSetFactory = new ti0((s12) executorHolder, componentFactory);
        G = !(listenerSetFactory instanceof i12) ? new i12<>(listenerSetFactory) : listenerSetFactory;
        // The counts given to `o12.a` match the adds that follow: the first is the number of
        // single providers added to list `a`, the second the number of set providers added to list
        // `b`. Here there is one single entry, `yj0.a`.
        r12 rendererBuilder = o12.a(1, 0);
        vj0 rendererEntry = yj0.a;
        rendererBuilder.a.add(rendererEntry);
        o12 rendererFactorySet = (o12) (H = rendererBuilder.a());
        s12<xj0> requestInfoLocal = this.u;
        s12<d.g.b.c.d.o.c_2> clockSource = appComponent.q;
        // Combines the request info `u`, the one-entry set `H` and the parent clock `q` into `I`.
        s12 rendererStateFactory = new fk0(requestInfoLocal, rendererFactorySet, clockSource);
        I = !(rendererStateFactory instanceof i12) ? new i12<>(rendererStateFactory) : rendererStateFactory;
        // Same single-entry shape as above, with `ap0.a`; the result `J` and the app name provider
        // `w` form `K`.
        r12 rendererPoolBuilder = o12.a(1, 0);
        xo0 rendererPoolEntry = ap0.a;
        rendererPoolBuilder.a.add(rendererPoolEntry);
        o12 rendererPoolSet = (o12) (J = rendererPoolBuilder.a());
        s12<cg1> appNameLocal = this.w;
        s12 eventSourceFactory = new bp0(rendererPoolSet, appNameLocal);
        if (!(eventSourceFactory instanceof i12)) {
            eventSourceFactory = new i12<>(eventSourceFactory);
        }
        K = eventSourceFactory;
        s12<dk0> rendererStateLocal = I;
        s12 rendererListenerFactory = new wj0(rendererStateLocal, (s12) executorHolder, eventSourceFactory);
        L = !(rendererListenerFactory instanceof i12) ? new i12<>(rendererListenerFactory) : rendererListenerFactory;
        s12<zk0> settingsLocal = this.z_2;
        // Another set-valued provider built from the network module, the settings provider `z_2`
        // and the shared executor.
        M = new wk0(networkModule, settingsLocal, (s12) executorHolder);
        s12 timingStatsSource = qp0.a;
        if (!(timingStatsSource instanceof i12)) {
            timingStatsSource = new i12<>(timingStatsSource);
        }
        N = timingStatsSource;
        sp0 timingRecorder = (sp0) (O = new sp0(timingStatsSource));
        s12 rendererEventFactory = new hp0(timingRecorder, (s12) executorHolder);
        P = !(rendererEventFactory instanceof i12) ? new i12<>(rendererEventFactory) : rendererEventFactory;
        // A count of 2,2: `G` and `M` are whole sets, so they go to list `b`, while `L` and `P`
        // are single elements in list `a`. The adds interleave, but each list keeps its own order.
        r12 rendererEventBuilder = o12.a(2, 2);
        s12<Set<e70<rf1>>> rendererListenerSetLocal = G;
        rendererEventBuilder.b.add(rendererListenerSetLocal);
        s12<e70<rf1>> rendererListenerLocal = L;
        rendererEventBuilder.a.add(rendererListenerLocal);
        s12<Set<e70<rf1>>> rendererListenersLocal = M;
        rendererEventBuilder.b.add(rendererListenersLocal);
        s12<e70<rf1>> rendererEventLocal = P;
        rendererEventBuilder.a.add(rendererEventLocal);
        o12 rendererEventSet = (o12) (Q = rendererEventBuilder.a());
        // `R` wraps the four-part set `Q`; `S` then combines the executor, the parent's scheduled
        // executor and `R`. `S` is read several times in `a()`.
        tf1 rendererSelector = (tf1) (R = new tf1(rendererEventSet));
        s12<ScheduledExecutorService> scheduler = appComponent.m;
        s12 eventFactorySource = new uf1(executorHolder, scheduler, rendererSelector);
        S = !(eventFactorySource instanceof i12) ? new i12<>(eventFactorySource) : eventFactorySource;
        s12<Context> appContextLocal1 = this.k;
        s12 applicationContextFactory = new w00(appModule, appContextLocal1);
        if (!(applicationContextFactory instanceof i12)) {
            applicationContextFactory = new i12<>(applicationContextFactory);
        }
        T = applicationContextFactory;
        // `U` is derived from the application context provider `T`, and `V` from both `T` and `U`.
        // The ApplicationInfo and PackageInfo providers therefore share one context source.
        am0 applicationInfoSource = (am0) (U = new am0(applicationContextFactory));
        s12 packageInfoFactory = new bm0(applicationContextFactory, applicationInfoSource);
        V = !(packageInfoFactory instanceof i12) ? new i12<>(packageInfoFactory) : packageInfoFactory;
        s12<kf1> eventFactoryLocal = S;
        s12<Context> applicationContextLocal = T;
        // `W` joins `S` and `T`; `a()` passes it on, wrapped by `i12.b`, rather than resolving it.
        s12 keywordListFactory = new yl0(eventFactoryLocal, applicationContextLocal);
        W = !(keywordListFactory instanceof i12) ? new i12<>(keywordListFactory) : keywordListFactory;
        s12<tc1> adUnitLocal = this.j;
        X = new uc1(contextModule, adUnitLocal);
        // `Y` is built from the app module and feeds many later factories (`yy`, `t01`, `xz0`,
        // `nz0`, `j01`, `s31`, `i11`, `rm0`, `a00`, `ir0`), while `a()` builds its `pb1` values
        // directly with `a10.a(a)`.
        a10 timingLocal = (a10) (Y = new a10(appModule));
        s12<d.g.b.c.d.o.c_2> clockSource2 = appComponent.q;
        s12<fj> trackingLocal2 = this.l;
        s12 sourceFactory = new yy(clockSource2, trackingLocal2, timingLocal);
        if (!(sourceFactory instanceof i12)) {
            sourceFactory = new i12<>(sourceFactory);
        }
        Z = sourceFactory;
        s12<d.g.b.c.d.o.c_2> clockSource3 = appComponent.q;
        // `a0` is layered on `Z`, which was built from the clock, tracking and `Y` providers.
        // `a()` resolves `a0` several times and reads `y00.a` from it.
        s12 adSourceFactory = new zy(clockSource3, sourceFactory);
        if (!(adSourceFactory instanceof i12)) {
            adSourceFactory = new i12<>(adSourceFactory);
        }
        this.a0 = adSourceFactory;
        // Java evaluates arguments left to right, so `b0` is assigned inside the argument list
        // before `t01.a` receives it. That keeps `b0` ready for `f01` and `sg1.a` later.
        this.c0 = t01.a(this.b0 = new y00(appModule, adSourceFactory), appComponent.w, adSourceFactory, this.m, Y);
        s12<f11<r41>> loaderSource = appComponent.X;
        s12<pb1> timingLocal1 = Y;
        s12<Context> appContextLocal2 = this.k;
        s12<wi> creativeSettings = appComponent.R;
        this.d0 = new xz0(loaderSource, timingLocal1, appContextLocal2, creativeSettings);
        this.e0 = new nz0(timingLocal1);
        // A single-entry set holding `jv.a`. The same `keywordEntry` object is also passed
        // directly to `s31.a` and `i11`.
        r12 keywordSetBuilder = o12.a(1, 0);
        gv keywordEntry = jv.a;
        keywordSetBuilder.a.add(keywordEntry);
        o12 keywordSet = keywordSetBuilder.a();
        f0 = keywordSet;
        s12<hm1> viewExecutorSource = appComponent.V;
        s12<Context> appContextLocal3 = this.k;
        this.g0 = new z21(viewExecutorSource, appContextLocal3, keywordSet);
        s12<String> adUnitPathLocal = this.b0;
        s12<zh0> requestSettingsSource = appComponent.s;
        this.h0 = new f01(adUnitPathLocal, viewExecutorSource, requestSettingsSource);
        s12<Context> applicationContextLocal1 = T;
        this.i0 = new v11(applicationContextLocal1, executorHolder);
        this.j0 = new c01(keywordSet);
        // Bundle provider from the app module, used only to build `l0`. `a()` reads `a.c` instead.
        v00 bundleSource = (v00) (this.k0 = new v00(appModule));
        this.l0 = new h31(executorHolder, bundleSource);
        this.m0 = new q11(appContextLocal3, executorHolder);
        s12<ApplicationInfo> applicationInfoLocal = U;
        s12<PackageInfo> packageInfoLocal = V;
        this.n0 = new d31(applicationInfoLocal, packageInfoLocal);
        s12<Context> globalContext = appComponent.g;
        s12<String> appIdLocal = this.i_3;
        this.o0 = new n31(globalContext, appIdLocal);
        s12<r91> adConfigLocal = this.r;
        this.p0 = new g41(adConfigLocal);
        s12<pb1> timingLocal2 = Y;
        s12<zzayt> sdkInfoSource = appComponent.h;
        this.q0 = new j01(executorHolder, timingLocal2, sdkInfoSource);
        s12<Context> appContextLocal4 = this.k;
        this.r0 = new x01(executorHolder, appContextLocal4);
        s12<vr1> listSource = appComponent.I;
        s12 adUnitIdListFactory = new vl0(listSource, appContextLocal4, executorHolder);
        if (!(adUnitIdListFactory instanceof i12)) {
            adUnitIdListFactory = new i12<>(adUnitIdListFactory);
        }
        s0 = adUnitIdListFactory;
        // `t0` consumes `s0`, which is built from the parent's `I`, the app context and the shared
        // executor.
        this.t0 = new tz0(adUnitIdListFactory, (s12) executorHolder);
        s12<Context> appContextLocal5 = this.k;
        s12<zzayt> sdkInfoSource2 = appComponent.h;
        this.u0 = new b41(executorHolder, appContextLocal5, sdkInfoSource2);
        this.v0 = new b51(executorHolder, appContextLocal5);
        this.w0 = new h21(executorHolder);
        s12<rh> cacheSource = appComponent.E;
        this.x0 = new x31(cacheSource, executorHolder, appContextLocal5);
        this.y0 = new z11(executorHolder);
        s12<ya1> loggerSource = appComponent.a0;
        z0 = new l21(executorHolder, loggerSource);
        s12<wi> displaySettingsSource = appComponent.R;
        A0 = new n01((s12) executorHolder, displaySettingsSource);
        s12<zh0> webSettingsSource = appComponent.s;
        uw0 webFactory = new uw0(webSettingsSource);
        s12 webProvider;
        // The cast to Object lets the instanceof test compile even though the static type is a
        // concrete factory class. It appears again for the other wraps written as if/else.
        if ((Object) webFactory instanceof i12) {
            webProvider = webFactory;
        } else {
            webProvider = new i12<>(webFactory);
        }
        B0 = webProvider;
        // Seven inputs, ending with `B0`. The matching `p31` in `a()` is built directly with the
        // format string and `B0.get()`.
        C0 = s31.a(executorHolder, appComponent.m, keywordEntry, appComponent.u, T, Y, webProvider);
        s12<Context> appContextLocal6 = this.k;
        D0 = new m41(executorHolder, appContextLocal6);
        h12 adListenerSupplier = (h12) (E0 = k12.b(adOptions));
        F0 = new c11(adListenerSupplier);
        s12<String> packageLocal1 = this.p;
        G0 = new i31(packageLocal1);
        s12<bi0> batchSource = appComponent.F;
        s12<pb1> timingLocal3 = Y;
        H0 = new i11(executorHolder, batchSource, timingLocal3, keywordEntry);
        // The count of 29 equals the providers added to list `a` below. Their order (`c0`, `d0`,
        // `e0`, `g0`, `h0`, `i0`, then `j0` through `H0` with the parent's `X` and `Z` in between)
        // is the same order `a()` uses for its signal list.
        r12 adComponentBuilder = o12.a(29, 0);
        s12<r01> adDataLocal = this.c0;
        adComponentBuilder.a.add(adDataLocal);
        s12<vz0> adCreativeLocal = this.d0;
        adComponentBuilder.a.add(adCreativeLocal);
        s12<qz0> adResponseLocal = this.e0;
        adComponentBuilder.a.add(adResponseLocal);
        s12<x21> adViewLocal = this.g0;
        adComponentBuilder.a.add(adViewLocal);
        s12<d01> adRequestDataLocal = this.h0;
        adComponentBuilder.a.add(adRequestDataLocal);
        s12<t11> adSizeDataLocal = this.i0;
        adComponentBuilder.a.add(adSizeDataLocal);
        s12 adInfoLocal = this.j0;
        adComponentBuilder.a.add(adInfoLocal);
        s12<f31> adExtrasLocal = this.l0;
        adComponentBuilder.a.add(adExtrasLocal);
        s12<m11> adClientLocal = this.m0;
        adComponentBuilder.a.add(adClientLocal);
        s12<a31> adNetworkLocal = this.n0;
        adComponentBuilder.a.add(adNetworkLocal);
        s12<l31> adBundleInfoLocal = this.o0;
        adComponentBuilder.a.add(adBundleInfoLocal);
        s12<e41> adLoadLocal = this.p0;
        adComponentBuilder.a.add(adLoadLocal);
        s12<h01> adTrackingLocal = this.q0;
        adComponentBuilder.a.add(adTrackingLocal);
        s12<v01> adRequestSenderLocal = this.r0;
        adComponentBuilder.a.add(adRequestSenderLocal);
        s12<sz0> adStoreLocal = this.t0;
        adComponentBuilder.a.add(adStoreLocal);
        s12<z31> adAnalyticsLocal = this.u0;
        adComponentBuilder.a.add(adAnalyticsLocal);
        s12<f11<r41>> adLoaderLocal = appComponent.X;
        adComponentBuilder.a.add(adLoaderLocal);
        s12<z41> adSchedulerLocal = this.v0;
        adComponentBuilder.a.add(adSchedulerLocal);
        s12<f11<w01>> extraLoaderLocal = appComponent.Z;
        adComponentBuilder.a.add(extraLoaderLocal);
        s12<f21> adPolicyLocal = this.w0;
        adComponentBuilder.a.add(adPolicyLocal);
        s12<v31> adCacheLocal = this.x0;
        adComponentBuilder.a.add(adCacheLocal);
        s12<x11> adRegistryLocal = this.y0;
        adComponentBuilder.a.add(adRegistryLocal);
        s12<j21> adLoggerLocal = z0;
        adComponentBuilder.a.add(adLoggerLocal);
        s12<m01> adDisplayLocal = A0;
        adComponentBuilder.a.add(adDisplayLocal);
        s12<p31> adTaskLocal = C0;
        adComponentBuilder.a.add(adTaskLocal);
        s12<f41> adFetchLocal = D0;
        adComponentBuilder.a.add(adFetchLocal);
        s12<a11> adFlagLocal = F0;
        adComponentBuilder.a.add(adFlagLocal);
        s12<j31> adDebugLocal = G0;
        adComponentBuilder.a.add(adDebugLocal);
        s12<g11> adBatchLocal = H0;
        adComponentBuilder.a.add(adBatchLocal);
        o12 componentSet = (o12) (I0 = adComponentBuilder.a());
        // `J0` runs the 29-entry set `I0` with the shared executor. It then becomes the last input
        // to `K0`.
        s41 signalsComponent = (s41) (J0 = new s41<>((s12) executorHolder, componentSet));
        // `o00.a` takes ten inputs, including `cm0.a` and the `J0` built just above. `a()` builds
        // its `m00` directly with `new` instead of resolving `K0`.
        o00 requestConfigFactory = (o00) (K0 = o00.a(S, appComponent.h, U, this.o, cm0.a, V, W, X, this.p, signalsComponent));
        s12<Context> appContextLocal7 = this.k;
        jp0 overlayFactory = (jp0) (L0 = new jp0(appContextLocal7));
        s12<hm1> layoutExecutor = appComponent.p;
        // The chain from overlay to layout to content to view state: `L0` feeds `M0`, which
        // together with `K0` and `N` feeds `N0`. That is wrapped as `O0` and then as the gesture
        // provider `P0`.
        np0 layoutFactory = (np0) (M0 = new np0(overlayFactory, layoutExecutor));
        s12<op0> timingStatsLocal = N;
        wp0 contentFactory = (wp0) (N0 = new wp0(appContextLocal7, requestConfigFactory, timingStatsLocal, layoutFactory));
        s12 viewStateFactory = new pp0(contentFactory);
        if (!(viewStateFactory instanceof i12)) {
            viewStateFactory = new i12<>(viewStateFactory);
        }
        O0 = viewStateFactory;
        s12 gestureFactory = new ep0(viewStateFactory, (s12) executorHolder);
        P0 = !(gestureFactory instanceof i12) ? new i12<>(gestureFactory) : gestureFactory;
        // A count of 4,2: `n`, `t`, `y` and `P0` are single elements, while `A` and `B` contribute
        // whole sets.
        r12 gestureBuilder = o12.a(4, 2);
        s12<e70<m10>> signalsListenerLocal = this.n;
        gestureBuilder.a.add(signalsListenerLocal);
        s12<e70<m10>> adSignalsLocal = this.t;
        gestureBuilder.a.add(adSignalsLocal);
        s12<e70<m10>> adUnitInfoLocal = this.y;
        gestureBuilder.a.add(adUnitInfoLocal);
        s12<Set<e70<m10>>> adSignalSetLocal = A;
        gestureBuilder.b.add(adSignalSetLocal);
        s12<Set<e70<m10>>> extraSignalSetLocal = B;
        gestureBuilder.b.add(extraSignalSetLocal);
        s12<e70<m10>> adGestureLocal = P0;
        gestureBuilder.a.add(adGestureLocal);
        o12 gestureSet = (o12) (Q0 = gestureBuilder.a());
        // `R0` combines the signals module with `Q0`. `b()` returns its value, and `a()` passes
        // the same value into the load flow.
        s12 hostFactory = new o50(signalsModule, gestureSet);
        R0 = !(hostFactory instanceof i12) ? new i12<>(hostFactory) : hostFactory;
        s12<d.g.b.c.a.y.b.x0> adMeasurementLocal = X;
        s12 deviceFactory = new gt(adMeasurementLocal);
        // `S0` is built over `X`. `a()` resolves it as the handler stored under
        // "contentUrlOptedOutSetting".
        S0 = !(deviceFactory instanceof i12) ? new i12<>(deviceFactory) : deviceFactory;
        s12<bc1> storeSource = appComponent.b0;
        s12<yh0> stateSource = appComponent.r;
        s12<zj0> stateConfig = appComponent.M;
        s12<bg1> nameSource2 = appComponent.n;
        // `T0` is built from four parent providers and feeds the lifecycle provider `V0` together
        // with the clock and `U0`.
        T0 = new ku0(storeSource, stateSource, stateConfig, nameSource2);
        s12 executorSource = dr0.a;
        if (!(executorSource instanceof i12)) {
            executorSource = new i12<>(executorSource);
        }
        U0 = executorSource;
        s12<d.g.b.c.d.o.c_2> clockSource4 = appComponent.q;
        s12<lu0> stateStoreLocal = T0;
        i60 lifecycleFactory = new i60(signalsModule, clockSource4, stateStoreLocal, executorSource);
        s12 lifecycleProvider;
        if ((Object) lifecycleFactory instanceof i12) {
            lifecycleProvider = lifecycleFactory;
        } else {
            lifecycleProvider = new i12<>(lifecycleFactory);
        }
        V0 = lifecycleProvider;
        x00 sessionFactory = (x00) (W0 = new x00(appModule));
        // `sg1.a` takes eight inputs, including `V0`, `b0` and the `x00` session provider `W0`;
        // the wrapped result is `X0`.
        s12 mediaFactory = sg1.a(lifecycleProvider, appComponent.h, this.b0, appComponent.w, T, sessionFactory, appComponent.q, appComponent.I);
        X0 = !(mediaFactory instanceof i12) ? new i12<>(mediaFactory) : mediaFactory;
        // `Y0` holds this component. `ir0` receives it below, so the first-party renderer can
        // reach the graph it belongs to.
        Y0 = new k12<>(this);
        z0 timingEntry = c1.a;
        s12 timingProvider;
        if ((Object) timingEntry instanceof i12) {
            timingProvider = timingEntry;
        } else {
            timingProvider = new i12<>(timingEntry);
        }
        Z0 = timingProvider;
        s12<o30> refreshSource = appComponent.k0;
        l00 refreshFactory = (l00) (this.a1 = new l00(refreshSource));
        // Storage provider built from `rs.a`, `T`, several parent providers, `Z0`, the config `q`
        // and the refresh provider `a1`. It must exist before `ir0` is created.
        qh0 storageFactory = qh0.a(rs.a, T, appComponent.I, timingProvider, appComponent.h, appComponent.J, this.q, refreshFactory);
        s12 storageProvider;
        if ((Object) storageFactory instanceof i12) {
            storageProvider = storageFactory;
        } else {
            storageProvider = new i12<>(storageFactory);
        }
        b1 = storageProvider;
        s12<dv> rendererSelf = Y0;
        s12<Context> applicationContextLocal2 = T;
        s12<Executor> executor = appComponent.o;
        s12<pb1> timingLocal4 = Y;
        s12<zzayt> sdkInfoSource3 = appComponent.h;
        this.c1_2 = new ir0(rendererSelf, applicationContextLocal2, executor, storageProvider, timingLocal4, sdkInfoSource3);
        // A one-entry map keyed by the renderer name string. `sx` wraps it as `e1`, which `a()`
        // resolves for the load flow.
        l12 firstPartyBuilder = j12.a(1);
        s12<fr0> firstPartyLocal = this.c1_2;
        LinkedHashMap firstPartyMap = firstPartyBuilder.a;
        Objects.requireNonNull(firstPartyLocal, "provider");
        firstPartyMap.put("FirstPartyRendererAppOpenInterstitial", firstPartyLocal);
        j12 rendererMap = (j12) (this.d1 = firstPartyBuilder.a());
        s12 loadingFactory = new sx<>(rendererMap);
        e1 = !(loadingFactory instanceof i12) ? new i12<>(loadingFactory) : loadingFactory;
        s12<wi0> signalsLocal = this.s;
        s12 requestSignalFactory = new oi0(signalsLocal, (s12) executorHolder);
        this.f1 = !(requestSignalFactory instanceof i12) ? new i12<>(requestSignalFactory) : requestSignalFactory;
        r12 requestSignalBuilder = o12.a(1, 0);
        s12<e70<g50>> requestSignalLocal = this.f1;
        requestSignalBuilder.a.add(requestSignalLocal);
        // A single-entry set `g1` holding `f1`. `h1` is built over it, and `a()` resolves `h1` as
        // the request signals.
        o12 requestSignalSet = (o12) (this.g1 = requestSignalBuilder.a());
        s12 preferenceFactory = new h50(requestSignalSet);
        this.h1 = !(preferenceFactory instanceof i12) ? new i12<>(preferenceFactory) : preferenceFactory;
        // `i1` is built from five parent providers and `wq.a`. `a()` passes it wrapped by `i12.b`
        // rather than calling get() on it.
        no0 securityFactory = (no0) (this.i1 = no0.a(appComponent.g, appComponent.o, wq.a, appComponent.d0, appComponent.e0, appComponent.f0));
        s12<Context> applicationContextLocal3 = T;
        em0 webSourceFactory = (em0) (this.j1 = new em0(applicationContextLocal3));
        oe1 renderEntry = re1.a;
        // `k1` joins `re1.a`, the shared executor, `j1` and `i1`. `l1` then adds `Y`, the
        // scheduler and `N`, and `a()` maps the name "Network" to `l1`.
        sl0 analyticsSourceFactory = (sl0) (this.k1 = new sl0(renderEntry, executorHolder, webSourceFactory, securityFactory));
        this.l1 = rm0.a(Y, analyticsSourceFactory, executorHolder, appComponent.m, N);
        s12<wi0> signalsLocal1 = this.s;
        s12 prefetchFactory = new qi0(signalsLocal1, (s12) executorHolder);
        // `m1`, `o1`, `p1` and `r1` are four of the single listeners that `a()` adds to its
        // seven-part listener list.
        m1 = !(prefetchFactory instanceof i12) ? new i12<>(prefetchFactory) : prefetchFactory;
        s12 frameFactory = a00.a(this.k, Y, appComponent.h, X, appComponent.D);
        if (!(frameFactory instanceof i12)) {
            frameFactory = new i12<>(frameFactory);
        }
        this.n1 = frameFactory;
        s12 linkFactory = new c00(rendererModule, frameFactory);
        this.o1 = !(linkFactory instanceof i12) ? new i12<>(linkFactory) : linkFactory;
        s12<pj0> adSignalLocal2 = this.v;
        s12<to0> stateLocal = this.x;
        s12 tagFactory = new rj0(adSignalLocal2, (s12) executorHolder, stateLocal);
        this.p1 = !(tagFactory instanceof i12) ? new i12<>(tagFactory) : tagFactory;
        s12<Context> appContextLocal8 = this.k;
        s12<rh> browserSource = appComponent.E;
        gn0 browserFactory = (gn0) (this.q1 = new gn0(appContextLocal8, browserSource));
        s12 intentFactory = new xl0(browserFactory, (s12) executorHolder);
        this.r1 = !(intentFactory instanceof i12) ? new i12<>(intentFactory) : intentFactory;
        s12<zk0> settingsLocal1 = this.z_2;
        // From here on the listener providers come in families by element type (d20, h10, a20,
        // ah2, x20, t.a). Each family has a set built from the network module, `z_2` and the
        // executor, plus one or more sets from the signals module, and some have single providers
        // built from the timeout module or `s`.
        this.s1 = new rk0(networkModule, settingsLocal1, (s12) executorHolder);
        t1 = new n50(signalsModule);
        s12<az> adSourceLocal = this.a0;
        this.u1 = new uy(timeoutModule, adSourceLocal);
        this.v1 = new pk0(networkModule, settingsLocal1, (s12) executorHolder);
        w1 = new v50(signalsModule);
        this.x1 = new xy(timeoutModule, adSourceLocal);
        s12<wi0> signalsLocal2 = this.s;
        s12 creativeClickFactory = new li0(signalsLocal2, (s12) executorHolder);
        y1 = !(creativeClickFactory instanceof i12) ? new i12<>(creativeClickFactory) : creativeClickFactory;
        s12<zk0> settingsLocal2 = this.z_2;
        z1 = new xk0(networkModule, settingsLocal2, (s12) executorHolder);
        A1 = new w50(signalsModule);
        B1 = new a60(signalsModule);
        s12<az> adSourceLocal1 = this.a0;
        C1 = new vy(timeoutModule, adSourceLocal1);
        s12<wi0> signalsLocal3 = this.s;
        s12 playbackFactory = new ji0(signalsLocal3, (s12) executorHolder);
        D1 = !(playbackFactory instanceof i12) ? new i12<>(playbackFactory) : playbackFactory;
        s12<zk0> settingsLocal3 = this.z_2;
        E1 = new uk0(networkModule, settingsLocal3, (s12) executorHolder);
        F1 = new r50(signalsModule);
        G1 = new g60(signalsModule);
        s12<az> adSourceLocal2 = this.a0;
        s12 eventListenerFactory = new wy(timeoutModule, adSourceLocal2);
        H1 = !(eventListenerFactory instanceof i12) ? new i12<>(eventListenerFactory) : eventListenerFactory;
        s12<wi0> signalsLocal4 = this.s;
        s12 eventCallbackFactory = new ni0(signalsLocal4, (s12) executorHolder);
        I1 = !(eventCallbackFactory instanceof i12) ? new i12<>(eventCallbackFactory) : eventCallbackFactory;
        s12<pj0> adSignalLocal3 = this.v;
        s12<to0> stateLocal1 = this.x;
        s12 eventTrackerFactory = new tj0(adSignalLocal3, (s12) executorHolder, stateLocal1);
        J1 = !(eventTrackerFactory instanceof i12) ? new i12<>(eventTrackerFactory) : eventTrackerFactory;
        s12<zk0> settingsLocal4 = this.z_2;
        K1 = new tk0(networkModule, settingsLocal4, (s12) executorHolder);
        L1 = new y50(signalsModule);
        M1 = new q50(signalsModule);
        s12<mp0> viewStateLocal = O0;
        s12 eventLoggerFactory = new dp0(viewStateLocal, (s12) executorHolder);
        N1 = !(eventLoggerFactory instanceof i12) ? new i12<>(eventLoggerFactory) : eventLoggerFactory;
        s12<zk0> settingsLocal5 = this.z_2;
        O1 = new vk0(networkModule, settingsLocal5, (s12) executorHolder);
        P1 = new c60(signalsModule);
        // A count of 0,2: `Q1` is made only of the two whole sets `O1` and `P1`. `R1` is built
        // over it.
        r12 trackingBuilder = o12.a(0, 2);
        s12<Set<e70<d.g.b.c.a.t.a>>> trackingSetLocal = O1;
        trackingBuilder.b.add(trackingSetLocal);
        s12<Set<e70<d.g.b.c.a.t.a>>> trackingCallbackLocal = P1;
        trackingBuilder.b.add(trackingCallbackLocal);
        o12 trackingSet = (o12) (Q1 = trackingBuilder.a());
        s12 bidFactory = new z40(trackingSet);
        R1 = !(bidFactory instanceof i12) ? new i12<>(bidFactory) : bidFactory;
        S1 = new p50(signalsModule);
        T1 = new h60(signalsModule);
        U1 = new t50(signalsModule);
        V1 = new x50(signalsModule);
        // A count of 0,1: `W1` contains only the set `V1`, and `X1` is built over it.
        r12 platformBuilder = o12.a(0, 1);
        s12<Set<e70<d.g.b.c.a.b0.a>>> platformSetLocal = V1;
        platformBuilder.b.add(platformSetLocal);
        o12 platformSet = (o12) (W1 = platformBuilder.a());
        s12 platformFactory = new y20(platformSet);
        X1 = !(platformFactory instanceof i12) ? new i12<>(platformFactory) : platformFactory;
        Y1 = new d60(signalsModule);
        Z1 = new s50(signalsModule);
    }

    /**
     * Every call builds a fresh context component, handler map, load flow, network component,
     * request component and listener list. Shared collaborators are taken with get() from provider
     * fields, and all of it goes to `d.g.b.c.d.i.K0` together with `U0.get()`.
     */
    @Override
    public final my<iv> a() {
        // `f()` resolves `j` again on each call; it is called repeatedly in this method, and each
        // call re-reads `j`.
        Context context = f();
        // `oq.a(a2.b)` is called again at each use in this method instead of being stored once.
        zzayt sdkInfo = oq.a(a2.b);
        pb1 requestConfig = a10.a(a);
        hm1 contextExecutor = je1.a();
        qm0 contextComponent = new qm0(context, sdkInfo, requestConfig, contextExecutor);
        pb1 loaderConfig = a10.a(a);
        kf1 eventFactory = S.get();
        Context appContext = T.get();
        kt cookieHandler = new kt(appContext);
        ya1 browserSource = a2.a0.get();
        ht browserHandler = new ht(browserSource);
        et urlOptOutSetting = S0.get();
        d.g.b.c.a.y.b.x0 adUnitInfo = uc1.a(j.get());
        // `yj1.a` takes five alternating key and value arguments. The `ft` under
        // "contentVerticalOptedOutSetting" is built from the value `uc1.a` derives from `j`, and
        // "setAppMeasurementConsentConfig" gets a new `it`.
        yj1 handlers = yj1.a("setCookie", cookieHandler, "setRenderInBrowser", browserHandler, "contentUrlOptedOutSetting", urlOptOutSetting,
                "contentVerticalOptedOutSetting", new ft(adUnitInfo), "setAppMeasurementConsentConfig", new it());
        bt handlerComponent = new bt(handlers);
        // The load flow takes nine inputs: `S`, `V0`, `R0`, `X0`, the parent's `L`, `e1`, a new
        // `je1` executor, the parent's scheduler and `U0`.
        mu0 loadFlow = d.g.b.c.d.i.M0(S.get(), V0.get(), R0.get(), X0.get(), a2.L.get(), this.e1.get(), je1.a(), a2.m.get(),
                U0.get());
        x40 requestSignals = h1.get();
        lb1 clock = this.c;
        hm1 networkExecutor = je1.a();
        Context networkContext = hq.a(a2.b);
        dn0 networkInfo = new dn0(networkContext);
        // `i1` is handed on as a `d12` from `i12.b` rather than resolved here.
        d12 lazySecurity = i12.b(i1);
        mn0 networkComponent = new mn0(networkExecutor, networkInfo, lazySecurity);
        kf1 requestEventFactory = S.get();
        zzayt requestSdkInfo = oq.a(a2.b);
        ApplicationInfo appInfo = am0.a(T.get());
        String packageName = f().getPackageName();
        // Throws a NullPointerException with that message if the Context reports no package name,
        // before any request object is built.
        Objects.requireNonNull(packageName, "Cannot return null from a non-@Nullable @Provides method");
        List<String> list = z.b();
        PackageInfo packageInfo = V.get();
        d12 lazyKeywords = i12.b(W);
        uc1.a(j.get());
        String requestId = p.get();
        hm1 signalsExecutor = je1.a();
        String adUnitPath = y00.a(a0.get());
        String sourceName = a2.w.get();
        az adSource = a0.get();
        pc1 request = this.m.get();
        pb1 dataConfig = a10.a(a);
        // Built from the same inputs the constructor gives `t01.a` for `c0`: the `y00` path from
        // `a0`, the parent's `w`, `a0`, `m`, and a `pb1`.
        r01 dataSignal = new r01(adUnitPath, sourceName, adSource, request, dataConfig);
        f11<r41> loaderSignal = a2.X.get();
        pb1 creativeConfig = a10.a(a);
        Context creativeContext = f();
        wi creativeSettings = a2.R.get();
        vz0 creativeSignal = new vz0(loaderSignal, creativeConfig, creativeContext, creativeSettings);
        pb1 responseConfig = a10.a(a);
        qz0 responseSignal = new qz0(responseConfig);
        hm1 viewExecutor = a2.V.get();
        Context viewContext = f();
        int staticValue = xj1.e;
        // "app_open_ad" appears four times in this method as separate literals (two `nk1` values,
        // the `p31` and the `g11`), so a change must be made to each of them.
        nk1 adFormat = new nk1<>("app_open_ad");
        x21 viewSignal = new x21(viewExecutor, viewContext, adFormat);
        String requestAdUnitPath = y00.a(a0.get());
        hm1 requestExecutor = a2.V.get();
        zh0 requestSettings = a2.s.get();
        d01 requestSignal = new d01(requestAdUnitPath, requestExecutor, requestSettings);
        Context sizeContext = T.get();
        hm1 sizeExecutor = je1.a();
        t11 sizeSignal = new t11(sizeContext, sizeExecutor);
        // Slots 0 to 22 are each filled once below. With the six signals built above, `xj1.u`
        // receives 6 + 23 = 29 entries, the same count and order as the `I0` set in the
        // constructor.
        o41[] signals = new o41[23];
        nk1 firstFormat = new nk1<>("app_open_ad");
        signals[0] = new a01(firstFormat);
        hm1 extrasExecutor = je1.a();
        // The app module's Bundle field goes straight to `f31`; the constructor's `k0` provider is
        // not used here.
        Bundle extras = a.c;
        signals[1] = new f31(extrasExecutor, extras);
        Context clientContext = f();
        hm1 clientExecutor = je1.a();
        signals[2] = new m11(clientContext, clientExecutor);
        ApplicationInfo networkAppInfo = am0.a(T.get());
        PackageInfo networkPackageInfo = V.get();
        signals[3] = new a31(networkAppInfo, networkPackageInfo);
        Context bundleContext = hq.a(a2.b);
        String bundleValue = a.d;
        signals[4] = new l31(bundleContext, bundleValue);
        r91 adSize = this.d_5;
        signals[5] = new e41(adSize);
        hm1 trackingExecutor = je1.a();
        pb1 trackingConfig = a10.a(a);
        zzayt trackingSdkInfo = oq.a(a2.b);
        signals[6] = new h01(trackingExecutor, trackingConfig, trackingSdkInfo);
        hm1 senderExecutor = je1.a();
        Context senderContext = f();
        signals[7] = new v01(senderExecutor, senderContext);
        im1<String> adUnitIds = s0.get();
        hm1 storeExecutor = je1.a();
        signals[8] = new sz0(adUnitIds, storeExecutor);
        hm1 analyticsExecutor = je1.a();
        Context analyticsContext = f();
        zzayt analyticsSdkInfo = oq.a(a2.b);
        signals[9] = new z31(analyticsExecutor, analyticsContext, analyticsSdkInfo);
        // Slots 10 and 12 take the parent's `X` and `Z` values as they are, without building a new
        // object.
        signals[10] = a2.X.get();
        hm1 schedulerExecutor = je1.a();
        Context schedulerContext = f();
        signals[11] = new z41(schedulerExecutor, schedulerContext);
        signals[12] = a2.Z.get();
        hm1 policyExecutor = je1.a();
        signals[13] = new f21(policyExecutor);
        rh cacheSource = a2.E.get();
        hm1 cacheExecutor = je1.a();
        Context cacheContext = f();
        signals[14] = new v31(cacheSource, cacheExecutor, cacheContext);
        hm1 registryExecutor = je1.a();
        signals[15] = new x11(registryExecutor);
        hm1 loggerExecutor = je1.a();
        ya1 loggerSource = a2.a0.get();
        signals[16] = new j21(loggerExecutor, loggerSource);
        hm1 displayExecutor = je1.a();
        wi displaySettings = a2.R.get();
        signals[17] = new m01(displayExecutor, displaySettings);
        hm1 taskExecutor = je1.a();
        ScheduledExecutorService service = a2.m.get();
        tw0 taskSource = a2.u.get();
        Context taskContext = T.get();
        pb1 taskConfig = a10.a(a);
        rw0 renderWeb = B0.get();
        // Takes the format string directly, along with the scheduler, the parent's `u`, the
        // application context, a new `pb1` and the `B0` value.
        signals[18] = new p31(taskExecutor, service, "app_open_ad", taskSource, taskContext, taskConfig, renderWeb);
        hm1 fetchExecutor = je1.a();
        Context fetchContext = f();
        signals[19] = new f41(fetchExecutor, fetchContext);
        u81 adListener = this.e;
        signals[20] = new a11(adListener);
        String debugValue = p.get();
        signals[21] = new j31(debugValue);
        hm1 batchExecutor = je1.a();
        bi0 batchSource = a2.F.get();
        pb1 batchConfig = a10.a(a);
        signals[22] = new g11(batchExecutor, batchSource, batchConfig, "app_open_ad");
        // The six named signals come first, then the 23-slot array as the trailing arguments,
        // which gives the fixed order of 29.
        xj1 signalList = xj1.u(dataSignal, creativeSignal, responseSignal, viewSignal, requestSignal, sizeSignal, signals);
        // Uses the `signalsExecutor` obtained earlier in this method, not a new one.
        n41 signalComponent = new n41<>(signalsExecutor, signalList);
        // Built directly with `new` rather than through `K0`. The package name has already passed
        // the null check above.
        m00 requestComponent = new m00(requestEventFactory, requestSdkInfo, appInfo, packageName, list, packageInfo,
                lazyKeywords, requestId, signalComponent);
        hm1 rendererExecutor = je1.a();
        // Maps "Network" to the `l1` provider itself, not to a value resolved from it.
        yj1 networkMap = yj1.b("Network", l1);
        hm1 eventExecutor = je1.a();
        // The 7 matches the seven additions below: five single listeners through `a(...)` and two
        // groups through `d(...)`, one from `z_2` with a new executor and one from the signals
        // module.
        ak1 listenerBuilder = xj1.D(7);
        listenerBuilder.a(d.g.b.c.d.i.L0(a0.get()));
        listenerBuilder.a((e70<x30>) m1.get());
        listenerBuilder.a((e70<x30>) o1.get());
        listenerBuilder.a((e70<x30>) p1.get());
        listenerBuilder.d(d.g.b.c.d.i.p1(z_2.get(), je1.a()));
        listenerBuilder.d(d.g.b.c.d.i.J3(h));
        listenerBuilder.a((e70<x30>) r1.get());
        xj1 listeners = listenerBuilder.e();
        w30 listenerComponent = new w30(listeners);
        // `K0` receives twelve arguments. `U0` is resolved a second time here, after the load flow
        // above received its own `U0.get()`.
        return d.g.b.c.d.i.K0(contextComponent, loaderConfig, eventFactory, handlerComponent, loadFlow, requestSignals, clock,
                networkComponent, requestComponent, rendererExecutor, new jn0(networkMap, eventExecutor, listenerComponent), U0.get());
    }

    /**
     * Returns the signals module's `m` field directly, with no provider involved.
     */
    @Override
    public final k91 c() {
        return h.m;
    }

    /**
     * Each call builds a new `kr`, given this component and the three modules, with null as the
     * last argument.
     */
    @Override
    public final cv e(fy adModule, e80 eventModule, ev componentModule) {
        return new kr(this, adModule, eventModule, componentModule, null);
    }

    /**
     * Resolves `R0`, the same provider whose value `a()` passes into the load flow.
     */
    @Override
    public final k10 b() {
        return R0.get();
    }

    /**
     * Builds the value from the app module, as `a()` does at each of its `a10.a(a)` calls.
     */
    @Override
    public final pb1 d() {
        return a10.a(a);
    }

    /**
     * The Context comes from the value of `j` through `wc1.a`, so it follows whatever `j` resolves
     * to on each call.
     */
    public final Context f() {
        return wc1.a(j.get());
    }
}
