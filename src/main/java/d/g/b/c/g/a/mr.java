/*
 * Wires together the parts that load an app open ad and tag their signals with "app_open_ad". The
 * constructor stores the parent zq and several module arguments, then builds s12 providers one
 * field at a time, each built from earlier fields or from fields of the parent. It also groups
 * providers into keyed maps (j12) and sets (o12). The overridden methods hand out pieces of that
 * graph. a() assembles a my<av> from the stored providers plus signal sources it builds fresh on
 * each call, e() creates an lr bound to this instance, and f() supplies the Context that a()
 * passes to many of those sources.
 */
package d.g.b.c.g.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.gms.internal.ads.zzayt;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Every s12 field is assigned only in the constructor. Each one is set before any later line
 * passes it to another provider, so moving a field's assignment below a line that reads it would
 * pass null to that provider.
 */
public final class mr extends vu {
  /**
   * Parent component; a() reads many of its provider fields (b, a0, L, m, w, X, R, V, s, E, F, u,
   * Z) directly rather than through fields of this class.
   */
  public final zq b2;
  /**
   * Network module; a() and d() call a10.a on it, and a() also reads its c and d fields directly.
   */
  public final t00 a;
  public final vc1 b;
  public final lb1 c;
  /**
   * Same object as the one wrapped by k12.b into r; a() passes this raw value to e41, while the
   * constructor's g41 takes the wrapped r.
   */
  public final r91 d_5;
  public final u81 e;
  public final ty f;
  public final qk0 g;
  public final k50 h;
  /**
   * Built from the network module and fed both into the xc1 provider behind j and into the l31
   * provider o0.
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
  /**
   * A and B are providers of whole sets rather than single entries, so they are later added to the
   * second list (b) of an o12 builder.
   */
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
  public s12<vu> Y0;
  public s12<a1> Z0;
  public s12<o30> a1;
  public s12<bh0> b1;
  public s12<kr0> c1_2;
  public s12<Map<String, uq0<av>>> d1;
  public s12<tx<av>> e1;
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
  public s12<e70<ah2>> x1;
  public s12<e70<ah2>> y1;
  public s12<Set<e70<ah2>>> z1;
  public s12<Set<e70<ah2>>> A1;
  public s12<e70<a20>> B1;
  public s12<e70<a20>> C1;
  public s12<Set<e70<a20>>> D1;
  public s12<Set<e70<a20>>> E1;
  public s12<Set<e70<p30>>> F1;
  public s12<Set<e70<j70>>> G1;
  public s12<e70<x20>> H1;
  public s12<e70<x20>> I1;
  public s12<e70<x20>> J1;
  public s12<Set<e70<x20>>> K1;
  public s12<Set<e70<x20>>> L1;
  public s12<Set<e70<x20>>> M1;
  public s12<e70<x20>> N1;
  public s12<Set<e70<c30>>> O1;
  public s12<Set<e70<d.g.b.c.a.t.a>>> P1;
  public s12<Set<e70<d.g.b.c.a.t.a>>> Q1;
  public s12<Set<e70<d.g.b.c.a.t.a>>> R1;
  public s12<w40> S1;
  public s12<Set<e70<d.g.b.c.a.y.a.q>>> T1;
  public s12<Set<e70<d.g.b.c.a.r.a>>> U1;
  public s12<Set<e70<w10>>> V1;
  public s12<Set<e70<d.g.b.c.a.b0.a>>> W1;
  public s12<Set<e70<d.g.b.c.a.b0.a>>> X1;
  public s12<w20> Y1;
  public s12<Set<e70<mc2>>> Z1;
  public s12<Set<e70<q40>>> a2;

