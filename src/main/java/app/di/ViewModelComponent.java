package app.di;

import app.di2.ComponentHolder;

import w2.p0_2;
import w2.r1;
import w2.r_2;

/**
 * Sits below RetainedComponent and holds both parents, so the view-model factory it builds can
 * reach application-wide and retained bindings alike.
 */
public final class ViewModelComponent implements k6.ActivityEntryPoint, f8.a_2, g8.i_2, i8.a_2 {
  public final ApplicationComponent applicationComponent;

  public final RetainedComponent retainedComponent;

  public final ViewModelComponent self = this;

  public ViewModelComponent(ApplicationComponent applicationComponent,
      RetainedComponent retainedComponentParam) {
    this.applicationComponent = applicationComponent;

    this.retainedComponent = retainedComponentParam;
  }

  @Override
  public final f8.c a() {
    // The expected size 27 equals the number of keys added below and the 27 provider ids in
    // SwitchingProvider; change all three together.
    r_2.c(27, "expectedSize");
    // View model classes, by name, that the factory can create
    p0_2 keysBuilder = new p0_2(27);
    Boolean present = Boolean.TRUE;
    keysBuilder.b("n6.g", present);
    keysBuilder.b("o6.e", present);
    keysBuilder.b("m6.d", present);
    keysBuilder.b("l7.f", present);
    keysBuilder.b("m7.e", present);
    keysBuilder.b("n7.c", present);
    keysBuilder.b("o7.e", present);
    keysBuilder.b("p7.d", present);
    keysBuilder.b("q7.c", present);
    keysBuilder.b("r7.c", present);
    keysBuilder.b("s7.b", present);
    keysBuilder.b("u7.d", present);
    keysBuilder.b("s6.k", present);
    keysBuilder.b("g6.j", present);
    keysBuilder.b("u6.h", present);
    keysBuilder.b("v6.e", present);
    keysBuilder.b("x6.j", present);
    keysBuilder.b("y6.p", present);
    keysBuilder.b("y6.q", present);
    keysBuilder.b("a7.h", present);
    keysBuilder.b("b7.d", present);
    keysBuilder.b("z6.d", present);
    keysBuilder.b("k6.m", present);
    keysBuilder.b("g7.g", present);
    keysBuilder.b("k7.d", present);
    keysBuilder.b("v7.h", present);
    keysBuilder.b("t7.g", present);
    // The key set is built only after every put, so a key added after this line would not reach
    // the factory.
    r1 keys = keysBuilder.a();
    return new f8.c(new j8.b_2(keys), new ComponentHolder(2, applicationComponent, retainedComponent));
  }
}
