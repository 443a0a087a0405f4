package com.quatator.robotlife.widget.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;

import java.util.Locale;

/**
 * A box that can be moved and resized. layoutLeft..layoutBottom hold its working bounds in parent
 * px, and each drag writes them back as width, height and left/top margins.
 */
public class MoveLayout extends RelativeLayout {

    public int layoutLeft;
    public int layoutTop;
    public int layoutRight;
    public int layoutBottom;
    public int screenHeight;
    public int screenWidth;

    /**
     * 20 means resize and 25 means move; the value is chosen on ACTION_DOWN. While it is still 0,
     * MOVE changes no bounds.
     */
    public int touchMode = 0;
    public int layoutId = 0;

    public int minSpan = 50;
    /**
     * These defaults apply only until setMinWidth/setMinHeight are called.
     */
    public int minWidth = 140;
    public int minHeight = 200;

    public int lastTouchY;
    public int lastTouchX;
    /**
     * Used as the divisor for the size text: px / scale * 0.05 gives metres. For example, 320 px /
     * 3.2 * 0.05 = 5.0.
     */
    public float scale = 3.2f;

    public Matrix moveLayoutMatrix = new Matrix();
    public TextView areaTextView;
    public ImageView imBigOrSmall;
    public TextView delLayoutTextView;
    public boolean canScale = true;
    public boolean canMove = true;
    public boolean touchedTop = false;
    public boolean touchedBottom = false;
    public boolean touchedLeft = false;
    public boolean touchedRight = false;

    public TextView getAreaTextview() {
        return areaTextView;
    }

    public void setAreaTextview(TextView area) {
        this.areaTextView = area;
    }

    public void setDel_layout_textview(TextView delLayoutTextView) {
        this.delLayoutTextView = delLayoutTextView;
    }

    public TextView getDel_layout_textview() {
        return delLayoutTextView;
    }

    public ImageView getIm_bigorsamll() {
        return imBigOrSmall;
    }

    public void setIm_bigorsamll(ImageView imBigOrSmall) {
        this.imBigOrSmall = imBigOrSmall;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    public void setLayout_id(int layout_id) {
        this.layoutId = layout_id;
    }

    public int getLayout_id() {
        return this.layoutId;
    }

    /**
     * 上坐标
     */
    public int getLayout_Top() {
        return this.layoutTop;
    }

    /**
     * 左坐标
     */
    public int getLayout_Left() {
        return this.layoutLeft;
    }

    /**
     * 右坐标
     */
    public int getLayout_Right() {
        return this.layoutRight;
    }

    /**
     * 下坐标
     */
    public int getLayout_Bottom() {
        return this.layoutBottom;
    }

    /**
     * 获取内容区的上边界（上坐标 + 顶部间距）
     */
    public int getMid_Layout_Top() {
        int topHeight = delLayoutTextView.getHeight();
        LogUtil.logError("删除按钮的高度 = " + topHeight);
        // The top inset is 20dp + 4dp = 24dp, the same values DragView uses for its minimum
        // height.
        return this.layoutTop + UIUtils.dpToPx(20) + UIUtils.dpToPx(4);
    }

    /**
     * 获取内容区的下边界（下坐标 - 底部文本高度）
     */
    public int getMid_Layout_Bottom() {
        int bottomHeight = areaTextView.getHeight();
        LogUtil.logError("面积控件的高度 = " + bottomHeight);
        return this.layoutBottom - UIUtils.dpToPx(24);
    }

    /**
     * 获取内容区的左边界（左坐标 + 左内边距）
     */
    public int getMin_Layout_Left() {
        return this.layoutLeft + UIUtils.dpToPx(10);
    }

    /**
     * 获取内容区的右边界（右坐标 - 右内边距）
     */
    public int getMin_Layout_Right() {
        return this.layoutRight - UIUtils.dpToPx(10);
    }


    /**
     * The argument is the bare content minimum and the stored value adds 48dp. Because the total
     * is rebuilt from the argument, repeated calls do not stack.
     */
    public void setMinHeight(int min_height) {
        // min_height = 内容框min值 + 顶部间距 + 底部文本高度
        int minHeight = min_height + UIUtils.dpToPx(20) + UIUtils.dpToPx(4) + UIUtils.dpToPx(24);
        this.minHeight = minHeight;
    }

    public void setMinWidth(int min_width) {
        // min_width = 内容框min值 + 左内边距值 + 右内边距值
        int minWidth = min_width + UIUtils.dpToPx(10) + UIUtils.dpToPx(10);
        this.minWidth = minWidth;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public Matrix getMoveLayoutMatrix() {
        return moveLayoutMatrix;
    }

    public void setMoveLayoutMatrix(Matrix moveLayoutMatrix) {
        this.moveLayoutMatrix = moveLayoutMatrix;
    }

    public MoveLayout(Context context) {
        super(context);
        initScreenSize();
    }

    public MoveLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScreenSize();
    }

    public MoveLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // All four values at zero means the bounds were never captured, so they are taken from the
        // first real layout position.
        if ((this.layoutLeft == 0) && (this.layoutRight == 0) && (this.layoutTop == 0) && (this.layoutBottom == 0)) {
            this.layoutLeft = getLeft();
            this.layoutRight = getRight();
            this.layoutTop = getTop();
            this.layoutBottom = getBottom();
        }
        // Only boxes built by DragView.addLayout have an area text view; image boxes skip the size
        // text.
        if (getAreaTextview() != null) {
            // 内容框 - 左右内边距
            int width = this.layoutRight - this.layoutLeft - UIUtils.dpToPx(10) - UIUtils.dpToPx(10);
            // 内容框 - 上下间距
            float height = this.layoutBottom - this.layoutTop - UIUtils.dpToPx(24) * 2;
            // Example: a 480 px height with scale 3.2 gives 480 / 3.2 * 0.05 = 7.5. A result at
            // 320 px wide would then read "5.0m x 7.5m".
            double scal_height = UIUtils.roundDouble(height / this.scale * 0.05, 1);
            double scal_width = UIUtils.roundDouble(width / this.scale * 0.05, 1);
            getAreaTextview().setText(String.format(Locale.CHINA, "%sm x %sm", scal_width, scal_height));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Bounds are re-read from the actual position on each press, because layout may have moved
        // the view since the last drag.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.layoutLeft = getLeft();
            this.layoutRight = getRight();
            this.layoutTop = getTop();
            this.layoutBottom = getBottom();

            // Raw screen coordinates are used for deltas. Local coordinates would shift as the
            // view itself moves under the finger.
            lastTouchY = (int) event.getRawY();
            lastTouchX = (int) event.getRawX();

            touchMode = resolveTouchMode((int) event.getX(), (int) event.getY());

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchedTop = false;
            touchedBottom = false;
            touchedLeft = false;
            touchedRight = false;

            // Re-runs onLayout so the size text reflects the final bounds.
            requestLayout();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE && canMove) {

            // Deltas are measured from the previous event, not from the press, so the last
            // position is updated on every move.
            int dx = (int) event.getRawX() - lastTouchX;
            int dy = (int) event.getRawY() - lastTouchY;
            lastTouchX = (int) event.getRawX();
            lastTouchY = (int) event.getRawY();

            switch (touchMode) {
                case 20: //缩放模式
                {
                    adjustRight(dx);
                    adjustBottom(dy);
                }
                break;

                case 25: //移动模式
                {
                    translateBounds(dx, dy);
                }
                break;
            }

            int layout_width = this.layoutRight - this.layoutLeft;
            int layout_height = this.layoutBottom - this.layoutTop;

            // New params on every move. The left/top margins carry the position within the parent.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layout_width, layout_height);
            layoutParams.setMargins(this.layoutLeft, this.layoutTop, 0, 0);

            setLayoutParams(layoutParams);

            Log.e("MoveLayout", "矩形：宽：" + layout_width + "，高：" + layout_height +
                    "，控件：layout_Left = " + layoutLeft + "，layout_Top = " + layoutTop + "，layout_Right = " + layoutRight + "，layout_Bottom = " + layoutBottom);
        }
        return super.onTouchEvent(event);
    }

