// Stand-in for androidx.databinding:databinding-runtime (not served): the layout-to-binding lookup.
package androidx.databinding;

import android.view.View;

/** Builds the binding registered for a layout; the app supplies DataBinderMapperImpl. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(View view, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);
}
