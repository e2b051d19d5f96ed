package app.auth;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type of {@link AppRequestManager}.
 */
public final class OptionsBuilder extends RequestOptions {
}