  /**
   * The constructor stores nine of its arguments in fields. paramExecutorModule is read once, to
   * build n. paramCacheModule is read once, to build o1. Every other input reaches the providers
   * through the stored fields or through paramParentComponent's fields.
   */
  public mr(zq paramParentComponent, ty paramComponentModule,
      mc1 paramExecutorModule, d00 paramCacheModule,
      qk0 paramRequestModule, k50 paramAppModule,
      t00 paramNetworkModule, vc1 paramClockModule,
      lb1 paramAdRequestData, r91 paramAdSizeData,
      u81 paramAdListenerData, cr paramAdComponentFactory) {
    super();
    this.b2 = paramParentComponent;
    this.a = paramNetworkModule;
    this.b = paramClockModule;
    this.c = paramAdRequestData;
    this.d_5 = paramAdSizeData;
    this.e = paramAdListenerData;
    this.f = paramComponentModule;
    this.g = paramRequestModule;
    this.h = paramAppModule;
    // i_3 is cast back to u00 on the next line, so it must stay a u00 instance.
    this.i_3 = new u00(paramNetworkModule);
    // A provider not yet wrapped in i12 gets wrapped once before it is stored.
    s12 provider = new xc1(paramClockModule, paramParentComponent.T, (u00) this.i_3);
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.j = provider;
    // k and l both read the same wrapped j provider, and the next assignment casts them to wc1 and
    // zc1, so their concrete types must not change.
    this.k = new wc1(paramClockModule, provider);
    this.l = new zc1(paramClockModule, provider);
    provider = new oc1((wc1) this.k, (zc1) this.l);
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.m = provider;
    // n comes from the executor module and m. It is one of the single-entry providers later added
    // to the Q0 set.
    this.n = new lc1(paramExecutorModule, provider);
    this.o = new fm0(this.k);
    // gm0.a is a shared instance rather than a new object. Once wrapped, it becomes p, which feeds
    // w, G0 and K0, and which a() reads as cachedString.
    provider = gm0.a;
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.p = provider;
    provider = ki0.a(paramParentComponent.g, this.o, paramParentComponent.h, wu.a, provider);
    // Same wrap-unless-already-i12 step as the if blocks, written as a conditional expression;
    // both forms store a provider that is never wrapped twice.
    this.q = !(provider instanceof i12) ? new i12<>(provider) : provider;
    this.r = k12.b(paramAdSizeData);
    provider = new zi0(this.q, (h12) this.r);
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.s = provider;
    // One ne1.a instance serves as the executor source for most providers below. Depending on the
    // receiving constructor, it is passed either as je1 or cast to s12.
    je1 executorFactory = ne1.a;
    provider = new mi0(provider, (s12) executorFactory);
    this.t = !(provider instanceof i12) ? new i12<>(provider) : provider;
    provider = new ak0(paramParentComponent.x, this.l);
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.u = provider;
    provider = new sj0(provider, paramParentComponent.x);
    this.v = !(provider instanceof i12) ? new i12<>(provider) : provider;
    provider = new jm0(this.p);
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.w = provider;
    provider = new wo0(provider, paramParentComponent.n, this.l);
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.x = provider;
    provider = new uj0(this.v, (s12) executorFactory, provider);
    this.y = !(provider instanceof i12) ? new i12<>(provider) : provider;
    provider = new yk0(paramParentComponent.U, paramParentComponent.H);
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.z_2 = provider;
    // A, M, s1, v1, z1, D1, K1 and P1 all come from the request module, the z_2 provider and the
    // shared executor. Unlike most fields here, none of them is wrapped in i12.
    this.A = new sk0(paramRequestModule, provider, (s12) executorFactory);
    this.B = new u50(paramAppModule);
    provider = si0.a;
    this.C = !(provider instanceof i12) ? new i12<>(provider) : provider;
    provider = ui0.a;
    this.D = !(provider instanceof i12) ? new i12<>(provider) : provider;
    // Signal and renderer providers keyed by lf1.
    l12 mapBuilder = j12.a(2);
    // requireNonNull throws a NullPointerException carrying the message "provider" if C or D is
    // still null. The map is therefore only built after both are assigned just above.
    Objects.requireNonNull(this.C, "provider");
    mapBuilder.a.put(lf1.SIGNALS, this.C);
    Objects.requireNonNull(this.D, "provider");
    mapBuilder.a.put(lf1.RENDERER, this.D);
    this.E = mapBuilder.a();
    this.F = new oj0(this.q, (j12) this.E);
    provider = new ti0((s12) executorFactory, (oj0) this.F);
    this.G = !(provider instanceof i12) ? new i12<>(provider) : provider;
    // The two counts given to o12.a match how many entries are later added to its a and b lists.
    // Here that is one entry in a and none in b. Keep them in step when adding entries.
    r12 setBuilder = o12.a(1, 0);
    setBuilder.a.add(yj0.a);
    this.H = setBuilder.a();
    provider = new fk0(this.u, (o12) this.H, paramParentComponent.q);
    this.I = !(provider instanceof i12) ? new i12<>(provider) : provider;
    setBuilder = o12.a(1, 0);
    setBuilder.a.add(ap0.a);
    this.J = setBuilder.a();
    provider = new bp0((o12) this.J, this.w);
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.K = provider;
    provider = new wj0(this.I, (s12) executorFactory, provider);
    this.L = !(provider instanceof i12) ? new i12<>(provider) : provider;
    this.M = new wk0(paramRequestModule, this.z_2, (s12) executorFactory);
    provider = qp0.a;
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.N = provider;
    this.O = new sp0(provider);
    provider = new hp0((sp0) this.O, (s12) executorFactory);
    this.P = !(provider instanceof i12) ? new i12<>(provider) : provider;
    // Two single-provider entries (L, P) go into a, and two set providers (G, M) go into b. This
    // matches the counts 2 and 2, and Q then covers all four.
    setBuilder = o12.a(2, 2);
    setBuilder.b.add(this.G);
    setBuilder.a.add(this.L);
    setBuilder.b.add(this.M);
    setBuilder.a.add(this.P);
    this.Q = setBuilder.a();
    this.R = new tf1((o12) this.Q);
    // S builds on R, which wraps the Q set, so every step of the Q chain must be assigned before
    // this line. a() calls S.get() twice.
    provider = new uf1(executorFactory, paramParentComponent.m, (tf1) this.R);
    this.S = !(provider instanceof i12) ? new i12<>(provider) : provider;
    // T, the Context provider used by U, V, W and many signal providers, is built from the network
    // module and k.
    provider = new w00(paramNetworkModule, this.k);
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.T = provider;
    this.U = new am0(provider);
    // V needs both T and the ApplicationInfo provider U, so U is assigned first.
    provider = new bm0(provider, (am0) this.U);
    this.V = !(provider instanceof i12) ? new i12<>(provider) : provider;
    provider = new yl0(this.S, this.T);
    this.W = !(provider instanceof i12) ? new i12<>(provider) : provider;
    this.X = new uc1(paramClockModule, this.j);
    this.Y = new a10(paramNetworkModule);
    provider = new yy(paramParentComponent.q, this.l, (a10) this.Y);
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.Z = provider;
    provider = new zy(paramParentComponent.q, provider);
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.a0 = provider;
    // b0 is assigned inside the argument list. It is set before t01.a runs, and later h0 and X0
    // reuse the same y00 instance.
    this.c0 = t01.a(this.b0 = new y00(paramNetworkModule, provider), paramParentComponent.w, provider, this.m, this.Y);
    this.d0 = new xz0(paramParentComponent.X, this.Y, this.k, paramParentComponent.R);
    this.e0 = new nz0(this.Y);
    setBuilder = o12.a(1, 0);
    // One yu.a instance is the sole entry of f0 and is also passed straight to C0 and H0. All
    // three therefore share the same object.
    zu setElementFactory = yu.a;
    setBuilder.a.add(setElementFactory);
    this.f0 = setBuilder.a();
    // f0 is cast to o12 for z21 and c01, which both receive the one-entry set built just above.
    this.g0 = new z21(paramParentComponent.V, this.k, (o12) this.f0);
    this.h0 = new f01(this.b0, paramParentComponent.V, paramParentComponent.s);
    this.i0 = new v11(this.T, executorFactory);
    this.j0 = new c01((o12) this.f0);
    this.k0 = new v00(paramNetworkModule);
    this.l0 = new h31(executorFactory, (v00) this.k0);
    this.m0 = new q11(this.k, executorFactory);
    this.n0 = new d31(this.U, this.V);
    this.o0 = new n31(paramParentComponent.g, this.i_3);
    this.p0 = new g41(this.r);
    this.q0 = new j01(executorFactory, this.Y, paramParentComponent.h);
    this.r0 = new x01(executorFactory, this.k);
    provider = new vl0(paramParentComponent.I, this.k, executorFactory);
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.s0 = provider;
    this.t0 = new tz0(provider, (s12) executorFactory);
    this.u0 = new b41(executorFactory, this.k, paramParentComponent.h);
    this.v0 = new b51(executorFactory, this.k);
    this.w0 = new h21(executorFactory);
    this.x0 = new x31(paramParentComponent.E, executorFactory, this.k);
    this.y0 = new z11(executorFactory);
    this.z0 = new l21(executorFactory, paramParentComponent.a0);
    this.A0 = new n01((s12) executorFactory, paramParentComponent.R);
    provider = new uw0(paramParentComponent.s);
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.B0 = provider;
    this.C0 = s31.a(executorFactory, paramParentComponent.m, setElementFactory, paramParentComponent.u, this.T, this.Y, provider);
    this.D0 = new m41(executorFactory, this.k);
    // Like r, E0 wraps a plain module value (the ad listener data) so that c11 can take it as h12.
    this.E0 = k12.b(paramAdListenerData);
    this.F0 = new c11((h12) this.E0);
    this.G0 = new i31(this.p);
    this.H0 = new i11(executorFactory, paramParentComponent.F, this.Y, setElementFactory);
    // 29 providers go into list a and none into b. Two of them, X and Z, come straight from the
    // parent rather than from fields of this class. a() builds 6 leading signals plus 23 array
    // entries, again 29, with parent X and Z at the same positions: 16 and 18, counting from 0.
    setBuilder = o12.a(29, 0);
    setBuilder.a.add(this.c0);
    setBuilder.a.add(this.d0);
    setBuilder.a.add(this.e0);
    setBuilder.a.add(this.g0);
    setBuilder.a.add(this.h0);
    setBuilder.a.add(this.i0);
    setBuilder.a.add(this.j0);
    setBuilder.a.add(this.l0);
    setBuilder.a.add(this.m0);
    setBuilder.a.add(this.n0);
    setBuilder.a.add(this.o0);
    setBuilder.a.add(this.p0);
    setBuilder.a.add(this.q0);
    setBuilder.a.add(this.r0);
    setBuilder.a.add(this.t0);
    setBuilder.a.add(this.u0);
    setBuilder.a.add(paramParentComponent.X);
    setBuilder.a.add(this.v0);
    setBuilder.a.add(paramParentComponent.Z);
    setBuilder.a.add(this.w0);
    setBuilder.a.add(this.x0);
    setBuilder.a.add(this.y0);
    setBuilder.a.add(this.z0);
    setBuilder.a.add(this.A0);
    setBuilder.a.add(this.C0);
    setBuilder.a.add(this.D0);
    setBuilder.a.add(this.F0);
    setBuilder.a.add(this.G0);
    setBuilder.a.add(this.H0);
    this.I0 = setBuilder.a();
    // J0 combines the 29-entry I0 set with the shared executor. K0, on the next line, depends on
    // J0 and must stay after it.
    this.J0 = new s41<>((s12) executorFactory, (o12) this.I0);
    // o00.a takes ten inputs, mostly the S, U, o, V, W, X and p providers assigned earlier, plus
    // cm0.a and J0.
    this.K0 = o00.a(this.S, paramParentComponent.h, this.U, this.o, cm0.a, this.V, this.W, this.X, this.p, (s41) this.J0);
    this.L0 = new jp0(this.k);
    this.M0 = new np0((jp0) this.L0, paramParentComponent.p);
    this.N0 = new wp0(this.k, (o00) this.K0, this.N, (np0) this.M0);
    provider = new pp0((wp0) this.N0);
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.O0 = provider;
    provider = new ep0(provider, (s12) executorFactory);
    this.P0 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    // Four single-entry providers (n, t, y, P0) go into a and two set providers (A, B) go into b,
    // matching the counts 4 and 2.
    setBuilder = o12.a(4, 2);
    setBuilder.a.add(this.n);
    setBuilder.a.add(this.t);
    setBuilder.a.add(this.y);
    setBuilder.b.add(this.A);
    setBuilder.b.add(this.B);
    setBuilder.a.add(this.P0);
    this.Q0 = setBuilder.a();
    // R0, which b() returns, is built from the app module and the six-entry Q0 set.
    provider = new o50(paramAppModule, (o12) this.Q0);
    this.R0 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    provider = new gt(this.X);
    this.S0 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    this.T0 = new ku0(paramParentComponent.b0, paramParentComponent.r, paramParentComponent.M, paramParentComponent.n);
    provider = dr0.a;
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.U0 = provider;
    provider = new i60(paramAppModule, paramParentComponent.q, this.T0, provider);
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.V0 = provider;
    this.W0 = new x00(paramNetworkModule);
    // X0 reuses V0, b0, T and W0, plus four parent providers, so all of them must be assigned
    // above this line.
    provider = sg1.a(provider, paramParentComponent.h, this.b0, paramParentComponent.w, this.T, (x00) this.W0, paramParentComponent.q, paramParentComponent.I);
    this.X0 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    this.Y0 = new k12<>(this);
    provider = c1.a;
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.Z0 = provider;
    this.a1 = new l00(paramParentComponent.k0);
    provider = qh0.a(rs.a, this.T, paramParentComponent.I, provider, paramParentComponent.h, paramParentComponent.J, this.q, (l00) this.a1);
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.b1 = provider;
    this.c1_2 = new or0(this.Y0, this.T, paramParentComponent.o, provider);
    // A one-entry map keyed by the string "FirstPartyRendererAppOpen" holds c1_2. e1 then turns it
    // into the tx<av> that a() passes to M0.
    mapBuilder = j12.a(1);
    Objects.requireNonNull(this.c1_2, "provider");
    mapBuilder.a.put("FirstPartyRendererAppOpen", this.c1_2);
    this.d1 = mapBuilder.a();
    provider = new sx<>((j12) this.d1);
    this.e1 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    provider = new oi0(this.s, (s12) executorFactory);
    this.f1 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    // g1 holds only f1, a single-entry set, and h1 is built from it. a() reads h1 as its event
    // emitter.
    setBuilder = o12.a(1, 0);
    setBuilder.a.add(this.f1);
    this.g1 = setBuilder.a();
    provider = new h50((o12) this.g1);
    this.h1 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    // i1 is left unwrapped here. a() wraps it on each call with i12.b before handing it to mn0.
    this.i1 = no0.a(paramParentComponent.g, paramParentComponent.o, wq.a, paramParentComponent.d0, paramParentComponent.e0, paramParentComponent.f0);
    this.j1 = new em0(this.T);
    this.k1 = new sl0(re1.a, executorFactory, (em0) this.j1, (no0) this.i1);
    // l1 depends on k1, which in turn needs j1 and i1. a() uses l1 as the value for the "Network"
    // key.
    this.l1 = rm0.a(this.Y, (sl0) this.k1, executorFactory, paramParentComponent.m, this.N);
    provider = new qi0(this.s, (s12) executorFactory);
    this.m1 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    provider = a00.a(this.k, this.Y, paramParentComponent.h, this.X, paramParentComponent.D);
    if (!(provider instanceof i12)) {
      provider = new i12<>(provider);
    }
    this.n1 = provider;
    provider = new c00(paramCacheModule, provider);
    this.o1 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    provider = new rj0(this.v, (s12) executorFactory, this.x);
    this.p1 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    this.q1 = new gn0(this.k, paramParentComponent.E);
    provider = new xl0((gn0) this.q1, (s12) executorFactory);
    this.r1 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    this.s1 = new rk0(paramRequestModule, this.z_2, (s12) executorFactory);
    this.t1 = new n50(paramAppModule);
    this.u1 = new uy(paramComponentModule, this.a0);
    this.v1 = new pk0(paramRequestModule, this.z_2, (s12) executorFactory);
    this.w1 = new v50(paramAppModule);
    this.x1 = new vy(paramComponentModule, this.a0);
    provider = new ji0(this.s, (s12) executorFactory);
    this.y1 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    this.z1 = new uk0(paramRequestModule, this.z_2, (s12) executorFactory);
    this.A1 = new r50(paramAppModule);
    this.B1 = new xy(paramComponentModule, this.a0);
    provider = new li0(this.s, (s12) executorFactory);
    this.C1 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    this.D1 = new xk0(paramRequestModule, this.z_2, (s12) executorFactory);
    this.E1 = new w50(paramAppModule);
    this.F1 = new a60(paramAppModule);
    this.G1 = new g60(paramAppModule);
    provider = new wy(paramComponentModule, this.a0);
    this.H1 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    provider = new ni0(this.s, (s12) executorFactory);
    this.I1 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    provider = new tj0(this.v, (s12) executorFactory, this.x);
    this.J1 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    this.K1 = new tk0(paramRequestModule, this.z_2, (s12) executorFactory);
    this.L1 = new y50(paramAppModule);
    this.M1 = new q50(paramAppModule);
    provider = new dp0(this.O0, (s12) executorFactory);
    this.N1 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    this.O1 = new b60(paramAppModule);
    this.P1 = new vk0(paramRequestModule, this.z_2, (s12) executorFactory);
    this.Q1 = new c60(paramAppModule);
    // Both entries are set providers, so o12.a(0, 2) reserves none for a and two for b.
    setBuilder = o12.a(0, 2);
    setBuilder.b.add(this.P1);
    setBuilder.b.add(this.Q1);
    this.R1 = setBuilder.a();
    provider = new z40((o12) this.R1);
    this.S1 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    this.T1 = new p50(paramAppModule);
    this.U1 = new h60(paramAppModule);
    this.V1 = new t50(paramAppModule);
    this.W1 = new x50(paramAppModule);
    // One set provider in b and none in a; Y1 is built from the resulting set.
    setBuilder = o12.a(0, 1);
    setBuilder.b.add(this.W1);
    this.X1 = setBuilder.a();
    provider = new y20((o12) this.X1);
    this.Y1 = !(provider instanceof i12) ? new i12<>(provider) : provider;
    this.Z1 = new d60(paramAppModule);
    this.a2 = new s50(paramAppModule);
  }

