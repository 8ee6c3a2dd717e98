// Stand-in for the androidx.viewbinding library, which no registry here serves: only what the
// binding classes in com.android.flyerpoints.databinding use.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public final class ViewBindings {
    private ViewBindings() {}

    /** The view with that id below rootView, else null; rootView itself is not a match. */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        View view = rootView.findViewById(id);
        return view == rootView ? null : (T) view;
    }
}
