/*
 * Declares a class with no members beyond the default constructor.
 */
package cn.com.brivonia.chexuetang.ui;

public class NoPreloadViewPager {}
