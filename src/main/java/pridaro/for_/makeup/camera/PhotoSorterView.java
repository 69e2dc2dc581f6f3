package pridaro.for_.makeup.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class PhotoSorterView  extends View implements MultiTouchController.MultiTouchObjectCanvas<PhotoSorterView.Img> {
	/** UI_MODE_ROTATE allows for rotating and scaling of the photo stickers */
	private static final int UI_MODE_ROTATE = 1;
	/** UI_MODE_ANISOTROPIC_SCALE allows for non-uniform scaling of the stickers along the x/y axes */
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;
	
	/**
	 * Modes are bit flags tested with &, so they can be combined with |.
	 */
	private int mUIMode = UI_MODE_ROTATE;

	/**
	 * List order is the z-order. Index 0 is drawn first (bottom), and the last element is drawn on
	 * top and is hit-tested first.
	 */
	public ArrayList<Img> mImages = new ArrayList<Img>();

	private int mWidth;
	private int mHeight;

	private Paint mLinePaintSingleTouch = new Paint();
	private Paint mLinePaintMultiTouchCoords = new Paint();
	private Paint mLinePaintMultiTouchCenter = new Paint();
	private Paint mLinePaintCrossHairs = new Paint();
	
	private Img mPinchWidget;

	boolean mShowDebugInfo = false;
	Context mContext;
	int mDisplayWidth, mDisplayHeight;
	
	public Img selectedImg;
	private MultiTouchController.PointInfo currTouchPoint;
	public MultiTouchController<Img> mMultiTouchController;
	
	private Img replace_image;
	int image_position;
	float img_x_1_position, img_x_2_position;
	float img_y_1_position, img_y_2_position;

	public PhotoSorterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
	}

	public PhotoSorterView(Context context) {
		this(context, null);
		mContext = context;
	}

	public PhotoSorterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}

	private void init() {

		mMultiTouchController = new MultiTouchController<Img>(this,mContext);
		currTouchPoint = new MultiTouchController.PointInfo();

		mLinePaintSingleTouch.setColor(Color.GREEN);
		mLinePaintSingleTouch.setStrokeWidth(5);
		mLinePaintSingleTouch.setStyle(Paint.Style.STROKE);
		mLinePaintSingleTouch.setAntiAlias(true);

		mLinePaintMultiTouchCoords.setColor(Color.RED);
		mLinePaintMultiTouchCoords.setStrokeWidth(5);
		mLinePaintMultiTouchCoords.setStyle(Paint.Style.STROKE);
		mLinePaintMultiTouchCoords.setAntiAlias(true);

		mLinePaintMultiTouchCenter.setColor(Color.YELLOW);
		mLinePaintMultiTouchCenter.setStrokeWidth(5);
		mLinePaintMultiTouchCenter.setStyle(Paint.Style.STROKE);
		mLinePaintMultiTouchCenter.setAntiAlias(true);

		mLinePaintCrossHairs.setColor(Color.BLUE);
		mLinePaintCrossHairs.setStrokeWidth(5);
		mLinePaintCrossHairs.setStyle(Paint.Style.STROKE);
		mLinePaintCrossHairs.setAntiAlias(true);
	}
	/**
	 * Adds a new sticker image just below the topmost one and loads its bitmap.
	 * @param bitmap - photo_sticker's Bitmap
	 * @param layout_width - width of the display area
	 * @param layout_height - height of the display area
	 * @param imgXPosition - decoded Bitmap's positions - X and Y
	 * @param imgYPosition
	 */
	public void setPinchWidget(Bitmap bitmap, int layout_width, int layout_height, float imgXPosition, float imgYPosition) {
		mDisplayWidth=layout_width;
		mDisplayHeight=layout_height;
		// Inserts just below the current topmost sticker, so the top one stays on top. With 3
		// stickers the new one goes to index 2 and the old top shifts to 3. An empty list gives
		// index 0.
		int posAdd=mImages.size()-1;
		if(posAdd<0) posAdd=0;
		// This constructor sets firstLoad, so the load below picks a random scale.
		mPinchWidget=new Img(bitmap);
		
		mImages.add(posAdd, mPinchWidget);
		mImages.get(posAdd).load(bitmap);
	}
	
	public void addImgObject(){
		//add an empty sticker object to the canvas
		Img img=new Img();
		mImages.add(img);
		
	}
	public void removeDrawable(Img img) {
		int posNew=mImages.size();
		for(int i=0;i<posNew;i++){
			// Only the first sticker equal to img is unloaded and removed.
			if(mImages.get(i).equals(img)){
				mImages.get(i).unload();
				mImages.remove(img);
				break;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mWidth = resolveSize(getSuggestedMinimumWidth(),widthMeasureSpec);
		mHeight = resolveSize(getSuggestedMinimumHeight(),heightMeasureSpec);

		setMeasuredDimension(mWidth, mHeight);
	}
	
	public void unloadImages() {
		int sz = mImages.size();
		for (int i = 0; i < sz; i++)
			;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int sz = mImages.size();
		for (int i = 0; i < sz; i++)
			mImages.get(i).draw(canvas);

		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mMultiTouchController.onTouchEvent(event);
	}

	/**
	 * Get the image that is under the single-touch point, or return null (canceling the drag op) if none
	 * Can also be used to bring the touched image to front, etc.
	 */
	public Img getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
		float x = touchPoint.getX(), y = touchPoint.getY();
		int n = mImages.size();
		// Walks from the end so that where stickers overlap, the one drawn on top wins.
		for (int i = n - 1; i >= 0; i--) {
			Img im = mImages.get(i);
			if (im.containsPoint(x, y)) {
				return im;
			}
		}
		return null;
	}

	/** Get the current position and scale of the selected image.  Called whenever a drag starts or is reset. 
	 * Gets objPosAndScaleOut
	 **/
	public void getPositionAndScale(Img img, MultiTouchController.PositionAndScale objPosAndScaleOut) {
		// With the default UI_MODE_ROTATE (1) the anisotropic bit is clear. That enables uniform
		// scale and rotation and disables separate x/y scale. Averaging the same factor twice just
		// yields that factor.
		objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(),
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,	(img.getScaleFactor() + img.getScaleFactor()) / 2,
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,	img.getScaleFactor(), img.getScaleFactor(),
				(mUIMode & UI_MODE_ROTATE) != 0, img.getAngle()
				);
	}

	/** Set the position and scale of the dragged/stretched image.
	 * 
	 * @param img - the image to set the position/scale of
	 * @param newImgPosAndScale - the position/scale that we want to set
	 * @param touchPoint - the point currently being pressed
	 */
	public boolean setPositionAndScale(Img img, MultiTouchController.PositionAndScale newImgPosAndScale, MultiTouchController.PointInfo touchPoint) {
		// Copied rather than kept as a reference, because the controller passes its own PointInfo
		// instance.
		currTouchPoint.set(touchPoint);

		boolean ok = img.setPos(newImgPosAndScale, mUIMode,
				UI_MODE_ANISOTROPIC_SCALE, touchPoint.isMultiTouch());
		if (ok)
			invalidate();
		return ok;
	}

	/**
	 * This tells us when a new image has been selected
	 * in order to bring the selected image to the front
	 */
	public void selectObject(Img img, MultiTouchController.PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		if (img != null) {
			// Move image to the top of the stack when selected
			mImages.remove(img);
			mImages.add(img);
		}
		invalidate();
	}
	
	/* 
	 * Brings the given sticker to the front and marks the topmost
	 * sticker as the selected one
	 */
	public void selectObjectOnFront(Img img, MultiTouchController.PointInfo touchPoint, boolean addSticker) {
		currTouchPoint.set(touchPoint);
		if (img != null) {
			// Move image to the top of the stack when selected
			mImages.remove(img);
			mImages.add(img);
		}
		invalidate();
		
		 // The topmost sticker becomes selected even when img is null. With an empty list this get
		 // throws IndexOutOfBoundsException.
		 int position=mImages.size()-1;
         selectedImg=mImages.get(position);
	}

	/**
	 * An {@code Img} represents a single sticker in the canvas
	 */
	class Img implements Serializable {
		private static final long serialVersionUID = 1L;
		String resId;
		private boolean firstLoad;

		private int width, height;
		private float mMinX, mMinY, mMaxX, mMaxY;
		private int mDisplayWidth, mDisplayHeight;
		private float mCenterX = 0.0f, mCenterY =  0.0f;
		private float mScaleFactor = 1.0f;
		
		private float mAngle = 0.0f;
		private Bitmap mImage;
		private final static float SCREEN_MARGIN = 100;

		public Img() {}
		
		/**
		 * Creates a new draggable and stretchable/rotable image
		 * @param bitmap
		 */
		public Img(Bitmap bitmap) {
			resId    = bitmap.toString();
			firstLoad = true;
			getMetrics();
		}
		
		public void init(Resources res) {
			getMetrics();
			// A center of exactly 0 is treated as unset and replaced by the display center. A
			// sticker placed at x = 0 is therefore recentered.
			float cx = mCenterX  == 0 ? mDisplayWidth *0.5f : mCenterX;
			float cy = mCenterY  == 0 ? mDisplayHeight  *0.5f : mCenterY;
			setPos(cx, cy, mScaleFactor, mScaleFactor, mAngle);
		}
		
		/**
		 * After unload the sticker is no longer drawn. Its bounds are kept, so containsPoint can
		 * still hit it.
		 */
		public void unload() {
			mImage=null;
		}

		private void getMetrics() {		
			final Resources res = getResources();
			final DisplayMetrics metrics = res.getDisplayMetrics();
				
			// Width is the longer screen side in landscape and the shorter in portrait. A
			// 1080x1920 panel held in portrait gives width 1080, height 1920.
			mDisplayWidth  = res.getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE ? Math.max(metrics.widthPixels, metrics.heightPixels) : Math.min(metrics.widthPixels, metrics.heightPixels);
			mDisplayHeight = res.getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE ? Math.min(metrics.widthPixels, metrics.heightPixels) : Math.max(metrics.widthPixels, metrics.heightPixels);
		}
		
		/**
		 * 
		 * @param newImgPosAndScale
		 * @param uiMode
		 * @param uiModeAnisotropic
		 * @param isMultitouch - check if multiple points from the screen are registered to the canvas
		 */
		public boolean setPos(MultiTouchController.PositionAndScale newImgPosAndScale, int uiMode, int uiModeAnisotropic, boolean isMultitouch) {
			float x = newImgPosAndScale.getXOff();
			float y = newImgPosAndScale.getYOff();
			// While more than one finger is down the controller's offsets are ignored and the
			// current center is kept, so a pinch scales and rotates in place.
			if (isMultitouch) {
				x = this.mCenterX;
				y = this.mCenterY;
			}
			return setPos(
					x, y,
					((uiMode & uiModeAnisotropic) != 0 ? newImgPosAndScale.getScaleX() : newImgPosAndScale.getScale()),
					((uiMode & uiModeAnisotropic) != 0 ? newImgPosAndScale.getScaleY() : newImgPosAndScale.getScale()),
					newImgPosAndScale.getAngle());
		}

		/**
		 * Sets position, scale and angle of the Img and updates its bounds
		 * @param centerX - center on the x axis
		 * @param centerY - center on the y axis
		 * @param scaleX - scale on the x axis
		 * @param scaleY - scale on the y axis
		 * @param angle - angle of the image - if the image was rotated
		 */
		private boolean setPos(float centerX, float centerY, float scaleX, float scaleY, float angle) {
			// mImage must already be set, so load() has to run before any setPos call. The halving
			// is integer division before scaling: a 201 px wide bitmap at scale 0.5 gives ws = 100
			// / 2 * 0.5 = 50.
			float ws = (mImage.getWidth() / 2 * scaleX);
			float hs = (mImage.getHeight() / 2 * scaleY);
			float newMinX = centerX - ws;
			float newMinY = centerY - hs;
			float newMaxX = centerX + ws;
			float newMaxY = centerY + hs;

			this.mCenterX = centerX;
			this.mCenterY = centerY;
			this.mScaleFactor = scaleX;
			this.mAngle = angle;

			this.mMinX = newMinX;
			this.mMinY = newMinY;
			this.mMaxX = newMaxX;
			this.mMaxY = newMaxY;
			
			return true;
		}

		public boolean containsPoint(float scrnX, float scrnY) {
			return (scrnX >= mMinX && scrnX <= mMaxX && scrnY >= mMinY && scrnY <= mMaxY);
		}
		
		/**
		 * Fields must be read in exactly the order and types writeObject writes them. The bitmap,
		 * resId and firstLoad are not stored, so a read Img has a null image and firstLoad false.
		 */
		private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
			width=inputStream.readInt();
			height=inputStream.readInt();
			
			mDisplayWidth=inputStream.readInt();
			mDisplayHeight=inputStream.readInt();
			mCenterX=inputStream.readFloat();
			mCenterY=inputStream.readFloat();
			mScaleFactor=inputStream.readFloat();

			mAngle=inputStream.readFloat();
			mMinX=inputStream.readFloat();
			mMinY=inputStream.readFloat();
			mMaxX=inputStream.readFloat();
			mMaxY=inputStream.readFloat();
		}

		/**
		 * Any field added here must be read back at the same position in readObject.
		 */
		private void writeObject(ObjectOutputStream outputStream) throws IOException {
			
			outputStream.writeInt(width);
			outputStream.writeInt(height);
			
			outputStream.writeInt(mDisplayWidth);
			outputStream.writeInt(mDisplayHeight);
			outputStream.writeFloat(mCenterX);
			outputStream.writeFloat(mCenterY);
			outputStream.writeFloat(mScaleFactor);
			
			outputStream.writeFloat(mAngle);
			outputStream.writeFloat(mMinX);
			outputStream.writeFloat(mMinY);
			outputStream.writeFloat(mMaxX);
			outputStream.writeFloat(mMaxY);
		}

		/**
		 * Draws the image scaled into its bounds and rotated around its center
		 * 
		 * @param canvas
		 */
		public void draw(Canvas canvas) {
			
	        Paint itemPaint = new Paint();
	        itemPaint.setAntiAlias(true);
	        itemPaint.setFilterBitmap(true);

			float px = (this.mMaxX + this.mMinX) / 2;
			float py = (this.mMaxY + this.mMinY) / 2;
			
			// save/restore keeps this sticker's rotation from carrying into the next sticker's
			// draw.
			canvas.save(); //save any transformations, and save back after - to reset
			canvas.translate(px, py); //translation... (moving)
			// mAngle is in radians and is converted to degrees about the bounds' midpoint: 1.5708
			// rad gives 90 degrees.
			canvas.rotate(mAngle*180/(float) Math.PI); //rotation in degrees
	        canvas.translate(-px, -py);
	        
	        if(mImage != null){
		        Rect from = new Rect(0,0,mImage.getWidth(),mImage.getHeight());
		        // Bounds are truncated to ints, so the drawn rect can be up to a pixel smaller
		        // than the float bounds.
		        Rect to = new Rect((int)mMinX,(int)mMinY,(int)mMaxX,(int)mMaxY);
		        canvas.drawBitmap(mImage,from,to,null);
	        }
	        canvas.restore();
	        
		}
		
		/**
		 * Set the image of our {@code mImage} object and place the sticker at a fixed position
		 * @param mImage - bitmap representation of the final sticker which will be applied to the face
		 */
		public void load(Bitmap mImage) {
			getMetrics();
			setImage(mImage);
	        
	        /*
	         * Getting the bitmap's dimensions
	         */
	        float cx = 0, cy = 0;
	        float scaleFactor = 0;
	        float angle = 0;
	        width=mImage.getWidth();
	        height=mImage.getHeight();
	        
	        /*
	         * On the first load a random scale is chosen relative to the display size;
	         * otherwise the current scale and angle are kept
	         */
			if (firstLoad) {
				cx = SCREEN_MARGIN + (float) (Math.random() * (mDisplayWidth  - 2*SCREEN_MARGIN));
				cy = SCREEN_MARGIN + (float) (Math.random() * (mDisplayHeight - 2*SCREEN_MARGIN));
				// Scale is 0.2 plus up to 0.3 times the display-to-bitmap ratio of their longer
				// sides. With a 1920 display and a 640 bitmap the range is [0.2, 1.1).
				scaleFactor = 0.2f + (float)
						((float) Math.max(mDisplayWidth, mDisplayHeight) / Math.max(width, height) * 0.3 * Math.random());
				// Only the first load picks a random scale. Later loads reuse the stored scale and
				// angle.
				firstLoad = false;
			} else {
				cx = this.mCenterX;
				cy = this.mCenterY;
				scaleFactor = mScaleFactor;
				angle = mAngle;
				if (this.mMaxX < SCREEN_MARGIN)
					cx = SCREEN_MARGIN;
				if (this.mMinX > mDisplayWidth-SCREEN_MARGIN)
					cx = mDisplayWidth-SCREEN_MARGIN;
				if (this.mMaxY < SCREEN_MARGIN)
					cy = SCREEN_MARGIN;
				if (this.mMinY > mDisplayHeight  - SCREEN_MARGIN)
					cy = mDisplayHeight  - SCREEN_MARGIN;
			}
			cx=150;
			cy=150;
			setPos(cx, cy, scaleFactor, scaleFactor, angle);
		}
		
		
		/**
		 * Copies geometry only. The bitmap, resId and firstLoad of this Img stay as they were.
		 */
		public void loadObject (Img img) {
			
			this.width=img.width;
			this.height=img.height;
			
			this.mDisplayWidth=img.mDisplayWidth;
			this.mDisplayHeight=img.mDisplayHeight;
			
			this.mCenterX=img.mCenterX;
			this.mCenterY=img.mCenterY;
			this.mScaleFactor=img.mScaleFactor;
			this.mAngle=img.mAngle;
			
			this.mMinX=img.mMinX;
			this.mMinY=img.mMinY;
			this.mMaxX=img.mMaxX;
			this.mMaxY=img.mMaxY;
			
		}
		
		public void setCenterX(float mCenterX) {
			this.mCenterX = mCenterX;
		}

		public float getCenterX() {
			return mCenterX;
		}

		public float getCenterY() {
			return mCenterY;
		}

		public void setCenterY(float mCenterY) {
			this.mCenterY = mCenterY;
		}

		public float getScaleFactor() {
			return mScaleFactor;
		}

		public void setScaleFactor(float mScaleFactor) {
			this.mScaleFactor = mScaleFactor;
		}

		public float getAngle() {
			return mAngle;
		}

		public void setAngle(float mAngle) {
			this.mAngle = mAngle;
		}

		public float getMinX() {
			return mMinX;
		}

		public float getMaxX() {
			return mMaxX;
		}

		public float getMinY() {
			return mMinY;
		}

		public float getMaxY() {
			return mMaxY;
		}

		public Bitmap getImage() {
			return mImage;
		}

		public void setImage(Bitmap mImage) {
			this.mImage = mImage;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
		
		
	}
}
