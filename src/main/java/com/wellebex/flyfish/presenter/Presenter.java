/*
 * Base presenter contract with a single initialized method.
 */
package com.wellebex.flyfish.presenter;

public interface Presenter {

    public void initialized();
}
