/*
 * Hosts a set of draggable, resizable rectangular regions inside a RelativeLayout and reports
 * their bounds as point lists or rectangles. addLayout wraps caller content in an inflated shell
 * (background, delete button, size label), places the shell in a MoveLayout, sizes and positions
 * it through LayoutParams margins, and records it in moveLayoutList; addImageLayout does the same
 * for a bare 64x64 px image. Each region then moves and resizes itself through MoveLayout's touch
 * handling, and the getFour* methods read the bounds MoveLayout keeps. init must run before any
 * add, as each constructor ensures, because it creates the list.
 */
package com.quatator.robotlife.widget.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DrawSquareBean;
import com.quatator.robotlife.uitils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for MoveLayout regions; position comes from each child's left and top margins.
 */
public class DragView extends RelativeLayout {

    /**
     * Raw-typed list of every MoveLayout added, in insertion order; created in init, shrunk by
     * removeMoveLayout and clearLayouts, and exposed typed through getMoveLayoutList.
     */
    public List moveLayoutList;
    public Context context;

    public int lineOffset = 0;
    public int gapOffset = 0;
    /**
     * Id for the next region; each add takes the current value and increments it, and clearLayouts
     * does not reset it, so ids keep rising across clears.
     */
    public int nextLayoutId = 0;

    public int defaultWidth = 140;
    public int defaultHeight = 200;
    /**
     * Inner content minimum in px; MoveLayout's setters and addLayout both add the shell padding
     * to it.
     */
    public int minLayoutSize = 95;
    public Matrix moveLayoutMatrix = new Matrix();
    /**
     * Read only while a region is being built, so changing it later leaves existing regions as
     * they were.
     */
    public boolean showDelIcon = true;

    /**
     * 从布局文件添加区域
     *
     * @param init             布局文件
     * @param layout_left      左坐标
     * @param layout_top       上坐标
     * @param layout_right     右坐标
     * @param layout_bottom    下坐标
     * @param layout_canscale  能否缩放
     * @param layout_canmove   能否移动
     * @param mowinBackground  区域样式（0 为默认样式，其他为另一种样式）
     * @param mappingFactor    缩放因子(用于计算尺寸显示)
     */
    public void addLayoutFromResource(int init, int layout_left, int layout_top,
                                      int layout_right, int layout_bottom,
                                      boolean layout_canscale, boolean layout_canmove,
                                      int mowinBackground, float mappingFactor) {
        // 从布局文件加载区域内容 View
        View areaContent = LayoutInflater.from(context).inflate(init, null);
        // 传给重载方法处理
        addLayout(areaContent, layout_left, layout_top, layout_right, layout_bottom,
                layout_canscale, layout_canmove, mowinBackground, mappingFactor);
    }

