/*
 * CoordinatorLayout behavior that makes the view it is attached to depend on any AppBarLayout
 * sibling. CoordinatorLayout calls layoutDependsOn to find that sibling, then calls
 * onDependentViewChanged each time the sibling moves or resizes.
 */
package com.wellebex.flyfish.ui.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下面的控件依赖上面AppBar
 */

public class FooterBehaviorDependAppBar extends CoordinatorLayout.Behavior<View> {

       /**
        * The (Context, AttributeSet) signature lets CoordinatorLayout create this behavior when a
        * layout file names it.
        */
       public FooterBehaviorDependAppBar(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

       //判断当前的控件否是依赖控件
        //设定条件 header里的控件是不是AppBarLayout
          @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            return dependency instanceof AppBarLayout;
        }

        //当依赖控件发生变化的条件后  做相应的处理
@Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
            // Leaves the child unchanged and reports true on every call.
            return true;
        }

    }
