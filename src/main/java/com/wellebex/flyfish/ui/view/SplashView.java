/*
 * Declares the single callback a splash screen exposes to navigate home.
 */
package com.wellebex.flyfish.ui.view;

public interface SplashView {

    void navigateToHomePage();
}