    /**
     * 核心构建方法(把区域内容放入外壳布局后添加进来)
     *
     * @param areaContent      区域内容视图
     * @param layout_left      左坐标
     * @param layout_top       上坐标
     * @param layout_right     右坐标
     * @param layout_bottom    下坐标
     * @param layout_canscale  能否缩放
     * @param layout_canmove   能否移动
     * @param mowinBackground  区域样式（0 为默认样式，其他为另一种样式）
     * @param mappingFactor    缩放因子(用于计算尺寸显示)
     */
    public void addLayout(View areaContent, int layout_left, int layout_top,
                          int layout_right, int layout_bottom,
                          boolean layout_canscale, boolean layout_canmove,
                          int mowinBackground, float mappingFactor) {
        // 1、创建可交互的 MoveLayout 容器
        MoveLayout moveLayout = new MoveLayout(context);
        // MoveLayout divides pixel sizes by this factor when it formats the size label.
        moveLayout.setScale(mappingFactor);
        moveLayout.setClickable(true);
        // MoveLayout adds the same dp offsets inside these setters, so its resize floor matches
        // the TEST_VIEW_MIN values computed below.
        moveLayout.setMinHeight(minLayoutSize);
        moveLayout.setMinWidth(minLayoutSize);

        // 2、计算最小高度和宽度
        // min = 内容框min值 + 上内边距值 + 顶部图标高度 + 底部文本高度
        int TEST_VIEW_MINHEIGHT = minLayoutSize + UIUtils.dpToPx(20) + UIUtils.dpToPx(4) + UIUtils.dpToPx(24);
        // min = 内容框min值 + 左内边距值 + 右内边距值
        int TEST_VIEW_MINWIDTH = minLayoutSize + UIUtils.dpToPx(10) + UIUtils.dpToPx(10);

        // 设置初始化的区域尺寸
        int width = layout_right - layout_left;
        // Worked example at density 2 (1dp = 2px): min width = 95+20+20 = 135 and min height =
        // 95+40+8+48 = 191, so left 100, right 200 (width 100) is widened to 135; left and top are
        // kept and only the size grows.
        int height = layout_bottom - layout_top;

        // 尺寸不得小于最小值
        if (width < TEST_VIEW_MINWIDTH) {
            width = TEST_VIEW_MINWIDTH;
        }
        if (height < TEST_VIEW_MINHEIGHT) {
            height = TEST_VIEW_MINHEIGHT;
        }

        // 设置初始化位置
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(width, height);
        // Only left and top margins are used; MoveLayout replaces these params with new ones on
        // every drag.
        layoutParams.setMargins(layout_left, layout_top, 0, 0);
        moveLayout.setLayoutParams(layoutParams);

        // 3.加载外壳view
        View view = LayoutInflater.from(context).inflate(R.layout.Q0, null);

        // The same container id is looked up again before the content is added, so background and
        // content host are one LinearLayout.
        LinearLayout region_areaContainer = view.findViewById(R.id.d);
        ImageView im_bigorsamll = view.findViewById(R.id.x2);

        //4、根据 mowinBackground 决定背景和图标
        if (mowinBackground == 0) {
            // Default style: ColorUtils chooses one of three drawables and one of three icons; any
            // nonzero style uses one fixed pair.
            region_areaContainer.setBackground(ColorUtils.pickDrawableByAppType(getResources().getDrawable(R.drawable.v),
                    getResources().getDrawable(R.drawable.w),
                    getResources().getDrawable(R.drawable.x)));
            im_bigorsamll.setImageResource(ColorUtils.pickResIdByAppType(
                    R.mipmap.j,
                    R.mipmap.l,
                    R.mipmap.m));
        } else {
            region_areaContainer.setBackground(getResources().getDrawable(R.drawable.y));
            im_bigorsamll.setImageResource(R.mipmap.k);
        }
        // MoveLayout keeps this reference to the corner icon.
        moveLayout.setIm_bigorsamll(im_bigorsamll);


        // 5、删除按钮
        TextView textView = view.findViewById(R.id.Y2);
        // getMid_Layout_Top reads this button's height, so it must be set before the region's
        // bounds are queried.
        moveLayout.setDel_layout_textview(textView);
        if (showDelIcon) {
            textView.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the views' space, so the content offsets used by
            // the bounds getters stay valid.
            im_bigorsamll.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(INVISIBLE);
            im_bigorsamll.setVisibility(INVISIBLE);
        }
        // 点击删除按钮移除该区域
        textView.setOnClickListener(
                (v) -> removeMoveLayout(moveLayout, v)
        );


        // 6、显示尺寸的文本
        TextView area = view.findViewById(R.id.A2);
        // MoveLayout writes the size text here in each onLayout, and getMid_Layout_Bottom reads
        // its height.
        moveLayout.setAreaTextview(area);

        //7、把子布局添加到容器里面
        LinearLayout linearLayout = view.findViewById(R.id.d);
        // The content is wrapped at its own size inside the padded container.
        linearLayout.addView(areaContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        moveLayout.addView(view);

        //8、扫尾操作
        moveLayout.setCanScale(layout_canscale);
        moveLayout.setCanMove(layout_canmove);
        // The post-increment gives the first region id 0, the next 1, and so on.
        moveLayout.setLayout_id(nextLayoutId++);

        //9、添加到容器和列表
        addView(moveLayout);
        // List order matches add order, which the getFour* results follow.
        moveLayoutList.add(moveLayout);
    }

    /**
     * Adds an image as a movable item with no shell, no minimum size and no delete button;
     * canScale and canMove control its touch handling as for regions.
     */
    public void addImageLayout(ImageView image, int left, int top,
                               boolean canScale, boolean canMove, float mappingFactor) {
        MoveLayout layout = new MoveLayout(context);
        layout.setClickable(true);
        layout.setScale(mappingFactor);

        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Fixed 64x64 px, replacing the WRAP_CONTENT values passed to the constructor.
        params.width = 64;
        params.height = 64;
        params.setMargins(left, top, 0, 0);

        layout.setLayoutParams(params);
        layout.addView(image);

        layout.setCanScale(canScale);
        layout.setCanMove(canMove);
        layout.setLayout_id(nextLayoutId++);

        addView(layout);
        moveLayoutList.add(layout);
    }

    /**
     * Called from every constructor; without it the list is null and each add fails.
     */
    public final void init(Context context, DragView dragView) {
        this.context = context;
        moveLayoutList = new ArrayList<>();
    }

    /**
     * 移除单个区域布局
     *
     * @param moveLayout 要移除的区域
     * @param v          被点击的删除按钮
     */
    public final void removeMoveLayout(MoveLayout moveLayout, View v) {
        // Detaches the view and drops it from the list; the view argument is not used.
        removeView(moveLayout);
        moveLayoutList.remove(moveLayout);
    }

    /**
     * 清除方法，清除所有创建的区域布局
     */
    public void clearLayouts() {
        // The list is null only before init, so the check guards calls made that early.
        if (moveLayoutList != null) {
            moveLayoutList.clear();
        }
        // Removes every child of this view, not only the listed regions.
        removeAllViews();
    }

    /**
     * For each region, the content area's four corners clockwise from top-left: left and right
     * inset by 10dp, top and bottom from the MoveLayout mid getters. Example at density 2: bounds
     * 0,0,300,400 give (20,48),(280,48),(280,352),(20,352). Bounds are zero until a region's first
     * layout.
     */
    public List<List<int[]>> getFourLocation() {
        List<List<int[]>> list = new ArrayList();

        if (getMoveLayoutList() != null) {
            int size = getMoveLayoutList().size();
            for (int i = 0; i < size; ++i) {
                List<int[]> pointList = new ArrayList<>();

                int[] p1 = new int[2];
                int[] p2 = new int[2];
                int[] p3 = new int[2];
                int[] p4 = new int[2];

                MoveLayout moveLayout = getMoveLayoutList().get(i);
                p1[0] = moveLayout.getMin_Layout_Left();
                p1[1] = moveLayout.getMid_Layout_Top();
                pointList.add(p1);
                p2[0] = moveLayout.getMin_Layout_Right();
                p2[1] = moveLayout.getMid_Layout_Top();
                pointList.add(p2);
                p3[0] = moveLayout.getMin_Layout_Right();
                p3[1] = moveLayout.getMid_Layout_Bottom();
                pointList.add(p3);
                p4[0] = moveLayout.getMin_Layout_Left();
                p4[1] = moveLayout.getMid_Layout_Bottom();
                pointList.add(p4);
                list.add(pointList);
            }
        }
        return list;
    }

    /**
     * The same inset bounds as getFourLocation, as one DrawSquareBean per region in the order
     * left, top, right, bottom.
     */
    public List<DrawSquareBean> getFourPointLocation() {
        List<DrawSquareBean> rectList = new ArrayList<>();

        if (getMoveLayoutList() != null) {
            int size = getMoveLayoutList().size();
            for (int i = 0; i < size; i++) {
                MoveLayout moveLayout = getMoveLayoutList().get(i);
                rectList.add(new DrawSquareBean(
                        moveLayout.getMin_Layout_Left(),
                        moveLayout.getMid_Layout_Top(),
                        moveLayout.getMin_Layout_Right(),
                        moveLayout.getMid_Layout_Bottom()
                ));
            }
        }
        return rectList;
    }

    /**
     * Like getFourLocation, but x uses the unpadded left edge and the right edge minus a fixed 30
     * px, while y keeps the content top and bottom.
     */
    public List<List<int[]>> getFourlocation() {
        List<List<int[]>> list = new ArrayList();

        if (getMoveLayoutList() != null) {
            int size = getMoveLayoutList().size();
            for (int i = 0; i < size; ++i) {
                List<int[]> pointList = new ArrayList();
                int[] point_1 = new int[2];
                int[] point_2 = new int[2];
                int[] point_3 = new int[2];
                int[] point_4 = new int[2];

                MoveLayout moveLayout = getMoveLayoutList().get(i);
                point_1[0] = moveLayout.getLayout_Left();
                point_1[1] = moveLayout.getMid_Layout_Top();
                pointList.add(point_1);
                point_2[0] = moveLayout.getLayout_Right() - 30;
                point_2[1] = moveLayout.getMid_Layout_Top();
                pointList.add(point_2);
                point_3[0] = moveLayout.getLayout_Right() - 30;
                point_3[1] = moveLayout.getMid_Layout_Bottom();
                pointList.add(point_3);
                point_4[0] = moveLayout.getLayout_Left();
                point_4[1] = moveLayout.getMid_Layout_Bottom();
                pointList.add(point_4);
                list.add(pointList);
            }
        }
        return list;
    }

    public DragView(Context context) {
        super(context);
        init(context, this);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, this);
    }


    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Returns the live list, so callers see later adds and removals.
     */
    public List<MoveLayout> getMoveLayoutList() {
        return moveLayoutList;
    }

    public Matrix getMoveLayoutMatrix() {
        return moveLayoutMatrix;
    }

    public void setShowDelIcon(boolean isShow) {
        this.showDelIcon = isShow;
    }
}
