package app.auth;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type of {@link GlideRequests}.
 */
public final class GlideOptions extends RequestOptions {
}
