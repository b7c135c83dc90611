package app.di;

import app.helpers.DelegateWrapper;

import android.app.Application;

import com.utils.antivirustoolkit.App;

public abstract class BaseApplication extends Application implements i8.b_2 {
  public boolean injected = false;

  /**
   * The component manager builds the application component only when d is first called, and then
   * hands it out from there.
   */
  public final g8.h_2 componentManager = new g8.h_2(new DelegateWrapper(this, 3));

  @Override
  public final Object d() {
    return componentManager.d();
  }

  @Override
  public void onCreate() {
    // The flag keeps the component lookup to a single run, even if onCreate is entered again.
    if (!injected) {
      injected = true;
      // Nothing is injected into the application itself
      AppComponent component = (AppComponent) componentManager.d();
      // This cast throws ClassCastException unless the running application class is App.
      App app = (App) this;
    }
    // The component is fetched before super.onCreate, so it already exists when the rest of
    // startup runs.
    super.onCreate();
  }
}
