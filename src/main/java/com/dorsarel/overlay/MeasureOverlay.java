/*
 * Draws and edits the selected measurement figure on the map. A figure is either a two-point line
 * (type 0) or a four-corner rectangle (any other type), and it is labelled with lengths converted
 * to the current area unit. Figures are stored as absolute map coordinates in the zone's path
 * array. Drawing and touch handling convert between those and screen coordinates using the map's
 * pan offset and the matrix translation and scale. On ACTION_DOWN, onTouch picks an editing mode
 * from which handle or body was hit and keeps the drag-start copy and the angles in fields. Each
 * ACTION_MOVE builds new coordinates in a reused buffer, and applyPoints copies that buffer into
 * the path only when every point stays inside the allowed window.
 */
package com.dorsarel.overlay;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.dorsarel.contour.MapPainter;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.locale.AppContext;
import com.dorsarel.map.MapListener;
import com.dorsarel.map.MapState;
import com.dorsarel.map2.AreaUnit;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.toast.Toaster;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.util2.MiscUtil;

import java.util.List;

/**
 * 地图的测量图层
 * 支持直线和矩形两种测量。
 */
public class MeasureOverlay extends BaseOverlay {

	/** Mode是默认。当不处于任何操作状态时，处于这个状态。 */
	private final static int MODE_NONE = 0;

	/** Mode是点中了起点，松开时如果没有移动，则删除该测量图形 */
	private final static int MODE_PAN = 1;

	/** Mode是绕中心旋转矩形 */
	private final static int MODE_ROTATE = 2;

	/** Mode是调整矩形两条边的长度 */
	private final static int MODE_ADJUST_EDGE = 3;

	/** Mode是平移已经测量的图形 */
	private final static int MODE_PAN_FIGURE = 4;
	
	/** Mode是编辑线性的测量 */
	private final static int MODE_ADJUST_LINE = 5;
	
	/**
	 * Reused for every label so onDraw does not allocate a new builder each frame; it is cleared
	 * with setLength(0) before each use.
	 */
	public StringBuilder textBuilder = new StringBuilder();
	/**
	 * Single reusable path along which the label text is laid out; it is reset at the start of
	 * each figure's label.
	 */
	public Path path;
	/**
	 * Grown on demand by copyToBuffer and never shrunk, so it can be longer than the current text;
	 * callers must pass the text length explicitly.
	 */
	public char[] textBuffer;

	/**
	 * Drawn at path points 0-1 of either figure type; tapping it enters MODE_PAN.
	 */
	public Drawable startHandle;
	/**
	 * Drawn only for rectangles, at path points 4-5, the corner opposite the start; touching it
	 * enters MODE_ADJUST_EDGE.
	 */
	public Drawable midHandle;
	/**
	 * Drawn at path points 2-3: the far end of a line (MODE_ADJUST_LINE) or the end of a
	 * rectangle's base edge (MODE_ROTATE).
	 */
	public Drawable endHandle;
	
	/** 顺着path画文字的画笔 */
	public Paint textPaint;
	/** 顺着path画文字的偏移量 */
	public float textOffset;

	/** handle的半径。 */
	public float handleSize;
	/** 矩形测量拖拽时的新坐标缓冲区，有4个点，共8个值。 */
	public float points[];
	
	/**
	 * Screen position of the last ACTION_DOWN; used as the origin of figure drags and for the
	 * tap-versus-drag test on release.
	 */
	public float downX;
	public float downY;
	/**
	 * Chosen on ACTION_DOWN and read by ACTION_MOVE and ACTION_UP; only ACTION_CANCEL and onDraw
	 * with no selection reset it outside of a new press.
	 */
	public int mode = MODE_NONE;
	
	/**
	 * True while a figure is selected, which makes onTouch consume the event instead of passing it
	 * to the base overlay.
	 */
	public boolean selected;
	
	/**
	 * Screen-pixel radius within which a touch counts as landing on a handle.
	 */
	public float hitRadius;

	/**
	 * Rotation pivot in map coordinates, set on ACTION_DOWN in MODE_ROTATE as the midpoint of the
	 * rectangle's diagonal from point 0 to point 4.
	 */
	public float centerX;
	public float centerY;
	/**
	 * Distance from the pivot to each corner; in a rectangle all four corners are equally far from
	 * the centre, so one radius serves all of them.
	 */
	public float radius;
	/**
	 * Angle from the pivot to corner 0 at the start of a rotation.
	 */
	public double arcStartAngle;
	/**
	 * In MODE_ROTATE this is the angle from the pivot to corner 2; in MODE_ADJUST_EDGE it is the
	 * direction of the base edge from corner 0 to corner 2.
	 */
	public double baseAngle;
	/**
	 * Corner 4 lies opposite corner 0 through the centre, so its angle is arcStartAngle + π.
	 */
	public double arcEndAngle;
	
	/**
	 * 记录在进入拖拽等模式后，开始Drag时的真实坐标值
	 */
	public float[] dragStartPoints;
	
	/**
	 * 直线测量拖拽时的新坐标缓冲区
	 */
	public float[] linePoints;
	
	/**
	 * In MODE_ROTATE it is baseAngle + π, which points to corner 6; in MODE_ADJUST_EDGE it is
	 * baseAngle + π/2, the direction of the side edge.
	 */
	public double handleAngle;
	
