/*
 * Empty marker class annotated with @BindingBuildInfo for data-binding builds.
 */
package kr.co.belrolor.third_shop;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
