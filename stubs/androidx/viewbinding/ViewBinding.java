// Stand-in for the view-binding runtime's ViewBinding: a binding's root view.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