	/** 单击的门槛，移动距离不超过这个值时才当作是单击 */
	public int touchSlop;
	
	/** 命中检测时测量图形向外扩展的距离 */
	public float offsetSize;
	
	/** 上一次提示超出范围的时间 */
	public long lastWarningTime;
	
    /**
     * Converts all sizes from dp/sp to pixels once, so handle, hit and slop sizes stay the same
     * physical size on any screen density.
     */
    public MeasureOverlay(OverlayHost delegate) {
    	super(delegate);

    	this.textPaint = new Paint();
		this.textPaint.setTextSize(DisplayHelper.spToPx(12));
		this.textPaint.setAntiAlias(true);
		
		this.path = new Path();
		this.textOffset = DisplayHelper.dpToPx(8);
    	
		Application app = AppContext.getApplication();
		Resources res = app.getResources();
		this.startHandle = res.getDrawable(R.drawable.p0);
		this.endHandle = res.getDrawable(R.drawable.s0);
		this.midHandle = res.getDrawable(R.drawable.t0);
		
		this.handleSize = DisplayHelper.dpToPx(13);
		this.hitRadius = DisplayHelper.dpToPx(13);
		
		this.touchSlop = DisplayHelper.dpToPx(20);
		this.offsetSize = DisplayHelper.dpToPx(10);
    }

