/*
 * Abstract data-binding base for the activity_scan_history layout that exposes five of its views
 * as public final fields, filled by a concrete subclass through the protected constructor. The
 * inflate and bind overloads without a component argument pass DataBindingUtil's default component
 * on to the deprecated overloads. Those hand the layout id to ViewDataBinding, which either
 * inflates the tree or looks up the binding for an existing view.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.belrolor.third_shop.R;

public abstract class ActivityScanHistoryBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final RelativeLayout layoutHeader;

    @NonNull
    public final ContentLoadingProgressBar progress;

    @NonNull
    public final TextView tvHeaderTitle;

    @NonNull
    public final WebView wvHistory;

    /**
     * _root and _localFieldCount go to ViewDataBinding unchanged; the five views must already be
     * resolved by the caller, since they are only stored here.
     */
    protected ActivityScanHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageButton btnBack, RelativeLayout layoutHeader, ContentLoadingProgressBar progress,
            TextView tvHeaderTitle, WebView wvHistory) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.layoutHeader = layoutHeader;
        this.progress = progress;
        this.tvHeaderTitle = tvHeaderTitle;
        this.wvHistory = wvHistory;
    }

    @NonNull
    public static ActivityScanHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityScanHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityScanHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityScanHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The layout id selects which binding ViewDataBinding creates; root and attachToRoot are
        // passed on unchanged.
        return ViewDataBinding.<ActivityScanHistoryBinding>inflateInternal(inflater, R.layout.activity_scan_history, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityScanHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityScanHistoryBinding>inflateInternal(inflater, R.layout.activity_scan_history, null, false, component);
    }

    @Deprecated
    public static ActivityScanHistoryBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the general ViewDataBinding that bind returns for this layout id.
        return (ActivityScanHistoryBinding)bind(component, view, R.layout.activity_scan_history);
    }
}