  /**
   * Builds the my<av> by first preparing each argument that d.g.b.c.d.i.K0 takes, then passing
   * them in a fixed order. Some parts come from stored providers via get(). Others, including
   * every signal source and the listener list, are new objects on each call. f() and a10.a(this.a)
   * are called many times, so one call makes repeated j.get() calls.
   */
  @Override
  public final my<av> a() {
    // qm0 takes the Context from f(), a value derived from the parent's b field, the request
    // config and an executor from je1.a().
    qm0 contextLoader = new qm0(f(), oq.a(this.b2.b), a10.a(this.a), je1.a());
    pb1 requestConfig = a10.a(this.a);
    kf1 signalRunner = this.S.get();
    // Registers five handlers under string names. Four are built here, while
    // "contentUrlOptedOutSetting" reuses the S0 provider's value; "contentVerticalOptedOutSetting"
    // gets a value derived from the j provider.
    bt handlerRegistry = new bt(yj1.a(
        "setCookie", new kt(this.T.get()),
        "setRenderInBrowser", new ht(this.b2.a0.get()),
        "contentUrlOptedOutSetting", this.S0.get(),
        "contentVerticalOptedOutSetting", new ft(uc1.a(this.j.get())),
        "setAppMeasurementConsentConfig", new it()));
    // M0 receives nine inputs. Two of them, S and U0, are also read separately further down this
    // method.
    mu0 adLoader = d.g.b.c.d.i.M0(this.S.get(), this.V0.get(), this.R0.get(), this.X0.get(),
        this.b2.L.get(), this.e1.get(), je1.a(), this.b2.m.get(), this.U0.get());
    x40 eventEmitter = this.h1.get();
    lb1 requestData = this.c;
    mn0 networkLoader = new mn0(je1.a(), new dn0(hq.a(this.b2.b)), i12.b(this.i1));
    kf1 bundleSignalRunner = this.S.get();
    zzayt versionInfo = oq.a(this.b2.b);
    ApplicationInfo applicationInfo = am0.a(this.T.get());
    String packageName = f().getPackageName();
    // If getPackageName returns null, this throws a NullPointerException with the given message
    // before any signal is built.
    Objects.requireNonNull(packageName, "Cannot return null from a non-@Nullable @Provides method");
    List<String> tagList = z.b();
    PackageInfo packageInfo = this.V.get();
    d12 lazyValue = i12.b(this.W);
    uc1.a(this.j.get());
    String cachedString = this.p.get();
    hm1 signalExecutor = je1.a();
    r01 requestSignal = new r01(y00.a(this.a0.get()), this.b2.w.get(), this.a0.get(), this.m.get(), a10.a(this.a));
    vz0 cachedSignal = new vz0(this.b2.X.get(), a10.a(this.a), f(), this.b2.R.get());
    qz0 configSignal = new qz0(a10.a(this.a));
    // formatSignal, signalSources[0], [18] and [22] each receive the literal "app_open_ad" as
    // their format tag.
    x21 formatSignal = new x21(this.b2.V.get(), f(), new nk1<>("app_open_ad"));
    d01 adUnitSignal = new d01(y00.a(this.a0.get()), this.b2.V.get(), this.b2.s.get());
    t11 contextSignal = new t11(this.T.get(), je1.a());
    // The array size must equal the 23 assignments below. Any slot left unset stays null when
    // passed to xj1.u.
    o41[] signalSources = new o41[23];
    signalSources[0] = new a01(new nk1<>("app_open_ad"));
    signalSources[1] = new f31(je1.a(), this.a.c);
    signalSources[2] = new m11(f(), je1.a());
    signalSources[3] = new a31(am0.a(this.T.get()), this.V.get());
    signalSources[4] = new l31(hq.a(this.b2.b), this.a.d);
    signalSources[5] = new e41(this.d_5);
    signalSources[6] = new h01(je1.a(), a10.a(this.a), oq.a(this.b2.b));
    signalSources[7] = new v01(je1.a(), f());
    signalSources[8] = new sz0(this.s0.get(), je1.a());
    signalSources[9] = new z31(je1.a(), f(), oq.a(this.b2.b));
    // Slots 10 and 12 take ready-made parent values (X, Z) rather than new objects. This matches
    // how the I0 set takes parent providers directly.
    signalSources[10] = this.b2.X.get();
    signalSources[11] = new z41(je1.a(), f());
    signalSources[12] = this.b2.Z.get();
    signalSources[13] = new f21(je1.a());
    signalSources[14] = new v31(this.b2.E.get(), je1.a(), f());
    signalSources[15] = new x11(je1.a());
    signalSources[16] = new j21(je1.a(), this.b2.a0.get());
    signalSources[17] = new m01(je1.a(), this.b2.R.get());
    signalSources[18] = new p31(je1.a(), this.b2.m.get(), "app_open_ad", this.b2.u.get(), this.T.get(),
        a10.a(this.a), this.B0.get());
    signalSources[19] = new f41(je1.a(), f());
    signalSources[20] = new a11(this.e);
    signalSources[21] = new j31(this.p.get());
    signalSources[22] = new g11(je1.a(), this.b2.F.get(), a10.a(this.a), "app_open_ad");
    // Six named signals lead, followed by the 23-entry array, giving 29 sources in one list.
    xj1 signals = xj1.u(requestSignal, cachedSignal, configSignal, formatSignal, adUnitSignal, contextSignal,
        signalSources);
    n41 signalCollector = new n41<>(signalExecutor, signals);
    // m00 bundles the second S value, the version and application info, package name, tags,
    // package info, the lazy W value, the cached string and the signal collector.
    m00 signalBundle = new m00(bundleSignalRunner, versionInfo, applicationInfo, packageName, tagList,
        packageInfo, lazyValue, cachedString, signalCollector);
    hm1 resultExecutor = je1.a();
    // The "Network" key maps to the l1 provider itself, not its current value; jn0 receives this
    // map below.
    yj1 networkLoaders = yj1.b("Network", this.l1);
    hm1 listenerExecutor = je1.a();
    // The builder is created with capacity 7, matching the seven calls below. Five calls use a(),
    // each adding one value. The two d() calls pass what i.p1 and i.J3 return, built from z_2 and
    // from the app module.
    ak1 listeners = xj1.D(7);
    listeners.a(d.g.b.c.d.i.L0(this.a0.get()));
    listeners.a(this.m1.get());
    listeners.a(this.o1.get());
    listeners.a(this.p1.get());
    listeners.d(d.g.b.c.d.i.p1(this.z_2.get(), je1.a()));
    listeners.d(d.g.b.c.d.i.J3(this.h));
    listeners.a(this.r1.get());
    w30 listenerSet = new w30(listeners.e());
    // The final K0 call receives twelve arguments. The jn0 built inline combines the "Network"
    // map, an executor and the listener set, and the last argument is the U0 provider's value.
    return d.g.b.c.d.i.K0(contextLoader, requestConfig, signalRunner, handlerRegistry, adLoader, eventEmitter,
        requestData, networkLoader, signalBundle, resultExecutor,
        new jn0(networkLoaders, listenerExecutor, listenerSet), this.U0.get());
  }

  /**
   * Returns the m field of the k50 module stored at construction, without going through any
   * provider.
   */
  @Override
  public final k91 c() {
    return this.h.m;
  }

  /**
   * Each call creates a new lr bound to this component, passing null as its fourth argument.
   */
  @Override
  public final ou e(fy paramAdUnit, nu paramAdRequestParams) {
    return new lr(this, paramAdUnit, paramAdRequestParams, null);
  }

  /**
   * Returns the value of R0, the provider the constructor built from the app module and the Q0
   * set.
   */
  @Override
  public final k10 b() {
    return this.R0.get();
  }

  /**
   * Same expression a() uses for requestConfig and for several signal sources; each call invokes
   * a10.a again.
   */
  @Override
  public final pb1 d() {
    return a10.a(this.a);
  }

  /**
   * Gets the Context by passing j's current value to wc1.a. Every call repeats j.get(), and a()
   * calls this method about a dozen times.
   */
  public final Context f() {
    return wc1.a(this.j.get());
  }
}
