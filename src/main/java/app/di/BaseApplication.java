package app.di;

import app.helpers.DelegateWrapper;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import com.utils.antivirustoolkit.App;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
  public boolean injected = false;

  /**
   * The component manager builds the application component only when generatedComponent is first
   * called, and then hands it out from there.
   */
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new DelegateWrapper(this, 3));

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    // The flag keeps the component lookup to a single run, even if onCreate is entered again.
    if (!injected) {
      injected = true;
      // Nothing is injected into the application itself
      AppComponent component = (AppComponent) componentManager.generatedComponent();
      // This cast throws ClassCastException unless the running application class is App.
      App app = (App) this;
    }
    // The component is fetched before super.onCreate, so it already exists when the rest of
    // startup runs.
    super.onCreate();
  }
}