	@Override
	public void onDraw(Canvas canvas) {
		// Path points are in absolute map coordinates; subtracting the pan offset and multiplying
		// by the matrix scale gives offsets from the translated canvas origin.
		MapState mapState = this.delegate.getMapState();
		int resolution = mapState.mapInfo.resolution;
		int panX = mapState.panX;
		int panY = mapState.panY;
		
		LocationZone lz = mapState.location;
		// No figure is selected, so there is nothing to draw; the mode is reset so a stale drag
		// mode cannot survive a cleared selection.
		if (lz == null) {
			this.mode = MODE_NONE;
			return;
		}
		
		float[] points = lz.getPath();
		
		canvas.save();
		
		float[] values = mapState.getMatrixValues(false);
		float dx = values[Matrix.MTRANS_X];
		float dy = values[Matrix.MTRANS_Y];
		float sx = values[Matrix.MSCALE_X];
		float sy = values[Matrix.MSCALE_Y];
		canvas.translate(dx, dy);	// 把原点移到地图的左上方
		
		// Each handle is rotated by the negative map rotation around its own centre, which cancels
		// the map rotation so the icons keep a fixed screen orientation.
		int mapRotation = getMapState().getRotation();
		
		// Type 0 is the straight-line measurement with path points 0-1 (start) and 2-3 (end).
		if (lz.type == 0) {
			float sPtX = (points[0] - panX) * sx;
			float sPtY = (points[1] - panY) * sy;
			float ePtX = (points[2] - panX) * sx;
			float ePtY = (points[3] - panY) * sy;
			
			// Bounds are a square of side 2 × handleSize centred on the point; the cast truncates
			// to whole pixels.
			this.startHandle.setBounds((int) (sPtX - handleSize), (int) (sPtY - handleSize), 
				   (int) (sPtX + handleSize), (int) (sPtY + handleSize));
			if (mapRotation == 0) {
				this.startHandle.draw(canvas);
			}else {
				canvas.save();
				canvas.rotate(-mapRotation, sPtX, sPtY);
				this.startHandle.draw(canvas);
				canvas.restore();
			}

			this.endHandle.setBounds((int) (ePtX - handleSize), (int) (ePtY - handleSize), 
					 (int) (ePtX + handleSize), (int) (ePtY + handleSize));
			if (mapRotation == 0) {
				this.endHandle.draw(canvas);
			}else {
				canvas.save();
				canvas.rotate(-mapRotation, ePtX, ePtY);
				this.endHandle.draw(canvas);
				canvas.restore();
			}
			
			
			// Length is measured in map units on the unscaled path, so the label does not change
			// with zoom.
			int distance = (int) Math.round(MapPainter.getInstance2().distance(points[0],
					points[1], points[2], points[3]));
			
			// 顺着边写文字
			path.reset();
			path.moveTo(sPtX, sPtY);
			double tmpAngle = MapPainter.getInstance2().computeAngle(sPtX, sPtY, ePtX, ePtY);
			// The text path runs 1000 px from the start point in the direction of the end point,
			// which lets labels longer than the segment still be laid out along it.
			float vnx = (float) (sPtX + 1000.0 * Math.cos(tmpAngle));
			float vny = (float) (sPtY + 1000.0 * Math.sin(tmpAngle));
			path.lineTo(vnx, vny);

			AreaUnit unit = AreaUnit.getCurrent();
			// Example: a rounded length of 50 with a resolution of 5 gives 50 × 5 / 100 = 2.5
			// before unit conversion.
			float dis = distance * resolution / 100f;
			float disValue = unit.toUnit(dis);
			String unitName = unit.getName();
			
			this.textPaint.setColor(Color.BLACK);
			textBuilder.setLength(0);
			textBuilder.append(disValue).append(unitName);

			char[] measureTxtBuff = copyToBuffer(textBuilder);
			int measureTxtBuffLen = textBuilder.length();
			// The vertical offset of -textOffset moves the text to one side of the line, and the
			// horizontal offset starts it textOffset px along the path.
			canvas.drawTextOnPath(measureTxtBuff, 0, measureTxtBuffLen,
					path, textOffset, -textOffset, textPaint);
			
			// 画文字的白色背景
			this.textPaint.setColor(Color.WHITE);
			// The second pass is drawn in white one pixel further along and one pixel further from
			// the path than the black pass.
			canvas.drawTextOnPath(measureTxtBuff, 0, measureTxtBuffLen,
					path, textOffset + 1, -textOffset - 1, textPaint);					
		}else {
			// In a rectangle, points 0-1, 2-3, 4-5 and 6-7 are the four corners in order around
			// it; 4-5 is opposite the start corner.
			float ePtX1 = (points[0] - panX) * sx;
			float ePtY1 = (points[1] - panY) * sy;
			float ePtX2 = (points[2] - panX) * sx;
			float ePtY2 = (points[3] - panY) * sy;
			float ePtX3 = (points[4] - panX) * sx;
			float ePtY3 = (points[5] - panY) * sy;
			
			
			this.startHandle.setBounds((int) (ePtX1 - handleSize), (int) (ePtY1 - handleSize), 
				   (int) (ePtX1 + handleSize), (int) (ePtY1 + handleSize));
			if (mapRotation == 0) {
				this.startHandle.draw(canvas);
			}else {
				canvas.save();
				canvas.rotate(-mapRotation, ePtX1, ePtY1);
				this.startHandle.draw(canvas);
				canvas.restore();
			}

			this.endHandle.setBounds((int) (ePtX2 - handleSize), (int) (ePtY2 - handleSize), 
					 (int) (ePtX2 + handleSize), (int) (ePtY2 + handleSize));
			if (mapRotation == 0) {
				this.endHandle.draw(canvas);
			}else {
				canvas.save();
				canvas.rotate(-mapRotation, ePtX2, ePtY2);
				this.endHandle.draw(canvas);
				canvas.restore();
			}
			
			this.midHandle.setBounds((int) (ePtX3 - handleSize), (int) (ePtY3 - handleSize), 
					(int) (ePtX3 + handleSize), (int) (ePtY3 + handleSize));
			if (mapRotation == 0) {
				this.midHandle.draw(canvas);
			}else {
				canvas.save();
				canvas.rotate(-mapRotation, ePtX3, ePtY3);
				this.midHandle.draw(canvas);
				canvas.restore();
			}
			
			// distance is the base edge (corner 0 to 2) and distance2 is the side edge (corner 0
			// to 6); the label reads as "base x side".
			int distance = (int) Math.round(MapPainter.getInstance2().distance(points[0],
					points[1], points[2], points[3]));
			int distance2 = (int) Math.round(MapPainter.getInstance2().distance(points[0],
					points[1], points[6], points[7]));
			path.reset();
			path.moveTo(ePtX1, ePtY1);
			// The label follows the base edge, starting at corner 0.
			double angle = MapPainter.getInstance2().computeAngle(ePtX1, ePtY1, ePtX2, ePtY2);
			float nx = (float) (ePtX1 + 1000.0 * Math.cos(angle));
			float ny = (float) (ePtY1 + 1000.0 * Math.sin(angle));
			path.lineTo(nx, ny);

			AreaUnit unit = AreaUnit.getCurrent();
			float value1 = distance * resolution / 100f;
			float disValue1 = unit.toUnit(value1);
			float value2 = distance2 * resolution / 100f;
			float disValue2 = unit.toUnit(value2);
			String unitName = unit.getName();
			
			this.textPaint.setColor(Color.BLACK);
			textBuilder.setLength(0);
			textBuilder.append(disValue1).append(unitName).append(" x ").append(disValue2).append(unitName);

			char[] textChar = copyToBuffer(textBuilder);
			int textLen = textBuilder.length();
			canvas.drawTextOnPath(textChar, 0, textLen,
					path, textOffset, -textOffset, textPaint);
			
			// 画文字的白色背景
			this.textPaint.setColor(Color.WHITE);
			canvas.drawTextOnPath(textChar, 0, textLen,
					path, textOffset + 1, -textOffset - 1, textPaint);			
		}
		
		// Balances the save() above, which removes the translation before other overlays draw.
		canvas.restore();
	}
	
	/**
	 * Lazily created 8-value buffer reused for rectangle edits, so moves do not allocate;
	 * applyPoints copies the values out, so the buffer is safe to reuse.
	 */
	public float[] getPoints() {
		if (this.points == null) {
			this.points = new float[8];
		}
		
		return this.points;
	}
	
