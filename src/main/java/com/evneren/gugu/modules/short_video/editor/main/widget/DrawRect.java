/*
 * Draws a four-corner outline over the editor and turns touches on it into listener callbacks for
 * dragging, scaling, rotating, flipping, deleting and tapping. Callers supply the corners and a
 * mode through setDrawRect or setCompoundDrawRect. onDraw strokes the outline and then, depending
 * on mode and flags, draws a tip label, corner buttons and an arrowed path, recording each
 * button's hit rectangle as it draws it. onTouchEvent tests touches against those recorded
 * rectangles, so a button can only be hit after it has been drawn at least once. Gesture state
 * lives in boolean flags that are set on down, read on move and up, and cleared on up or cancel.
 */
package com.evneren.gugu.modules.short_video.editor.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.sydelia.video.editor.R;

import com.evneren.lib.core.common.AppLogger;

import resource.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class DrawRect extends View {
  private Bitmap cachedBitmap;
  private float downX;
  private float downY;
  private OnRectClickListener rectClickListener;
  /**
   * Corner list in drawing order. The code reads index 1 for the close button, index 2 for the
   * rotate button and caption, and index 0 for the flip button; indexes 0 and 2 are treated as a
   * diagonal whose midpoint is the scale and rotate centre.
   */
  private List<PointF> drawRect;
  /**
   * Four-point polygons used only to choose the index that onRectClick reports for a tap inside
   * the outline.
   */
  private List<List<PointF>> compoundRects;
  private OnDrawRectTouchListener touchListener;
  /**
   * Last processed pointer position. It is overwritten at the end of every handled move, so drag
   * and rotate deltas are per step rather than measured from the down point.
   */
  private PointF touchPoint = new PointF(0f, 0f);
  //bounds of flip button, rotate button, close button, and caption container
  RectF flipButtonRect = new RectF();
  RectF rotateButtonRect = new RectF();
  RectF closeButtonRect = new RectF();
  RectF captionRect = new RectF();
  // path from rect points
  private Path rectPath = new Path();

  //is drag rotate button
  private boolean rotating = false;
  //is touching flip horizontal button
  private boolean flipping = false;
  //is drag rect
  private boolean inRect = false;
  // is touching close button
  private boolean closing = false;
  // index of the compound rect touched on down
  private int rectIndex = 0;
  //display mode: 1 and 2 draw different buttons and handle taps differently
  private int mode = 0;
  private Bitmap rotateIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_video_editor_rotate_66);
  private Bitmap closeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_video_editor_close_66);
  private Bitmap flipIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_video_editor_horizontal_flip);
  /**
   * Wall-clock time of ACTION_DOWN. On up, a gesture of 200 ms or less counts towards a tap.
   */
  private long downTime = 0;
  private OnLongPressListener longPressListener;
  /**
   * Length of the most recent move step, measured from the previous touchPoint rather than from
   * the down point. It is reset to 0 on up and cancel.
   */
  private double moveDistance = 0;
  private Paint strokePaint = new Paint();
  private Paint dashPaint = new Paint();
  /**
   * Set while a move lands in the edge band. The first move back inside that band only clears the
   * flag, so that step does nothing and touchPoint keeps its last value from before the edge.
   */
  private boolean outOfBounds = false;
  private boolean canEdit = true;
  private boolean editAnimation = false;
  private boolean drawButtons = false;
  private boolean drawDeleteButton = true;
  private Paint editPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private PathEffect linePathEffect;
  private Path editPath = new Path();
  private List<PointF> editPoints = new ArrayList<>();
  private Paint captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private OnStartZoomListener startZoomListener;
  private int touchState = 0; // 0 for none, 1 for single touch, 2 for double touch
  /**
   * After each pinch move this holds the previous step's distance, so the zoom passed to onScale
   * is a per-step ratio.
   */
  private float pinchDistance = 1;//捏合初始距离
  private float pinchAngle = 0;//捏合手指角度
  private Handler handler = new Handler();
  /**
   * Pixel threshold used both per axis and for the straight-line step length when deciding whether
   * a move cancels a pending long press.
   */
  private final int touchSlop = 20;
  /**
   * Removes any further queued copies of itself, notifies the long-press listener, then vibrates
   * for 100 ms.
   */
  private final Runnable longPressRunnable = new Runnable() {
    @SuppressLint("MissingPermission")
    @Override
    public void run() {
      handler.removeCallbacks(longPressRunnable);
      if (longPressListener != null) {
        longPressListener.onLongPress();
      }
      Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
      vibrator.vibrate(100);//震动100ms
    }
  };

  public DrawRect(Context context) {
    this(context, null);
  }

  /**
   * The icon bitmaps are decoded in field initializers, which run after the super constructor, so
   * getResources is already usable. Only the paints are configured here.
   */
  public DrawRect(Context context, AttributeSet attrs) {
    super(context, attrs);
    initRectPaint();
    initDashPaint();
    initEditPaint();
    initCaptionPaint();
  }

  public void setEditAnimation(boolean editAnimation) {
    this.editAnimation = editAnimation;
    invalidate();
  }

  public void setCanEditMaterial(boolean can) {
    canEdit = can;
    invalidate();
  }

  public void setMuteVisible(boolean visible) {
    invalidate();
  }

  public void setDrawStickerDeleteButton(boolean drawStickerDeleteButton) {
    this.drawDeleteButton = drawStickerDeleteButton;
    invalidate();
  }

  public void setDrawButton(boolean drawButton) {
    this.drawButtons = drawButton;
    invalidate();
  }

  /**
   * Reads exactly the first four points. onDraw only calls it after checking that the list size is
   * 4.
   */
  private void setRectPath(List<PointF> rect) {
    rectPath.reset();
    rectPath.moveTo(rect.get(0).x, rect.get(0).y);
    rectPath.lineTo(rect.get(1).x, rect.get(1).y);
    rectPath.lineTo(rect.get(2).x, rect.get(2).y);
    rectPath.lineTo(rect.get(3).x, rect.get(3).y);
    rectPath.close();
  }

  private void recycleBitmap(Bitmap bitmap) {
    if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
  }

  /**
   * Recycles the three icons and the cached bitmap, then drops the references so a second call
   * finds null and skips them.
   */
  public void releaseBitmaps() {
    recycleBitmap(rotateIcon);
    rotateIcon = null;
    recycleBitmap(closeIcon);
    closeIcon = null;
    recycleBitmap(flipIcon);
    flipIcon = null;
    recycleBitmap(cachedBitmap);
    cachedBitmap = null;
  }
  // judge whether point is in the rectangle
  public boolean isPointInPolygon(List<PointF> coords, int x, int y) {
    // Anything other than exactly four points counts as outside. The polygon becomes a Region
    // clipped to its bounds, truncated to int, and the point is tested there. For example, corners
    // (0,0), (100,0), (100,50) and (0,50) contain (50,25) but not (150,25).
    if (coords == null || coords.size() != 4)
      return false;
    RectF bounds = new RectF();
    Path path = new Path();
    path.moveTo(coords.get(0).x, coords.get(0).y);
    path.lineTo(coords.get(1).x, coords.get(1).y);
    path.lineTo(coords.get(2).x, coords.get(2).y);
    path.lineTo(coords.get(3).x, coords.get(3).y);
    path.close();
    path.computeBounds(bounds, true);
    Region region = new Region();
    region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int)
            bounds.right, (int) bounds.bottom));
    return region.contains(x, y);
  }

  /**
   * Tests only drawRect, the outline, not the compound rects.
   */
  public boolean containsPoint(int x, int y) {
    return isPointInPolygon(drawRect, x, y);
  }

  public List<PointF> getDrawRect() {
    return drawRect;
  }

  /**
   * Euclidean distance between pointer indexes 0 and 1, so the event must carry at least two
   * pointers. Callers use it only on a second-finger down or while touchState is 2.
   */
  private float getPinchDistance(MotionEvent e) {
    float distanceX = e.getX(0) - e.getX(1);
    float distanceY = e.getY(0) - e.getY(1);
    return (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
  }

  /**
   * Mode 1 only. The close icon is centred on corner 1 and the rotate icon on corner 2, and each
   * button's hit rectangle is stored for onTouchEvent.
   */
  private void drawRectButtons(Canvas canvas) {
    if (mode != 1)
      return;
    PointF mMid = drawRect.get(1);
    canvas.drawBitmap(closeIcon, mMid.x - closeIcon.getWidth() / 2f, mMid.y - closeIcon.getHeight() / 2f, strokePaint);
    closeButtonRect.set(mMid.x - closeIcon.getWidth() / 2f, mMid.y - closeIcon.getHeight() / 2f, mMid.x +
            closeIcon.getWidth() / 2f, mMid.y + closeIcon.getHeight() / 2f);

    canvas.drawBitmap(rotateIcon, drawRect.get(2).x - rotateIcon.getHeight() / 2f, drawRect.get(2).y -
            rotateIcon.getWidth() / 2f, strokePaint);
    rotateButtonRect.set(drawRect.get(2).x - rotateIcon.getWidth() / 2f, drawRect.get(2).y -
            rotateIcon.getHeight() / 2f, drawRect.get(2).x +
            rotateIcon.getWidth() / 2f, drawRect.get(2).y + rotateIcon.getHeight() / 2f);

  }

  /**
   * Pill-shaped label whose right edge sits at corner 2's x and whose top sits at corner 2's y. It
   * is drawn as a translucent fill, a 2 px outline, then the text.
   */
  private void drawCaption(Canvas canvas, List<PointF> drawRect) {
    if (drawRect.size() < 4)
      return;
    PointF midBottomMid = drawRect.get(2);
    float captionWidth = ResourceHelper.getDimension(R.dimen.cm_px_132);
    float captionHeight = ResourceHelper.getDimension(R.dimen.cm_px_36);
    //tip label drawn below and left of the third corner
    String tip = ResourceHelper.getString(R.string.publish_video_caption_tip);
    captionPaint.setColor(ResourceHelper.getColor(R.color.color_transparent_1a));
    captionRect.set(midBottomMid.x - captionWidth, midBottomMid.y, midBottomMid.x, midBottomMid.y +
            captionHeight);
    canvas.drawRoundRect(captionRect, captionHeight / 2f, captionHeight / 2f, captionPaint);
    captionPaint.setColor(ResourceHelper.getColor(R.color.color_white_transparent_20));
    captionPaint.setStyle(Paint.Style.STROKE);
    captionPaint.setStrokeWidth(2);
    canvas.drawRoundRect(captionRect, captionHeight / 2f, captionHeight / 2f, captionPaint);
    captionPaint.setStyle(Paint.Style.FILL);
    captionPaint.setColor(ResourceHelper.getColor(R.color.color_white_transparent_50));
    // Horizontal centring: half the spare width. A 132 px box with 100 px of text gives x = 16.
    float x = (captionWidth - captionPaint.measureText(tip)) / 2f;
    // Vertical centring puts the baseline at the box centre minus the midpoint of the font's top
    // and bottom. With height 36, top -20 and bottom 5, the baseline is 18 + 7.5 below the box
    // top.
    float y = midBottomMid.y + captionHeight / 2f - (captionPaint.getFontMetrics().bottom + captionPaint.getFontMetrics().top) / 2f;
    canvas.drawText(tip, captionRect.left + x, y, captionPaint);
  }

  /**
   * Mode 2 only. When both the delete button and editAnimation are on, the second set overwrites
   * closeButtonRect, so only the corner-0 close icon is hit-testable. The flip and rotate buttons
   * are drawn only when editAnimation is off.
   */
  private void drawEditButtons(Canvas canvas) {
    if (mode != 2)
      return;
    if (drawDeleteButton) {
      PointF mMid = drawRect.get(1);
      canvas.drawBitmap(closeIcon, mMid.x - closeIcon.getWidth() / 2f, mMid.y - closeIcon.getHeight() / 2f,
              strokePaint);
      closeButtonRect.set(mMid.x - closeIcon.getWidth() / 2f, mMid.y - closeIcon.getHeight() / 2f, mMid.x +
              closeIcon.getWidth() / 2f, mMid.y + closeIcon.getHeight() / 2f);
    }
    if (editAnimation) {
      PointF mMid = drawRect.get(0);
      canvas.drawBitmap(closeIcon, mMid.x - closeIcon.getWidth() / 2f, mMid.y - closeIcon.getHeight() / 2f,
              strokePaint);
      closeButtonRect.set(mMid.x - closeIcon.getWidth() / 2f, mMid.y - closeIcon.getHeight() / 2f, mMid.x +
              closeIcon.getWidth() / 2f, mMid.y + closeIcon.getHeight() / 2f);
    } else {
      //flip horizontal button on the first corner of the rectangle
      canvas.drawBitmap(flipIcon, drawRect.get(0).x - flipIcon.getHeight() / 2f, drawRect.get(0).y -
              flipIcon.getWidth() / 2f, strokePaint);
      flipButtonRect.set(drawRect.get(0).x - flipIcon.getWidth() / 2f, drawRect.get(0).y -
              flipIcon.getHeight() / 2f, drawRect.get(0).x +
              flipIcon.getWidth() / 2f, drawRect.get(0).y + flipIcon.getHeight() / 2f);
      //rotate button on the third corner of the rectangle
      canvas.drawBitmap(rotateIcon, drawRect.get(2).x - rotateIcon.getHeight() / 2f,
              drawRect.get(2).y - rotateIcon.getWidth() / 2f, strokePaint);
      rotateButtonRect.set(drawRect.get(2).x - rotateIcon.getWidth() / 2f, drawRect.get(2).y -
              rotateIcon.getHeight() / 2f,
              drawRect.get(2).x + rotateIcon.getWidth() / 2f, drawRect.get(2).y + rotateIcon.getHeight() / 2f);
    }
  }

  /**
   * Draws an open arrowhead at (tox, toy). The base point lies linelength back along the segment,
   * and two wing points are offset perpendicular to it by degree pixels. For (0,0) to (100,0) with
   * 20 and 20, the base is (80,0), the offsets are 0 and 20, and the wings are (80,-20) and
   * (80,20).
   */
  private void drawArrow(Canvas canvas, Paint paint, float fromx, float fromy, float tox, float toy,
                         int linelength, int degree) {
    float x = tox - fromx;
    float y = toy - fromy;
    double distance = (x * x + y * y);
    try {
      float distance_sqrt = (float) Math.sqrt(distance);
      float lengthRatio = linelength / distance_sqrt;
      float baseX = tox - lengthRatio * x;
      float baseY = toy - lengthRatio * y;

      Path path = new Path();

      // Scaling (y, x) by degree/length gives a perpendicular of length degree. Using it with
      // opposite signs puts the two wings symmetrically on either side.
      float wingRatio = degree / distance_sqrt;
      float offsetX = y * wingRatio;
      float offsetY = wingRatio * x;
      path.moveTo(baseX + offsetX, baseY - offsetY);
      path.lineTo(tox, toy);
      path.lineTo(baseX - offsetX, baseY + offsetY);
      canvas.drawPath(path, paint);
    } catch (Throwable e) {
      AppLogger.error(e);
    }
  }

  // index of the compound rect containing the point, or -1
  private int findRectIndex(int x, int y) {
    // Returns the first polygon, in list order, that contains the point, so overlapping rects
    // resolve to the lower index.
    if (compoundRects == null)
      return -1;
    int count = compoundRects.size();
    for (int i = 0; i < count; i++) {
      if (isPointInPolygon(compoundRects.get(i), x, y))
        return i;
    }
    return -1;
  }

  // init caption paint
  private void initCaptionPaint() {
    captionPaint.setColor(ResourceHelper.getColor(R.color.black));
    captionPaint.setTextSize(ResourceHelper.getDimension(R.dimen.cm_font_size_18));
  }

  /**
   * Leaves compoundRects as previously set. Taps inside the outline can still resolve against an
   * older compound list.
   */
  public void setDrawRect(List<PointF> drawRect, int mode) {
    this.drawRect = drawRect;
    this.mode = mode;
    invalidate();
  }

  /**
   * drawRect is what gets drawn and hit-tested for dragging, while compoundRects only refine which
   * index a tap reports.
   */
  public void setCompoundDrawRect(List<PointF> drawRect, List<List<PointF>> compoundRects, int mode) {
    this.drawRect = drawRect;
    this.compoundRects = compoundRects;
    this.mode = mode;
    invalidate();
  }

  // init rectangle stroke paint
  private void initRectPaint() {
    strokePaint.setColor(Color.parseColor("#ffffff"));
    strokePaint.setAntiAlias(true);
    strokePaint.setStrokeWidth(4);
    strokePaint.setStyle(Paint.Style.STROKE);
  }

  // init dashed gray paint
  private void initDashPaint() {
    dashPaint.setColor(Color.parseColor("#9B9B9B"));
    dashPaint.setAntiAlias(true);
    dashPaint.setStrokeWidth(4);
    dashPaint.setStyle(Paint.Style.STROKE);
    // Four pixels on, two off.
    dashPaint.setPathEffect(new DashPathEffect(new float[]{4, 2}, 0));
  }

  // init paint for the edit animation path and its dotted line effect
  private void initEditPaint() {
    editPaint.setColor(Color.parseColor("#FFFFD965"));
    editPaint.setStrokeWidth(8);
    editPaint.setStyle(Paint.Style.STROKE);
    editPaint.setStrokeCap(Paint.Cap.ROUND);
    // One pixel on and ten off, combined with the round cap and 8 px width, renders as dots. It is
    // applied only to the whole path, not to the arrowheads.
    linePathEffect = new DashPathEffect(new float[]{1, 10}, 0);
  }

  /**
   * switches the rectangle stroke to a dashed line
   */
  public void setDash() {
    // Replaces strokePaint's settings in place, and strokePaint is also the paint used for the
    // button bitmaps.
    strokePaint.setPathEffect(new DashPathEffect(new float[]{10, 3}, 0));
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(ResourceHelper.getColor(R.color.color_white_transparent_50));
  }

  @SuppressLint("DrawAllocation")
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Cleared every frame so a close button that is no longer drawn leaves no stale hit area; the
    // draw methods re-set it when they draw it.
    closeButtonRect.setEmpty();
    if (drawRect != null && drawRect.size() == 4) {
      setRectPath(drawRect);
      canvas.drawPath(rectPath, strokePaint);
      //draw the tip label in mode 1
      if (mode == 1) {
        drawCaption(canvas, drawRect);
      }

      //draw the buttons for the current mode
      if (drawButtons) {
        drawRectButtons(canvas);
        drawEditButtons(canvas);
      }

      if (editAnimation) {
        int size = editPoints.size();
        // Returning here ends onDraw, which is harmless only because the edit path is the last
        // thing drawn.
        if (size < 2)
          return;
        // The path effect is cleared first so the arrowheads are solid, then set again before the
        // dotted polyline is stroked.
        editPaint.setPathEffect(null);
        editPath.reset();
        PointF controlPoint;
        PointF endPoint;
        for (int i = 0; i < size - 1; i++) {
          controlPoint = editPoints.get(i);
          endPoint = editPoints.get(i + 1);
          if (i == 0) {
            editPath.moveTo(controlPoint.x, controlPoint.y);
          }
          editPath.lineTo(endPoint.x, endPoint.y);
          // Each segment gets its own arrowhead at its end point, so the arrows show the direction
          // from each point to the next.
          drawArrow(canvas, editPaint, controlPoint.x, controlPoint.y, endPoint.x, endPoint.y, 20, 20);
        }
        editPaint.setPathEffect(linePathEffect);
        canvas.drawPath(editPath, editPaint);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning false on the down refuses the whole gesture, so no later events of it arrive here.
    if (!canEdit && !editAnimation)
      return false;
    float x = event.getX();
    float y = event.getY();
    // Masking keeps the action type and drops the pointer index, so second-finger down and up
    // reach their own cases.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        AppLogger.log("DrawRect", "onTouchEvent, action down");
        downX = x;
        downY = y;
        touchPoint.set(x, y);
        touchState = 1;
        downTime = System.currentTimeMillis();
        // The rotate and flip buttons are ignored while editAnimation is on, but the close button
        // is not.
        rotating = rotateButtonRect.contains(x, y) && !editAnimation;//when touch down is in the rotate button and drag the panel
        closing = closeButtonRect.contains(x, y);
        if (mode == 2)
          flipping = flipButtonRect.contains(x, y) && !editAnimation;

        // A press on a button skips onDown, the outline test and onTouchBegin, so inRect stays
        // false for the whole gesture.
        if (drawRect != null && drawRect.size() == 4 && (rotating || closing
                || flipping))
          break;

        if (touchListener != null) {
          touchListener.onDown(new PointF(x, y));
        }

        if (drawRect != null && drawRect.size() == 4)
          inRect = containsPoint((int) x, (int) y);//when touch down is in the rectangle and drag the panel
        if (touchListener != null && (closing || rotating || inRect))
          touchListener.onTouchBegin();
        if (inRect) {
          int index = findRectIndex((int) x, (int) y);
          // A press inside the outline that no compound rect contains reports index 0.
          rectIndex = index < 0 ? 0 : index;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        AppLogger.log("DrawRect", "onTouchEvent, action move");
        moveDistance = Math.sqrt(Math.pow(x - touchPoint.x, 2) + Math.pow(y - touchPoint.y, 2));
        // Any axis or the step length beyond touchSlop drops a pending long press.
        if (Math.abs(downX - x) > touchSlop || Math.abs(downY - y) > touchSlop || moveDistance > touchSlop) {
          AppLogger.log("DrawRect", "onTouchEvent, action move to remove callbacks");
          handler.removeCallbacks(longPressRunnable);
        }

        //when sticker is move to the edge, it will not move further
        if (x <= 100 || x >= getWidth() || y >= getHeight() || y <= 20) {
          outOfBounds = true;
          break;
        }
        if (outOfBounds) {
          outOfBounds = false;
          break;
        }
        PointF mid = new PointF();
        if (drawRect != null && drawRect.size() == 4) {
          // The midpoint of corners 0 and 2 is the transform centre. If the outline is not four
          // points, it stays at (0,0).
          mid.x = (drawRect.get(0).x + drawRect.get(2).x) / 2f;
          mid.y = (drawRect.get(0).y + drawRect.get(2).y) / 2f;
        }

        // Pinch: both the zoom and the angle are relative to the previous step. Going from 200 px
        // to 220 px gives a zoom of 1.1, and going from 10° to 15° sends -5.
        if (touchListener != null && touchState == 2) {
          float scaleDistance = getPinchDistance(event);
          float zoom = scaleDistance / pinchDistance;
          pinchDistance = scaleDistance;
          float angle = getPinchAngle(event);
          float deltaAngle = angle - pinchAngle;
          pinchAngle = angle;
          touchListener.onScale(zoom, new PointF(mid.x, mid.y), -deltaAngle);
        } else if (touchListener != null && rotating) {
          // Clearing inRect keeps a rotate gesture from also dragging.
          inRect = false;
          double sr = Math.sqrt(Math.pow(touchPoint.x - mid.x, 2) + Math.pow(touchPoint.y - mid.y,
                  2));
          double sr2 = Math.sqrt(Math.pow(x - mid.x, 2) + Math.pow(y - mid.y, 2));
          float scaleX = (float) (sr2 / sr);
          double angleX = Math.atan2(y - mid.y, x - mid.x);
          double angleY = Math.atan2(touchPoint.y - mid.y, touchPoint.x - mid.x);
          double angle = (float) (angleX - angleY) * 180f;
          touchListener.onScale(scaleX, new PointF(mid.x, mid.y), -(float) (angle / 3.141592653589793d));
        }
        //drag the rect
        if (touchListener != null && inRect && !closing && !rotating && !flipping && touchState == 1) {
          touchListener.onDrag(touchPoint, new PointF(x, y));
        }
        //save position
        touchPoint.set(x, y);
        break;
      case MotionEvent.ACTION_UP:
        AppLogger.log("DrawRect", "onTouchEvent, action up");
        // Delete fires only if the finger lifts inside the close rectangle it pressed, so sliding
        // off cancels it.
        if (!rotating && closing) {
          if (touchListener != null && closeButtonRect.contains(x, y)) {
            inRect = false;
            touchListener.onDeleteClick();
          }
        }

        if (mode == 2 && flipping) {
          if (touchListener != null)
            touchListener.onFlipClick();
        }

        long clickDuration = System.currentTimeMillis() - downTime;
        // Tap test: the last move step is under 10 px and the press lasted 200 ms or less. In mode
        // 1 a tap inside the outline reports the compound index, and any other tap reports onTap.
        // In mode 2 only taps outside the outline and off the buttons count.
        if (moveDistance < 10 && clickDuration <= 200) {
          if (mode == 1) {
            if (inRect && !rotating && !closing) {
              if (rectClickListener != null) {
                rectClickListener.onRectClick(rectIndex);
              }
            } else if (!rotating && !closing) {
              if (touchListener != null) {
                touchListener.onTap();
              }
            }
          } else if (mode == 2) {
            if (!inRect && !rotating && !closing && !flipping) {
              if (touchListener != null) {
                touchListener.onTap();
              }
            }
          }

        }

        // onTouchEnd balances onTouchBegin for drag and rotate gestures, and is also sent for
        // flips, which never got onTouchBegin.
        if (inRect || rotating || flipping) {
          if (touchListener != null) {
            touchListener.onTouchEnd();
          }
        }

        closing = false;
        rotating = false;
        inRect = false;
        touchState = 0;
        flipping = false;
        moveDistance = 0;
        handler.removeCallbacks(longPressRunnable);
        break;
      case MotionEvent.ACTION_CANCEL:
        AppLogger.log("DrawRect", "onTouchEvent, action cancel");
        // Unlike up, cancel leaves touchState unchanged and sends no onTouchEnd for a flip press.
        if (inRect || rotating) {
          if (touchListener != null)
            touchListener.onTouchEnd();
        }
        closing = false;
        rotating = false;
        flipping = false;
        inRect = false;
        moveDistance = 0;
        handler.removeCallbacks(longPressRunnable);
        break;
      case MotionEvent.ACTION_POINTER_DOWN://two finger press
        // Fingers closer than 10 px do not enter zoom state, but the starting angle is still
        // recorded.
        pinchDistance = getPinchDistance(event);
        if (pinchDistance > 10f) {
          touchState = 2;//zoom state
          if (startZoomListener != null)
            startZoomListener.onStartZoom();
        }
        pinchAngle = getPinchAngle(event);
        break;
      case MotionEvent.ACTION_POINTER_UP:// two finger release
        // Any finger lifting ends both pinch and drag handling for the rest of the gesture.
        touchState = 0;
        break;
    }
    return true;
  }

  /**
   * Bearing of pointer 0 as seen from pointer 1, in degrees from -180 to 180.
   */
  private final float getPinchAngle(MotionEvent ev) {
    double delta_x = (ev.getX(0) - ev.getX(1));
    double delta_y = (ev.getY(0) - ev.getY(1));
    double radians = Math.atan2(delta_y, delta_x);
    return (float) Math.toDegrees(radians);
  }

  public void setDrawRectClickListener(OnRectClickListener onRectClickListener) {
    this.rectClickListener = onRectClickListener;
  }

  /**
   * The parameter type differs from View's listener, so this overloads View.setOnTouchListener
   * rather than replacing it.
   */
  public void setOnTouchListener(OnDrawRectTouchListener listener) {
    this.touchListener = listener;
  }

  public void setOnLongPressListener(OnLongPressListener listener) {
    this.longPressListener = listener;
  }

  public void setOnStartZoomListener(OnStartZoomListener listener) {
    this.startZoomListener = listener;
  }

  public interface OnStartZoomListener {
    void onStartZoom();
  }

  public interface OnLongPressListener {
    void onLongPress();
  }

  public interface OnRectClickListener {
    void onRectClick(int id);
  }

  public interface OnDrawRectTouchListener {
    /**
     * Sent for every down that misses the buttons, before the outline test.
     */
    void onDown(PointF point);

    //Notification of scaling: proportion, center point, rotation angle
    void onScale(float proportion, PointF center, float angle);

    //notification of drag: press coordinate, drag coordinate
    void onDrag(PointF pressPoint, PointF dragPoint);

    /**
     * Sent on release inside the close button that was pressed.
     */
    void onDeleteClick();

    /**
     * Sent on release after a mode-2 press on the flip button, wherever the finger lifts.
     */
    void onFlipClick();

    /**
     * Sent on a down inside the outline. Button presses return earlier, so they never reach this
     * call.
     */
    void onTouchBegin();

    //touch event is end
    void onTouchEnd();

    //notification of tap
    void onTap();
  }
}
