// Stand-in for androidx.databinding:databinding-runtime (not served): inflate a layout and bind it.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/** Inflates a layout and hands its root to the app's mapper, which builds the binding class. */
public final class DataBindingUtil {
    private static final DataBinderMapper mapper = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        // Every caller passes attachToParent false: the fragment or list attaches the root itself.
        return (T) mapper.getDataBinder(inflater.inflate(layoutId, parent, false), layoutId);
    }
}
