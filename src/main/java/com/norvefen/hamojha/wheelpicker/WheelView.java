package com.norvefen.hamojha.wheelpicker;

import android.content.Context;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * The wheel picker's view. It keeps the listeners that are told when its current item changes.
 */
public class WheelView extends View {

    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    public WheelView(Context context) {
        super(context);
    }

    /**
     * Adds a listener that is told when the current item changes.
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }
}