	/**
	 * 把指定的数组里头的内容设置成新的测量路径。直线类型的数组有4个值，矩形类型的有8个值。
	 * 只要有一个点超出允许的范围，就不做修改。
	 */
	public final void applyPoints(float[] src) {
		// With no selected zone there is no target path, and the update is dropped.
		MapState mapState = getMapState();
		LocationZone lz = mapState.location;
		if (lz == null) {
			return;
		}
		
		int sPanX = mapState.panX;
		int sPanY = mapState.panY;
		// The allowed window spans the pan origin to pan plus tileX/tileY, widened by 200 on every
		// side; for example, panX 100 and tileX 1000 allow x from -100 to 1300.
		int tilesX = mapState.tileX;
		int tilesY = mapState.tileY;
		int bufferPix = 200;
		
		// 允许用户把图拉到可视区域之外200的地方，但不能再过去了。
		int minX = sPanX - bufferPix;
		int minY = sPanY - bufferPix;
		int maxX = sPanX + tilesX + bufferPix;
		int maxY = sPanY + tilesY + bufferPix;
		
		// Every x/y pair must be inside the window; one outside point rejects the whole update, so
		// a figure is never partially moved.
		for (int t = 0, len = src.length / 2; t < len; t++) {
			float x = src[t * 2];
			float y = src[t * 2 + 1];
			if (x < minX || x > maxX || y < minY || y > maxY) {
				long cTime = System.currentTimeMillis();
				// The error toast is shown at most once every 2500 ms, because ACTION_MOVE can
				// call this many times per second while the finger stays outside.
				if (cTime - this.lastWarningTime >= 2500) {
					this.lastWarningTime = cTime;
					Toaster.instance.showError(R.string.N3);
				}
				return;
			}
		}
		
		// Copies exactly src.length values in place, so a line update passes a 4-value array and a
		// rectangle update an 8-value array, matching the path's layout.
		float[] dest = lz.getPath();
		for (int t = 0, len = src.length; t < len; t++) {
			dest[t] = src[t];
		}
	}

	/**
	 * 判断指定坐标在thisLoc代表的测量对象的区域内部，坐标是相对于地图平移原点的坐标。
	 * @param thisLoc 坐标所在的测量对象
	 * @param x x坐标
	 * @param y y坐标
	 * @return 是否传入的坐标在thisLoc内
	 */
	public final boolean hitTest(LocationZone thisLoc, float x, float y) {
		// x and y arrive relative to the pan origin; adding the pan offset below makes them
		// absolute to match the stored path.
		MapState mapState = this.delegate.getMapState();
		MapBean mapBean = this.delegate.getMapState().mapInfo;
		int sPanX = mapState.panX;
		int sPanY = mapState.panY;
		float[] curValues = mapState.getMatrixValues(false);
		// offsetSize is in screen pixels; dividing by the scale converts it to map units. For
		// example, 10 px at scale 2 becomes 5 map units, so the hit margin looks the same at any
		// zoom.
		float sX = curValues[Matrix.MSCALE_X];

		if (thisLoc.type == 0) {
			float[] thisPoints = thisLoc.getPath();
			float stPointX = thisPoints[0];
			float stPointY = thisPoints[1];
			float edPointX = thisPoints[2];
			float edPointY = thisPoints[3];
			
			double angle = MapPainter.getInstance2().computeAngle(stPointX, stPointY,
					edPointX, edPointY);
			// 这里每次把区域放大一些，即多扩大一些检测范围
			 
			double areaAngle = angle - Math.PI / 2;
			float ox1 = (float) (this.offsetSize / sX * Math.cos(angle));
			float oy1 = (float) (this.offsetSize / sX * Math.sin(angle));
			float ox2 = (float) (this.offsetSize / sX * Math.cos(areaAngle));
			float oy2 = (float) (this.offsetSize / sX * Math.sin(areaAngle));
			float ax = stPointX - ox1;
			float ay = stPointY - oy1;
			float bx = edPointX + ox1;
			float by = edPointY + oy1;
			
			return MiscUtil.isPointInQuad(ax + ox2, ay + oy2, ax - ox2, ay - oy2, bx - ox2, by - oy2, bx + ox2, by + oy2,
										  sPanX + x, sPanY + y);
		}else {
			// 矩形
			float[] thisPoints = thisLoc.getPath();
			float stPointX = thisPoints[0];
			float stPointY = thisPoints[1];
			float edPointX = thisPoints[2];
			float edPointY = thisPoints[3];
			float ct2PointX = thisPoints[4];
			float ct2PointY = thisPoints[5];
			float ext = thisPoints[6];
			float eyt = thisPoints[7];
			
			double angle = MapPainter.getInstance2().computeAngle(stPointX, stPointY, edPointX, edPointY);
			// 这里每次把区域放大一些，即多扩大一些检测范围
			double areaAngle = angle + Math.PI / 2;
			float ox1 = (float) (this.offsetSize / sX * Math.cos(angle));
			float oy1 = (float) (this.offsetSize / sX * Math.sin(angle));

			float ox2 = (float) (this.offsetSize / sX  * Math.cos(areaAngle));
			float oy2 = (float) (this.offsetSize / sX  * Math.sin(areaAngle));
			// Corners 0 and 6 sit at the start of the base direction and move back; corners 2 and
			// 4 sit at its end and move forward.
			ext -= ox1;
			eyt -= oy1;
			ct2PointX += ox1;
			ct2PointY += oy1;
			stPointX -= ox1;
			stPointY -= oy1;
			edPointX += ox1;
			edPointY += oy1;

			// The four corners are passed in order around the rectangle (0, 2, 4, 6).
			return MiscUtil.isPointInQuad(stPointX - ox2, stPointY - oy2, edPointX - ox2, edPointY - oy2, 
									 ct2PointX + ox2, ct2PointY + oy2, ext + ox2, eyt + oy2,
									 sPanX + x, sPanY + y);
		}
	}
	
