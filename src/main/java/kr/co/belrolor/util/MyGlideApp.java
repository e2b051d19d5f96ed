/*
 * A Glide app module that turns off manifest module parsing.
 */
package kr.co.belrolor.util;

import com.bumptech.glide.module.AppGlideModule;

public class MyGlideApp extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
