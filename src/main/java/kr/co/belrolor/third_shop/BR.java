/*
 * Data-binding variable id table with only the catch-all entry _all.
 */
package kr.co.belrolor.third_shop;

public class BR {
  public static final int _all = 0;
}