	/**
	 * 把传递的文字转换成char类型的缓冲区，不用每次都new一个新的出来了
	 */
	public final char[] copyToBuffer(StringBuilder sb) {
		// The buffer only grows, and only when the text no longer fits; for a 12-character label
		// and a 10-character buffer a new 12-character array is made.
		int len = sb.length();
		if (this.textBuffer == null || this.textBuffer.length < len) {
			this.textBuffer = new char[len];
		}
		sb.getChars(0, len, this.textBuffer, 0);
		
		return this.textBuffer;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int lastAction = event.getAction();
		switch (lastAction) {
		case MotionEvent.ACTION_DOWN: {
			MapState mapState = this.delegate.getMapState();
			// 检查当前有没有点击到控制点上
			float[] touchPoint = getTouchPoint(v, event);
			float touchX = touchPoint[0];
			float touchY = touchPoint[1];
			this.downX = touchX;
			this.downY = touchY;
			
			int mode = MODE_NONE;
			MapState ms = this.delegate.getMapState();
			MapBean bean = ms.mapInfo;
			int panX = ms.panX;
			int panY = ms.panY;
			// 判断是否点中了当前选中的测量图形
			LocationZone selected = ms.location;
			if (selected != null) {
				float[] curValues = ms.getMatrixValues(false);
				float sX = curValues[Matrix.MTRANS_X];
				float sY = curValues[Matrix.MTRANS_Y];
				float scaleX = curValues[Matrix.MSCALE_X];
				float scaleY = curValues[Matrix.MSCALE_Y];
				
				float[] points = selected.getPath();
				int startPtX = panX;
				int startPtY = panY;
				// For a line, the end handle is tested before the start handle, so when both are
				// under the finger the touch edits the line instead of starting a tap-to-delete.
				if (selected.type == 0) {
					// Moving the end point uses the path as it was at press time as the fixed
					// anchor.
					float edPtX = (points[2] - startPtX) * scaleX + sX;
					float edPtY = (points[3] - startPtY) * scaleY + sY;
					if (MapPainter.getInstance2().distance(edPtX, edPtY, touchX, touchY) < this.hitRadius) {
						mode = MODE_ADJUST_LINE;
						this.dragStartPoints = selected.copyPath();
					}else {
						float stPtX = (points[0] - startPtX) * scaleX + sX;
						float stPtY = (points[1] - startPtY) * scaleY + sY;
						if (MapPainter.getInstance2().distance(stPtX, stPtY, touchX, touchY) < this.hitRadius) {
							mode = MODE_PAN;
						}else {
							// Undoes translation and scale only, giving coordinates relative to
							// the pan origin as hitTest expects.
							float drawTouchX = (touchX - sX) / scaleX;
							float drawTouchY = (touchY - sY) / scaleY;
							boolean hit = hitTest(selected, drawTouchX, drawTouchY);
							if (hit) {
								mode = MODE_PAN_FIGURE;
								this.dragStartPoints = selected.copyPath();
							}
						}
					}
				}else {
					// 判断有没有选择到调整边长的点上
					float edPtX = (points[4] - startPtX) * scaleX + sX;
					float edPtY = (points[5] - startPtY) * scaleY + sY;
					if (MapPainter.getInstance2().distance(edPtX, edPtY, touchX, touchY) < this.hitRadius) {
						mode = MODE_ADJUST_EDGE;
						this.dragStartPoints = selected.copyPath();
						
						float[] thisPoints = selected.getPath();
						float stPointX = thisPoints[0];
						float stPointY = thisPoints[1];
						float edPointX = thisPoints[2];
						float edPointY = thisPoints[3];
						double endAngle = MapPainter.getInstance2().computeAngle(stPointX,
								stPointY, edPointX, edPointY);
						// The rectangle's orientation is frozen at press time; during the drag
						// only the edge lengths change along these two directions.
						this.baseAngle = endAngle;
						this.handleAngle = this.baseAngle + Math.PI / 2;
					}else {
						// 判断有没有选择到旋转点上
						float rChangePtX = (points[2] - startPtX) * scaleX + sX;
						float rChangePtY = (points[3] - startPtY) * scaleY + sY;
						if (MapPainter.getInstance2().distance(rChangePtX, rChangePtY, touchX, touchY) < this.hitRadius) {
							mode = MODE_ROTATE;
							float[] thisPoints = selected.getPath();
							float stPointX = thisPoints[0];
							float stPointY = thisPoints[1];
							float edPointX = thisPoints[2];
							float edPointY = thisPoints[3];
							float ctPointX = thisPoints[4];
							float ctPointY = thisPoints[5];
							// Corners 0 and 4 are diagonal opposites, so their midpoint is the
							// rectangle's centre.
							this.centerX = (ctPointX + stPointX) / 2.0f;
							this.centerY = (ctPointY + stPointY) / 2.0f;
							this.radius = (float) MapPainter.getInstance2().distance(edPointX, 
									edPointY, this.centerX, this.centerY);
							this.arcStartAngle = MapPainter.getInstance2().computeAngle(this.centerX, 
									this.centerY, stPointX, stPointY);
							this.baseAngle = MapPainter.getInstance2().computeAngle(this.centerX, 
									this.centerY, edPointX, edPointY);
							// Corners 4 and 6 are stored as the points opposite 0 and 2 through
							// the centre, so rotating all four angles by the same amount keeps the
							// shape rigid.
							this.arcEndAngle = this.arcStartAngle + Math.PI;
							this.handleAngle = this.baseAngle + Math.PI;
						}else {
							// 判断有没有选择到起点上
							float stPtX = (points[0] - startPtX) * scaleX + sX;
							float stPtY = (points[1] - startPtY) * scaleY + sY;
							if (MapPainter.getInstance2().distance(stPtX, stPtY, touchX, touchY) < this.hitRadius) {
								mode = MODE_PAN;
							}else {
								float drawTouchX = (touchX - sX) / scaleX;
								float drawTouchY = (touchY - sY) / scaleY;
								boolean hit = hitTest(selected, drawTouchX, drawTouchY);
								if (hit) {
									mode = MODE_PAN_FIGURE;
									this.dragStartPoints = selected.copyPath();
								}
							}
						}
					}
				}
			}
			
			this.mode = mode;
			// Nothing on the current figure was hit, so other figures are tried; a hit there
			// selects that figure and starts dragging it at once.
			if (this.mode == MODE_NONE) {
				// 判断有没有点到其它的测量图形上
				LocationZone lz = findHitFigure(this.downX, this.downY);
				if (lz != null) {
					this.dragStartPoints = lz.copyPath();
					this.mode = MODE_PAN_FIGURE;
					this.selected = true;
					mapState.location = lz;
				}else {
					this.selected = false;
					// A touch on empty map clears the selection.
					mapState.location = null;
				}
			}else {
				this.selected = true;
			}

			v.invalidate();

			// Marks the map as animating for the whole gesture on a selected figure; ACTION_UP and
			// ACTION_CANCEL clear it.
			if (this.selected) {
				MapListener listener = mapState.listener;
				if (listener != null) {
					listener.setAnimating(true);
				}
			}
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			if (this.mode == MODE_PAN_FIGURE) {
				// 移动测量图形
				float[] touchPoint = getTouchPoint(v, event);
				float touchX = touchPoint[0];
				float touchY = touchPoint[1];

				MapState mapState = this.delegate.getMapState();
				LocationZone lz = mapState.location;
				if (lz != null) {
					float[] curValues = mapState.getMatrixValues(false);
					float scaleX = curValues[Matrix.MSCALE_X];
					float scaleY = curValues[Matrix.MSCALE_Y];
					// The finger's screen displacement from the press point is divided by the
					// scale to get map units. For example, a 40 px drag at scale 2 moves the
					// figure 20 map units.
					float xOffset = this.downX - touchX;
					float yOffset = this.downY - touchY;
					xOffset /= scaleX;
					yOffset /= scaleY;
					
					float[] tmp;
					// The buffer size matches the figure type, so applyPoints copies 4 values for
					// a line and 8 for a rectangle.
					tmp = lz.type == 0 ? getLinePoints() : getPoints();
					
					// Offsets are applied to the press-time copy instead of the current path, so
					// rejected steps and rounding do not build up during the drag.
					tmp[0] = this.dragStartPoints[0] - xOffset;
					tmp[1] = this.dragStartPoints[1] - yOffset;
					tmp[2] = this.dragStartPoints[2] - xOffset;
					tmp[3] = this.dragStartPoints[3] - yOffset;
					if (lz.type != 0) {
						tmp[4] = this.dragStartPoints[4] - xOffset;
						tmp[5] = this.dragStartPoints[5] - yOffset;
						tmp[6] = this.dragStartPoints[6] - xOffset;
						tmp[7] = this.dragStartPoints[7] - yOffset;
					}
					applyPoints(tmp);
				}

				v.invalidate();
			}else if (this.mode == MODE_ROTATE) {
				// 进行旋转
				float[] touchPoint = getTouchPoint(v, event);
				float touchX = touchPoint[0];
				float touchY = touchPoint[1];
				
				MapState mapState = this.delegate.getMapState();
				MapBean bean = mapState.mapInfo;
				int panX = mapState.panX;
				int panY = mapState.panY;
				LocationZone selected = mapState.location;
				if (selected != null) {
					float[] curValues = mapState.getMatrixValues(false);
					float sX = curValues[Matrix.MTRANS_X];
					float sY = curValues[Matrix.MTRANS_Y];
					float scaleX = curValues[Matrix.MSCALE_X];
					float scaleY = curValues[Matrix.MSCALE_Y];
					// Converts the touch to absolute map coordinates: undo translation and scale,
					// then add the pan offset.
					float drawTouchX = ((touchX - sX) / scaleX) + panX;
					float drawTouchY = ((touchY - sY) / scaleY) + panY;

					double tmpAngle = MapPainter.getInstance2().computeAngle(this.centerX, 
							this.centerY, drawTouchX, drawTouchY);
					// The change in the touch's angle around the centre since the press, measured
					// against the rotate handle's original angle, so the handle follows the
					// finger. For example, baseAngle 0 and a finger at π/2 rotate every corner a
					// quarter turn.
					double rotAngle = tmpAngle - this.baseAngle;

					float[] tmp = getPoints();
					tmp[0] = (float) (this.centerX + this.radius * Math.cos(this.arcStartAngle + rotAngle));
					tmp[1] = (float) (this.centerY + this.radius * Math.sin(this.arcStartAngle + rotAngle));
					tmp[2] = (float) (this.centerX + this.radius * Math.cos(this.baseAngle + rotAngle));
					tmp[3] = (float) (this.centerY + this.radius * Math.sin(this.baseAngle + rotAngle));
					tmp[4] = (float) (this.centerX + this.radius * Math.cos(this.arcEndAngle + rotAngle));
					tmp[5] = (float) (this.centerY + this.radius * Math.sin(this.arcEndAngle + rotAngle));
					tmp[6] = (float) (this.centerX + this.radius * Math.cos(this.handleAngle + rotAngle));
					tmp[7] = (float) (this.centerY + this.radius * Math.sin(this.handleAngle + rotAngle));
					
					applyPoints(tmp);
				}
				
				v.invalidate();
			}else if (this.mode == MODE_ADJUST_EDGE) {
				// 调整矩形两条边的长度
				float[] touchPoint = getTouchPoint(v, event);
				float touchX = touchPoint[0];
				float touchY = touchPoint[1];
				
				MapState mapState = this.delegate.getMapState();
				MapBean bean = mapState.mapInfo;
				int panX = mapState.panX;
				int panY = mapState.panY;
				LocationZone selected = mapState.location;
				if (selected != null) {
					float[] curValues = mapState.getMatrixValues(false);
					float sX = curValues[Matrix.MTRANS_X];
					float sY = curValues[Matrix.MTRANS_Y];
					float scaleX = curValues[Matrix.MSCALE_X];
					float scaleY = curValues[Matrix.MSCALE_Y];
					float drawTouchX = ((touchX - sX) / scaleX) + panX;
					float drawTouchY = ((touchY - sY) / scaleY) + panY;

					// 以开始拖拽时的起点为基准
					float stPointX = this.dragStartPoints[0];
					float stPointY = this.dragStartPoints[1];
					
					// The touch direction is measured relative to the base edge, so cos and sin
					// below split the touch vector into its base-edge and side-edge components.
					double touchAngle = MapPainter.getInstance2().computeAngle(stPointX, stPointY, 
							drawTouchX, drawTouchY) - this.baseAngle;
					double tLen = MapPainter.getInstance2().distance(stPointX, stPointY, drawTouchX, drawTouchY);
					// 把触摸点分解到两条边的方向上
					double baseLen = Math.cos(touchAngle) * tLen;
					double sideLen = tLen * Math.sin(touchAngle);
					
					// Both lengths are clamped to 10–160 map units; a negative component (finger
					// behind the start corner) clamps to 10, so the rectangle cannot flip over.
					double minLen = 10;

					if (baseLen < minLen) {
						baseLen = minLen;
					}else {
						double maxLen = 160;
						if (baseLen > maxLen) {
							baseLen = maxLen;
						}
					}
					if (sideLen < minLen) {
						sideLen = minLen;
					}else {
						double maxLen = 160;
						if (sideLen > maxLen) {
							sideLen = maxLen;
						}
					}
					
					float[] tmp = getPoints();
					tmp[0] = stPointX;
					tmp[1] = stPointY;
					tmp[2] = (float) (stPointX + Math.cos(this.baseAngle) * baseLen);
					tmp[3] = (float) (stPointY + baseLen * Math.sin(this.baseAngle));

					// Corner 6 is the start plus the side edge, and corner 4 is corner 2 plus the
					// same side edge, so the result stays a rectangle with its original
					// orientation.
					tmp[6] = (float) (stPointX + Math.cos(this.handleAngle) * sideLen);
					tmp[7] = (float) (stPointY + Math.sin(this.handleAngle) * sideLen);
					
					tmp[4] = (float) (tmp[2] + Math.cos(this.handleAngle) * sideLen);
					tmp[5] = (float) (tmp[3] + sideLen * Math.sin(this.handleAngle));
					applyPoints(tmp);
				}
				
				v.invalidate();
			}else if (this.mode == MODE_ADJUST_LINE) {
				// 调整线性测量
				float[] touchPoint = getTouchPoint(v, event);
				float touchX = touchPoint[0];
				float touchY = touchPoint[1];
				
				MapState mapState = this.delegate.getMapState();
				MapBean bean = mapState.mapInfo;
				int panX = mapState.panX;
				int panY = mapState.panY;
				LocationZone selected = mapState.location;
				if (selected != null) {
					float[] curValues = mapState.getMatrixValues(false);
					float sX = curValues[Matrix.MTRANS_X];
					float sY = curValues[Matrix.MTRANS_Y];
					float scaleX = curValues[Matrix.MSCALE_X];
					float scaleY = curValues[Matrix.MSCALE_Y];
					float drawTouchX = ((touchX - sX) / scaleX) + panX;
					float drawTouchY = ((touchY - sY) / scaleY) + panY;

					float stPointX = this.dragStartPoints[0];
					float stPointY = this.dragStartPoints[1];
					
					double tLen = MapPainter.getInstance2().distance(stPointX, stPointY, drawTouchX, drawTouchY);
					
					double minLen = 10;
					double maxLen = 160;

					// The length is clamped to 10–160 map units while the direction to the finger
					// is kept. For example, a touch 200 units away places the end 160 units out
					// along the same angle.
					if (tLen < minLen) {
						tLen = minLen;
						double angle = MapPainter.getInstance2().computeAngle(stPointX, stPointY, 
																	 drawTouchX, drawTouchY);
						drawTouchX = (float) (stPointX + tLen * Math.cos(angle));
						drawTouchY = (float) (stPointY + tLen * Math.sin(angle));
					}else if (tLen > maxLen) {
						tLen = maxLen;
						double angle = MapPainter.getInstance2().computeAngle(stPointX, stPointY, 
																	 drawTouchX, drawTouchY);
						drawTouchX = (float) (stPointX + tLen * Math.cos(angle));
						drawTouchY = (float) (stPointY + tLen * Math.sin(angle));
					}
					
					float[] tmp = getLinePoints();
					tmp[0] = stPointX;
					// The start point is taken from the press-time copy, so only the end point
					// moves.
					tmp[1] = this.dragStartPoints[1];
					tmp[2] = drawTouchX;
					tmp[3] = drawTouchY;
					applyPoints(tmp);
				}
				
				v.invalidate();
			}
		}
			break;
		case MotionEvent.ACTION_UP: {
			// A press on the start handle deletes the figure only when the finger moved no more
			// than touchSlop pixels; longer drags just fall through to the listener call.
			if (this.mode == MODE_PAN) {
				float[] touchPoint = getTouchPoint(v, event);
				float touchX = touchPoint[0];
				float touchY = touchPoint[1];
				
				MapState mapState = this.delegate.getMapState();
				LocationZone lz = mapState.location;
				if (lz != null) {
					double distance = MapPainter.getInstance2().distance(downX, downY, touchX, touchY);
					if (!(distance > touchSlop)) {	// 这只是一次单击
						mapState.location = null;
						// Removes the zone from the map's zone list and clears the selection, so
						// it is neither drawn nor hit-tested again.
						mapState.mapInfo.getForbiddenZones().remove(lz);
					}
					
					MapListener ll = mapState.listener;
					if (ll != null) {
						ll.clearMap();
					}
				}
				
				v.invalidate();
			}else if (this.mode == MODE_PAN_FIGURE || this.mode == MODE_ROTATE ||
					  this.mode == MODE_ADJUST_EDGE || this.mode == MODE_ADJUST_LINE) {
				MapState mapState = this.delegate.getMapState();
				// After an edit, the figure is checked against the tile bitmap, and the listener
				// is told the figure's type only when isChargeHit reports a hit; the check is
				// skipped if no bitmap is available.
				Bitmap mapBmp = mapState.getTileBitmap();
				if (mapBmp != null) {
					MapListener ll = mapState.listener;
					if (ll != null) {
						LocationZone lz = mapState.location;
						if (lz != null) {
							MapPainter mapPainter = MapPainter.getInstance2();
							if (mapPainter.isChargeHit(lz, mapState.mapInfo, mapBmp)) {
								ll.setTileType(lz.type);
							}
						}
					}
				}
			}
			
			// Runs for every release regardless of mode and pairs with the setAnimating(true) on
			// ACTION_DOWN; the mode itself is left as is until the next press.
			MapListener ll = this.delegate.getMapState().listener;
			if (ll != null) {
				ll.setAnimating(false);
			}
		}
			break;
		case MotionEvent.ACTION_CANCEL: {
			// A cancelled gesture drops the current mode so later moves do nothing, but the
			// selection is kept.
			this.mode = MODE_NONE;
			MapListener ll = this.delegate.getMapState().listener;
			if (ll != null) {
				ll.setAnimating(false);
			}
		}
			break;
		default:
			break;
		}
		
		// Events are consumed while a figure is selected; otherwise the base overlay handles them,
		// for example so the map itself can be panned.
		return this.selected || super.onTouch(v, event);
	}