    public final void initScreenSize() {
        // 屏幕高度减去底部预留的 40 像素
        screenHeight = getResources().getDisplayMetrics().heightPixels - 40;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    // 按下位置在右下角缩放区域时返回缩放模式（20），否则为移动模式（25）
    public final int resolveTouchMode(int x, int y) {
        int width = this.getWidth();
        int height = this.getHeight();

        if (!this.canScale) {
            return 25;
        }

        // The hit zone is exclusive: x in (w-25dp, w-3dp) and y in (h-36dp, h-15dp). At 2 px per
        // dp, a 300x400 box accepts x 251–293 and y 329–369.
        if (x > (width - UIUtils.dpToPx(25)) && x < (width - UIUtils.dpToPx(3))
                && y < (height - UIUtils.dpToPx(15)) && y > (height - UIUtils.dpToPx(36))) {
            this.requestLayout();
            return 20;
        }
        return 25;
    }

    //移动方法
    public void translateBounds(int offsetX, int offsetY) {
        // Starts from the view's current position, not the stored bounds. Each clamp shifts the
        // opposite edge by the same amount, so the size is kept; a box wider than the screen ends
        // with the right clamp winning and left below 0.
        int newLeft = getLeft() + offsetX;
        int newTop = getTop() + offsetY;
        int newRight = getRight() + offsetX;
        int newBottom = getBottom() + offsetY;

        //防止越界
        if (newLeft < 0) {
            newLeft = 0;
            newRight = getWidth();
        }
        if (newRight > screenWidth) {
            newRight = screenWidth;
            newLeft = screenWidth - getWidth();
        }
        if (newTop < 0) {
            newTop = 0;
            newBottom = getHeight();
        }
        if (newBottom > screenHeight) {
            newBottom = screenHeight;
            newTop = screenHeight - getHeight();
        }

        layoutLeft = newLeft;
        layoutTop = newTop;
        layoutRight = newRight;
        layoutBottom = newBottom;
    }

    //缩放方法
    public final void adjustRight(int deltaX) {
        // The screen clamp runs before the minimum-width clamp, so the minimum wins and the right
        // edge can pass screenWidth when the left edge is near it.
        layoutRight += deltaX;

        // 右边界不超出屏幕宽度
        int maxBottom = screenWidth;
        if (layoutRight > maxBottom) {
            layoutRight = maxBottom;
        }

        // 最小宽度限制
        int currentWidth = layoutRight - layoutLeft;
        int minW = minWidth;

        if (currentWidth < minW) {
            layoutRight = layoutLeft + minW;
        }

    }

    public final void adjustBottom(int deltaY) {
        // Same order as adjustRight: the minimum height can push the bottom past screenHeight.
        layoutBottom += deltaY;

        // 下边界不超出屏幕高度
        int maxBottom = screenHeight;
        if (layoutBottom > maxBottom) {
            layoutBottom = maxBottom;
        }

        // 最小高度限制
        int currentHeight = layoutBottom - layoutTop;
        int minH = minHeight;
        if (currentHeight < minH) {
            layoutBottom = layoutTop + minH;
        }

    }
}
