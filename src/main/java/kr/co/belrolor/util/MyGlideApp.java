package kr.co.belrolor.util;

import u.a;

public class MyGlideApp extends a {
    /**
     * Sole override of the base class; the rest is inherited.
     */
    @Override
    public boolean c() {
        return false;
    }
}
