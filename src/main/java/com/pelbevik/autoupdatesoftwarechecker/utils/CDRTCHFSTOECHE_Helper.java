/*
 * Records the screen's pixel size in two static fields and scales numbers from a 1080 x 1920
 * design to it; getHeight and getwidth must run first, since until then both fields are 0 and
 * every scaled size or margin comes out 0.
 */
package com.pelbevik.autoupdatesoftwarechecker.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views from numbers on a 1080 x 1920 design, scaled to the screen that getHeight and
 * getwidth record.
 */
public class CDRTCHFSTOECHE_Helper {
    static int height, width;

    public static void getHeight(Activity activity) {
        height = activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static void getwidth(Activity activity) {
        width = activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Multiplies before dividing so integer division truncates only once: on a 720-pixel-wide
     * screen 80 gives 57600 / 1080 = 53.
     */
    public static int setWidth(int designWidth) {
        return designWidth * width / 1080;
    }

    static int setHeight(int designHeight) {
        return designHeight * height / 1920;
    }

    public static void setSize(View view, int designHeight, int designWidth) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = setHeight(designHeight);
        params.width = setWidth(designWidth);
        view.setLayoutParams(params);
    }

    public static void setMargin(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(setWidth(left), setHeight(top), setWidth(right), setHeight(bottom));
        view.setLayoutParams(params);
    }
}
