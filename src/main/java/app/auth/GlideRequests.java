/*
 * Narrows Glide's RequestManager so that every builder it hands out is a GlideRequest and every
 * options value it stores is a GlideOptions. as() is the one place where builders are created.
 * asBitmap, asDrawable and the load overloads ask the superclass for its builder and cast the
 * result, which works because the superclass builds through as(). setRequestOptions passes
 * incoming options through GlideOptions before the superclass stores them.
 */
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

public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Applies the given options, wrapping them in a {@link GlideOptions} when they are not one already.
     *
     * @param requestOptions The options to set
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {

        // Options that are already a GlideOptions go through unchanged. Anything else is
        // applied onto a fresh GlideOptions, so every value passed here reaches the superclass
        // as that type.
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // apply copies the given values onto the new GlideOptions, so the object the caller
            // passed is not the one stored.
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }


    /**
     * Returns a new {@link GlideRequest} that will load data of the given type.
     *
     * @param resourceClass The type of data that we want to load.
     * @param <ResourceType> The type of resource that will be loaded.
     */
    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // The casts in asBitmap, asDrawable and both load overloads hold only while the superclass
        // creates its builders through this method. Otherwise they throw ClassCastException.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }


    /**
     * Returns the superclass's bitmap builder typed as {@link GlideRequest}.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // Only the declared return type changes; the builder itself comes from the superclass.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    /**
     * Returns the superclass's drawable builder typed as {@link GlideRequest}.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> asDrawable() {
        // Same cast as asBitmap, relying on the superclass building the Drawable builder through
        // as().
        return (GlideRequest<Drawable>) super.asDrawable();
    }


    /**
     * Returns the superclass's builder for the given {@link Uri} typed as {@link GlideRequest}.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        // A null uri is handed to the superclass as it is, and the returned builder is cast the
        // same way as in asDrawable.
        return (GlideRequest<Drawable>) super.load(uri);
    }

    /**
     * Returns the superclass's builder for the given string model typed as {@link GlideRequest}.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable String str) {
        // The string model, null included, goes to the superclass unchanged, and its builder is
        // cast like the Uri overload's.
        return (GlideRequest<Drawable>) super.load(str);
   }



}