	/**
	 * 从上往下查找指定屏幕坐标点中的测量图形，当前选中的除外
	 */
	private LocationZone findHitFigure(float x, float y) {
		MapState mapState = this.delegate.getMapState();
		// Iterates from the end of the list backwards, so a later entry wins when figures overlap,
		// and skips the current selection, which the caller has already tested.
		List<?> zones = mapState.mapInfo.getForbiddenZones();
		int size = zones.size();
		if (size != 0) {
			float[] curValues = mapState.getMatrixValues(false);
			float sX = curValues[Matrix.MTRANS_X];
			float sY = curValues[Matrix.MTRANS_Y];
			float scaleX = curValues[Matrix.MSCALE_X];
			float scaleY = curValues[Matrix.MSCALE_Y];
			// Screen coordinates become coordinates relative to the pan origin, the form hitTest
			// expects.
			float drawTouchX = (x - sX) / scaleX;
			float drawTouchY = (y - sY) / scaleY;
			LocationZone current = mapState.location;
			for (int t = size - 1; t >= 0; t--) {
				LocationZone lz = (LocationZone) zones.get(t);
				if (lz != current && hitTest(lz, drawTouchX, drawTouchY)) {
					return lz;
				}
			}
		}
		
		return null;
	}

	/**
	 * Lazily created 4-value buffer for line edits, kept separate from the 8-value rectangle
	 * buffer so applyPoints copies exactly a line's four values.
	 */
	private float[] getLinePoints() {
		if (this.linePoints == null) {
			this.linePoints = new float[4];
		}
		
		return this.linePoints;
	}
}
