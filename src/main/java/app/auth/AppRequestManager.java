package app.auth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Applies the given options, wrapping them in an {@link OptionsBuilder} when they are not one already.
     *
     * @param requestOptions The options to set
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {

        // Options that are already an OptionsBuilder go through unchanged. Anything else is
        // applied onto a fresh OptionsBuilder, so every value passed here reaches the superclass
        // as that type.
        if (requestOptions instanceof OptionsBuilder) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new OptionsBuilder().apply(requestOptions));
        }
    }


    /**
     * Returns a new {@link TypedRequestBuilder} that will load data of the given type.
     *
     * @param resourceClass The type of data that we want to load.
     * @param <ResourceType> The type of resource that will be loaded.
     */
    @CheckResult
    @NonNull
    @Override
    public <ResourceType> TypedRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // The casts in asBitmap, asDrawable and both load overloads hold only while the superclass
        // creates its builders through this method. Otherwise they throw ClassCastException.
        return new TypedRequestBuilder<>(glide, this, resourceClass, context);
    }


    /**
     * Returns the superclass's bitmap builder typed as {@link TypedRequestBuilder}.
     */
    @CheckResult
    @NonNull
    @Override
    public TypedRequestBuilder<Bitmap> asBitmap() {
        // Only the declared return type changes; the builder itself comes from the superclass.
        return (TypedRequestBuilder<Bitmap>) super.asBitmap();
    }

    /**
     * Returns the superclass's drawable builder typed as {@link TypedRequestBuilder}.
     */
    @CheckResult
    @NonNull
    @Override
    public TypedRequestBuilder<Drawable> asDrawable() {
        return (TypedRequestBuilder<Drawable>) super.asDrawable();
    }


    /**
     * Returns the superclass's builder for the given {@link Uri} typed as {@link TypedRequestBuilder}.
     */
    @CheckResult
    @NonNull
    @Override
    public TypedRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (TypedRequestBuilder<Drawable>) super.load(uri);
    }

    /**
     * Returns the superclass's builder for the given string model typed as {@link TypedRequestBuilder}.
     */
    @CheckResult
    @NonNull
    @Override
    public TypedRequestBuilder<Drawable> load(@Nullable String str) {
        return (TypedRequestBuilder<Drawable>) super.load(str);
   }



}
