// Stand-in for MPAndroidChart, written for this project from the app's calls (not the original library).
package com.github.mikephil.charting.animation;

/** Easing names passed to animateX/animateY; the stand-in redraws without animating. */
public class Easing {
    public enum EasingOption { EaseInOutQuart, EaseInOutQuad }
}
