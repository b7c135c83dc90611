/*
 * Creates ViewModels registered with providers from the dependency graph. Each create call builds
 * a fresh DataModule over the holder's application and retained components, fills a 27-entry map
 * from class names to that module's switching providers, and looks up the requested class by name.
 * A class found there is built by its provider. Extras that carry a creation callback, or a class
 * with no provider, throw instead. Each new ViewModel gets a CloseableSet registered as a
 * closeable, so its closeAll runs when the ViewModel is cleared.
 */
package app.viewmodel;

import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;
import dagger.internal.MapBuilder;
import app.di.ApplicationComponent;
import app.di.DataModule;
import app.di.RetainedComponent;
import app.di.ComponentHolder;
import dagger.hilt.EntryPoints;
import dagger.internal.Provider;

import java.io.Closeable;

public final class HiltViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Supplies the application and retained components for each new DataModule.
     */
    public final ComponentHolder component;


    public HiltViewModelFactory(ComponentHolder component) {
        this.component = component;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        // Empty at creation; its closeAll runs when the ViewModel is cleared, so clearing must
        // happen on the main thread.
        CloseableSet closeables = new CloseableSet();
        // createSavedStateHandle throws when the extras lack the saved state and store owners, so
        // creation fails early for extras without them.
        SavedStateHandleSupport.createSavedStateHandle(extras).getClass();
        ComponentHolder holder = this.component;
        // Built per call, so ViewModels created by one factory share no DataModule.
        DataModule viewModelComponent = new DataModule(
                (ApplicationComponent) holder.applicationComponent, (RetainedComponent) holder.retainedComponent);
        DataModule entryPoint = (DataModule)
                EntryPoints.get(viewModelComponent, ViewModelMapEntryPoint.class);
        entryPoint.getClass();
        // Capacity 27 equals the number of put calls below; adding a ViewModel needs a new put
        // line and a matching provider field on DataModule.
        MapBuilder<String, Object> builder = MapBuilder.newMapBuilder(27);
        builder.put(progress.ProgressViewModel.class.getName(), entryPoint.switchingProvider0);
        builder.put(com.utils.antivirustoolkit.ui.antivirus.result.AntivirusResultViewModel.class.getName(), entryPoint.switchingProvider1);
        builder.put(antivirus.AntivirusViewModel.class.getName(), entryPoint.switchingProvider2);
        builder.put(app.sensor.monitor.SensorTestViewModel.class.getName(), entryPoint.switchingProvider3);
        builder.put(app.misc.CalibrationViewModel.class.getName(), entryPoint.switchingProvider4);
        builder.put(com.utils.antivirustoolkit.ui.sensor_calibration.gyroscope.GyroscopeViewModel.class.getName(), entryPoint.switchingProvider5);
        builder.put(com.utils.antivirustoolkit.ui.sensor_calibration.light.LightViewModel.class.getName(), entryPoint.switchingProvider6);
        builder.put(com.utils.antivirustoolkit.ui.sensor_calibration.pixel_screen.SensorCheckViewModel.class.getName(), entryPoint.switchingProvider7);
        builder.put(com.utils.antivirustoolkit.ui.sensor_calibration.proximity.ProximityViewModel.class.getName(), entryPoint.switchingProvider8);
        builder.put(com.utils.antivirustoolkit.ui.sensor_calibration.step.StepViewModel.class.getName(), entryPoint.switchingProvider9);
        builder.put(calibrationsuccess.CalibrationSuccessViewModel.class.getName(), entryPoint.switchingProvider10);
        builder.put(com.utils.antivirustoolkit.ui.sensor_calibration.touch_screen.SensorDetailViewModel.class.getName(), entryPoint.switchingProvider11);
        builder.put(com.utils.antivirustoolkit.ui.dashboard.DashboardViewModel.class.getName(), entryPoint.switchingProvider12);
        builder.put(app.filemanager.FileManagerViewModel.class.getName(), entryPoint.switchingProvider13);
        builder.put(battery.BatteryInfoViewModel.class.getName(), entryPoint.switchingProvider14);
        builder.put(deviceinfo.DeviceInfoViewModel.class.getName(), entryPoint.switchingProvider15);
        builder.put(com.utils.antivirustoolkit.ui.info_wifi.InfoWifiViewModel.class.getName(), entryPoint.switchingProvider16);
        builder.put(com.utils.antivirustoolkit.ui.intro.IntroProgressViewModel.class.getName(), entryPoint.switchingProvider17);
        builder.put(com.utils.antivirustoolkit.ui.intro.IntroViewModel.class.getName(), entryPoint.switchingProvider18);
        builder.put(com.utils.antivirustoolkit.ui.junk.details.JunkDetailsViewModel.class.getName(), entryPoint.switchingProvider19);
        builder.put(com.utils.antivirustoolkit.ui.junk.success.JunkSuccessViewModel.class.getName(), entryPoint.switchingProvider20);
        builder.put(junk.JunkViewModel.class.getName(), entryPoint.switchingProvider21);
        builder.put(viewmodel.MainViewModel.class.getName(), entryPoint.switchingProvider22);
        builder.put(app.permissions.PermissionViewModel.class.getName(), entryPoint.switchingProvider23);
        builder.put(calibration.SensorCalibrationViewModel.class.getName(), entryPoint.switchingProvider24);
        builder.put(splash.SplashViewModel.class.getName(), entryPoint.switchingProvider25);
        builder.put(successlast.SuccessLastViewModel.class.getName(), entryPoint.switchingProvider26);
        // Keys are fully qualified class names, so the lookup compares modelClass.getName() and
        // not the Class object.
        java.util.Map<String, Object> viewModelMap = builder.build();
        // Checked only after the map is built; a null class reaches this line and throws
        // IllegalArgumentException.
        if (modelClass == null) {
            throw new IllegalArgumentException("Key must be a class");
        }
        Provider<?> provider = (Provider<?>) viewModelMap.get(modelClass.getName());
        // The callback sits under the shared DelegatingViewModelFactory key and is null unless the
        // caller put one in the extras.
        Function1 creationCallback = (Function1) extras.get(DelegatingViewModelFactory.creationKey);
        EntryPoints.get(viewModelComponent, ViewModelMapEntryPoint.class).getClass();
        // Assisted factories are looked up in an empty map. While that holds nothing, only the
        // provider path runs.
        Object assistedFactory = java.util.Collections.emptyMap().get(modelClass);
        ViewModel viewModel;
        if (assistedFactory == null) {
            // Trace: a registered class with no callback passes both checks and its provider's
            // get() builds the instance, so for example PermissionViewModel resolves through
            // switchingProvider23.
            if (creationCallback != null) {
                throw new IllegalStateException("Found creation callback but class " + modelClass.getName()
                        + " does not have an assisted factory specified in @HiltViewModel.");
            }
            if (provider == null) {
                throw new IllegalStateException("Expected the @HiltViewModel-annotated class " + modelClass.getName()
                        + " to be available in the multi-binding of @HiltViewModelMap but none was found.");
            }
            // The cast is unchecked against T; the map entry for the class name decides what is
            // returned.
            viewModel = (ViewModel) provider.get();
        } else {
            if (provider != null) {
                throw new AssertionError("Found the @HiltViewModel-annotated class " + modelClass.getName()
                        + " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.");
            }
            if (creationCallback == null) {
                throw new IllegalStateException("Found @HiltViewModel-annotated class " + modelClass.getName()
                        + " using @AssistedInject but no creation callback was provided in CreationExtras.");
            }
            viewModel = (ViewModel) creationCallback.invoke(assistedFactory);
        }
        // The method reference adapts closeAll to Closeable, so clearing the ViewModel calls it,
        // and clearing off the main thread makes it throw.
        viewModel.addCloseable((Closeable) closeables::closeAll);
        return (T) viewModel;

    }


}
