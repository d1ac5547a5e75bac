/*
 * Keeps one gesture's drag state in its fields. Down records the holder's position and the raw
 * finger point. Moves compare the raw offset with the system touch slop and drag the holder once
 * past it. Up toggles the slider panel only when no drag happened. It writes Blend_Activity's
 * static blendLayer, sourceBitmap and panel flags, which the activity's sliders and buttons read.
 */
package ixlerex.multiplephotoblender.photoblendnixer.Other;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import ixlerex.multiplephotoblender.photoblendnixer.Blend_Activity;

/**
 * Set on each blend holder. A touch makes the holder's layer the current one, a tap shows or hides
 * the slider panel, and a drag moves the holder with the finger.
 */
public class ImageTouchListener implements View.OnTouchListener {
    /**
     * Raw screen coordinates are used because the holder moves under the finger during a drag,
     * which would shift view-relative coordinates.
     */
    private float startX, startY, downRawX, downRawY;
    private boolean dragged;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The holder's first view keeps the unblurred bitmap, the second is the visible
                // layer that the sliders and delete act on.
                ViewGroup holder = (ViewGroup) view;
                Blend_Activity.blendLayer = (ImageView) holder.getChildAt(1);
                Blend_Activity.sourceBitmap = ((BitmapDrawable) ((ImageView) holder.getChildAt(0)).getDrawable()).getBitmap();
                Blend_Activity.delete.setVisibility(View.VISIBLE);
                startX = view.getX();
                startY = view.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once past the slop, dragged stays true until the next down, so the holder then
                // follows even small movements.
                if (Math.hypot(dx, dy) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    dragged = true;
                }
                if (dragged) {
                    // The holder sits at its down position plus the finger's total travel: a
                    // holder at (10,10) touched at raw (100,200) and moved to (150,260) lands at
                    // (60,70).
                    view.setX(startX + dx);
                    view.setY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // Same flags as the backgrounds strip: true means hidden, so the next tap shows.
                    if (Blend_Activity.seekVisible) {
                        Blend_Activity.seek_rel.setVisibility(View.VISIBLE);
                        Blend_Activity.seekVisible = false;
                        Blend_Activity.backs_rel.setVisibility(View.GONE);
                        Blend_Activity.backsVisible = true;
                    } else {
                        Blend_Activity.seek_rel.setVisibility(View.GONE);
                        Blend_Activity.seekVisible = true;
                    }
                }
                break;
        }
        // Returning true for every action, down included, keeps the gesture's later events coming
        // to this listener.
        return true;
    }
}
