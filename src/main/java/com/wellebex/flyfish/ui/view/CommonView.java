/*
 * Single callback that passes an authorization flag to a screen.
 */
package com.wellebex.flyfish.ui.view;

public interface CommonView {
	void isHasAuthNoProgressDailogTogether(boolean auth);
}
