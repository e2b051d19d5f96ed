package kr.co.belrolor.third_shop;

/**
 * Attribute arrays the custom views read by index.
 */
public final class Styleable {

    /**
     * 0 divider, 1 showDividers, 2 dividerPadding.
     */
    public static final int[] LinearLayoutICS = R.styleable.LinearLayoutICS;

    private Styleable() {
    }
}
