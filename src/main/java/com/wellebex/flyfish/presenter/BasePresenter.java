/*
 * Presenter contract with one setup method, initialized.
 */
package com.wellebex.flyfish.presenter;

public interface BasePresenter {

    public void initialized();
}
