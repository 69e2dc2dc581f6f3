package pridaro.for_.makeup.camera;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Turns touch events into moves of the object under the finger: one finger drags it, two fingers
 * scale it by the change of their distance and rotate it by the change of their angle. The object
 * is anchored at each touch down and each change in the number of fingers.
 */
public class MultiTouchController<T> {

	/**
	 * The canvas whose objects are moved; PhotoSorterView implements it for its stickers.
	 */
	public interface MultiTouchObjectCanvas<T> {
		T getDraggableObjectAtPoint(PointInfo touchPoint);

		void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

		boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale,
				PointInfo touchPoint);

		void selectObject(T obj, PointInfo touchPoint);

		void selectObjectOnFront(T obj, PointInfo touchPoint, boolean addSticker);
	}

	MultiTouchObjectCanvas<T> objectCanvas;
	private T selectedObject;
	private PointInfo currPt = new PointInfo(), startPt = new PointInfo();
	private PositionAndScale startPosAndScale = new PositionAndScale(),
			currPosAndScale = new PositionAndScale();

	public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas, Context context) {
		this.objectCanvas = objectCanvas;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Read first, so every case below works on this event's touch.
		currPt.set(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch on no object selects and moves nothing until the next touch down.
			selectedObject = objectCanvas.getDraggableObjectAtPoint(currPt);
			if (selectedObject != null) {
				objectCanvas.selectObjectOnFront(selectedObject, currPt, false);
			}
			// Anchored after the pick, so the start place is that of the grabbed object.
			anchor();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// Without a new anchor, the touch point would jump from the single finger to the
			// two-finger midpoint, and the object would leap with it.
			anchor();
			break;
		case MotionEvent.ACTION_MOVE:
			if (selectedObject != null) {
				PositionAndScale s = startPosAndScale;
				float ratio = 1, turn = 0;
				// The dist check guards the division. For example, fingers 20 px apart that move
				// to 40 px apart give a ratio of 2. Fingers that turn from level to straight down
				// give a turn of π/2.
				if (currPt.multiTouch && startPt.dist > 0) {
					ratio = currPt.dist / startPt.dist;
					turn = currPt.angle - startPt.angle;
				}
				// A value the canvas marks as fixed is handed back unchanged.
				float xyRatio = s.updateScaleXY ? ratio : 1;
				// Every move is measured from the anchor, not from the last event, so rounding
				// does not add up over a drag.
				currPosAndScale.set(s.xOff + currPt.x - startPt.x, s.yOff
						+ currPt.y - startPt.y, s.updateScale,
						s.updateScale ? s.scale * ratio : s.scale,
						s.updateScaleXY, s.scaleX * xyRatio, s.scaleY * xyRatio,
						s.updateAngle, s.updateAngle ? s.angle + turn : s.angle);
				objectCanvas.setPositionAndScale(selectedObject, currPosAndScale,
						currPt);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The next move finds no object and does nothing until a new touch down selects one.
			selectedObject = null;
			objectCanvas.selectObject(null, currPt);
			break;
		}
		return true;
	}

	/**
	 * Keeps the touch and the object's place as they are now; later moves are measured from them.
	 */
	private void anchor() {
		startPt.set(currPt);
		if (selectedObject != null) {
			objectCanvas.getPositionAndScale(selectedObject, startPosAndScale);
		}
	}

	/**
	 * One touch: a single finger, or the midpoint, distance and angle of the first two fingers.
	 */
	public static class PointInfo {
		private float x, y, dist, angle;
		private boolean multiTouch;

		/**
		 * A finger going up is still in its event, so it is left out here.
		 */
		void set(MotionEvent event) {
			// -1 matches no index, so for every other action all fingers count.
			int up = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event
					.getActionIndex() : -1;
			int[] index = new int[2];
			int count = 0;
			// Only the first two remaining fingers are used. A pointer-up always comes with at
			// least two fingers, so index[0] is always filled.
			for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
				if (i != up) {
					index[count++] = i;
				}
			}
			x = event.getX(index[0]);
			y = event.getY(index[0]);
			multiTouch = count > 1;
			if (multiTouch) {
				float dx = event.getX(index[1]) - x, dy = event.getY(index[1]) - y;
				// Moves x and y to the midpoint: fingers at (200,180) and (220,180) give
				// (210,180).
				x += dx / 2;
				y += dy / 2;
				// dist and angle are set only for two fingers; a single touch keeps the old
				// values, so callers check multiTouch first.
				dist = (float) Math.hypot(dx, dy);
				angle = (float) Math.atan2(dy, dx);
			}
		}

		public void set(PointInfo other) {
			x = other.x;
			y = other.y;
			dist = other.dist;
			angle = other.angle;
			multiTouch = other.multiTouch;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public boolean isMultiTouch() {
			return multiTouch;
		}
	}

	/**
	 * An object's centre, scale and angle (in radians), with which of them a move may change.
	 */
	public static class PositionAndScale {
		private float xOff, yOff, scale, scaleX, scaleY, angle;
		private boolean updateScale, updateScaleXY, updateAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale,
				boolean updateScaleXY, float scaleX, float scaleY,
				boolean updateAngle, float angle) {
			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}

		public float getXOff() {
			return xOff;
		}

		public float getYOff() {
			return yOff;
		}

		public float getScale() {
			return scale;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public float getAngle() {
			return angle;
		}
	}
}
