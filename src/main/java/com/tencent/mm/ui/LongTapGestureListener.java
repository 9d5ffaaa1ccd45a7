/*
 * Reacts to a gesture on the session view. It reads the gesture's start point and logs the list
 * bounds and that point. It posts a LongTapDeleteTask carrying the start y to EventCenter only
 * when the point is inside the list and between its top and bottom edges.
 */
package com.tencent.mm.ui;

import com.nokia.mid.ui.gestures.GestureEvent;

import unnamed.Geometry;
import unnamed.EventCenter;
import unnamed.GestureHandler;
import unnamed.Logger;

final class LongTapGestureListener extends GestureHandler {

    LongTapGestureListener(final SessionView sessionView, final int i) {
        super(i);
        this.sessionView = sessionView;
    }


    public final void onGesture(final GestureEvent ge) {
        final int x = ge.getStartX();
        final int y = ge.getStartY();
        final Geometry rcViewport = sessionView.listView.getBounds();
        Logger.debug(sessionView.TAG, new StringBuffer().append("Rectangle ").append(rcViewport).toString());
        Logger.debug(sessionView.TAG, new StringBuffer().append("X: ").append(x).append("Y:").append(y).toString());
        if(! sessionView.listView.containsPoint(x, y))
        {
            return;
        }
        if (y < rcViewport.getY()
            || y > rcViewport.getY() + rcViewport.getSize().getHeight())
        {
            return;
        }

        EventCenter.postTask(new LongTapDeleteTask(this, y));
    }

    final SessionView sessionView;
}
