// Small working replacement for the collage-views library's MultiTouchListener, which no registry
// here serves; written from its callers in Set_bitmap. One finger drags the view, two fingers
// scale it by the change in their distance and turn it by the change in their angle.
package com.thuytrinh.android.collageviews;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {

	private int activePointerId;
	private float prevX, prevY;
	private float startDistance, startAngle, startScale, startRotation;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The pointers in the parent's coordinates (less the view's left and top), which do not
		// move with the view.
		float[] p = new float[event.getPointerCount() * 2];
		for (int i = 0; i < event.getPointerCount(); i++) {
			p[2 * i] = event.getX(i);
			p[2 * i + 1] = event.getY(i);
		}
		view.getMatrix().mapPoints(p);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			follow(event, p, 0);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(p);
			startAngle = angle(p);
			startScale = view.getScaleX();
			startRotation = view.getRotation();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			follow(event, p, event.getActionIndex() == 0 ? 1 : 0);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float scale = startScale * distance(p) / startDistance;
				view.setScaleX(scale);
				view.setScaleY(scale);
				view.setRotation(startRotation + angle(p) - startAngle);
			} else {
				int i = event.findPointerIndex(activePointerId);
				view.setTranslationX(view.getTranslationX() + p[2 * i] - prevX);
				view.setTranslationY(view.getTranslationY() + p[2 * i + 1] - prevY);
				prevX = p[2 * i];
				prevY = p[2 * i + 1];
			}
			break;
		}
		return true;
	}

	/** The pointer at index i becomes the one that drags. */
	private void follow(MotionEvent event, float[] p, int i) {
		activePointerId = event.getPointerId(i);
		prevX = p[2 * i];
		prevY = p[2 * i + 1];
	}

	private static float distance(float[] p) {
		return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
	}

	private static float angle(float[] p) {
		return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
	}
}
