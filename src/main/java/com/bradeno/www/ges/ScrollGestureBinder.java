/*
 * A plain gesture detector that forwards its events to a ScrollGestureListener.
 */
package com.bradeno.www.ges;

import android.content.Context;
import android.view.GestureDetector;

class ScrollGestureBinder extends GestureDetector {
    ScrollGestureBinder(Context context, ScrollGestureListener l) {
        super(context, l);
    }
}
