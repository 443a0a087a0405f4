/*
 * Slide-up panel that lists homes in a RecyclerView and reports the tapped one. showList toggles
 * it. When hidden, it builds or refreshes the adapter, sizes the list against a cap derived from
 * screen height and plays the show animation. When visible, it plays the hide animation instead.
 * Both animations move firstLayout along Y, are created once and reused, and the visibility of
 * this view and rootLayout follows them. Selecting a row starts a detail fetch for that home
 * through HomeManagerUtils, notifies Callback, then hides the panel.
 */
package com.quatator.robotlife.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.quatator.library.base.recyclerview.MultiItemTypeAdapter;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HomeInfoBean;
import com.quatator.robotlife.databinding.ViewHomeListBinding;
import com.quatator.robotlife.ui.home.add_or_update_home.AddOrUpdateHomeActivity;
import com.quatator.robotlife.ui.home.home_list.HomeListAdapter;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.iot.HomeManagerUtils;

import java.util.List;

public class HomeListView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Inflated in initView and attached to this view; every other method reads its children, and
     * the constructors make sure it exists before any of them run.
     */
    public ViewHomeListBinding binding;

    /**
     * Screen height in px, captured once in initView; showList reads the screen height again
     * itself rather than using this.
     */
    public int screenHeight;

    public HomeListAdapter adapter;

    /**
     * Optional listener; when null, an item click still fetches details and hides, but nobody is
     * notified.
     */
    public Callback callback;

    public Context context;

    public void setOnCallBack(Callback callback) {
        this.callback = callback;
    }

    /**
     * Loads details of the first home only; an empty list throws IndexOutOfBoundsException.
     */
    public void setData(List<HomeInfoBean> homes) {
        initHome(homes.get(0), false);
    }

    /**
     * position is not range-checked here and must lie within homes.
     */
    public void selectHome(List<HomeInfoBean> homes, int position) {
        initHome(homes.get(position), false);
    }

    public interface Callback {
        void onHomeSelected(HomeInfoBean bean);
    }

    public HomeListView(Context context) {
        this(context, null);
    }

    public HomeListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so initView runs once per instance and context is stored
     * before it is used.
     */
    public HomeListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void showList(List<HomeInfoBean> homes) {
        // The view stays VISIBLE until the hide animation ends, so a call during that animation
        // also lands here, and hide then does nothing because it is already running.
        if (getVisibility() == View.VISIBLE) {//隐藏
            hide();
        } else {
            // The adapter and its click listener are created on the first show only; later shows
            // just swap the data.
            if (adapter == null) {
                initAdapter(homes);
            } else {
                adapter.setData(homes);
            }
            // Each row is budgeted at 57 dp. For example, 10 homes need dp2px(570); on a 2000 px
            // screen the cap is 1500 px minus dp2px(145). The list gets a fixed height equal to
            // the cap only if dp2px(570) exceeds it, otherwise it wraps its content.
            int oneItemHeight = 57;
            int itemSize = homes.size();
            int currentRecyclerViewHeight = UIUtils.dp2px(itemSize * oneItemHeight);//当前需要的显示到RecyclerView的高度
            int maxHeight = (int) (ScreenUtils.getScreenHeight(context) * 0.75) - UIUtils.dp2px(145);
            LinearLayout.LayoutParams lp;//RecyclerView的params
            if (currentRecyclerViewHeight > maxHeight) {//列表总高度大于最大高度
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight);
                // A different image is shown when the list is clipped to the cap than when it
                // fits.
                binding.imageView.setImageResource(R.mipmap.w1);
            } else {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                binding.imageView.setImageResource(R.mipmap.P1);
            }
            // The margins are set on every show because the params object is recreated each time.
            lp.leftMargin = UIUtils.dp2px(16);
            lp.bottomMargin = UIUtils.dp2px(25);
            binding.recyclerView.setLayoutParams(lp);
            show();
        }
    }

    public final void initView() {
        // attachToParent is true, so the inflated layout becomes this view's child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.P1, this, true);
        binding.rootLayout.setOnClickListener(this);
        binding.button.setOnClickListener(this);
        binding.imageView.setOnClickListener(this);
        binding.secondLayout.setOnClickListener(this);

        ColorUtils.setButtonBackgroundByAppType(binding.button,
                R.drawable.N,
                R.drawable.O,
                R.drawable.P);
        // Replaces whatever params the parent gave with full width and wrap content, with
        // matchConstraintMaxHeight set to 75% of the screen height.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        screenHeight = ScreenUtils.getScreenHeight(context);
        params.matchConstraintMaxHeight = (int) (screenHeight * 0.75);
        setLayoutParams(params);
    }

    public void initHome(HomeInfoBean mHomeBean, boolean isNeedSwitch) {
        // The third-party home id is stored as a string; Long.parseLong throws
        // NumberFormatException if it is null or not numeric. Both callbacks only log, so the
        // panel itself does not change on the result.
        String tuyaHomeId = mHomeBean.getThird_home_id_tuya();
        HomeManagerUtils.getHomeDetail(Long.parseLong(tuyaHomeId),
                new HomeManagerUtils.InitHomeCallback() {
                    @Override
                    public void onSuccess(HomeBean response) {
                        LogUtil.logDebugTagged("HomeListView", "initHome-onSuccess:" + tuyaHomeId);
                    }

                    @Override
                    public void onError(String error) {
                        LogUtil.logDebugTagged("HomeListView", "initHome-onError:" + tuyaHomeId);
                    }
                });
    }

    public final void initAdapter(List<HomeInfoBean> homes) {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HomeListAdapter(context, R.layout.r1, homes, HomeListAdapter.MODE_VIEW);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position is looked up in the homes list passed to this initAdapter call, which
                // the listener keeps.
                HomeInfoBean bean = homes.get(position);
                // The detail fetch is started, the listener is told, then the panel slides away.
                initHome(bean, true);
                if (callback != null) {
                    callback.onHomeSelected(bean);
                }
                hide();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // ViewUtils.isValidClick gates both branches, so a click it rejects does nothing.
        if (ViewUtils.isValidClick(view)) {
            // These three ids only dismiss the panel; C opens AddOrUpdateHomeActivity with
            // argument 1 and also dismisses it.
            if (view.getId() == R.id.A5 || view.getId() == R.id.y3 || view.getId() == R.id.Q6) {
                hide();
            } else if (view.getId() == R.id.C) {
                AddOrUpdateHomeActivity.start(context, 1);
                hide();
            }
        }
    }

    public ValueAnimator hideAnimator;

    public ValueAnimator showAnimator;

    public void hide() {
        // Built lazily on the first hide, so the travel distance is rootLayout's measured height
        // at that moment and stays the same for later hides.
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(binding.firstLayout, TRANSLATION_Y, 0,
                    binding.rootLayout.getMeasuredHeight());
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only at the end are rootLayout and the panel set GONE, which is what lets
                    // showList take its show branch on the next call.
                    binding.rootLayout.setVisibility(GONE);
                    HomeListView.this.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // A hide already in progress is not restarted; a running show is ended first so
        // firstLayout jumps to 0 before sliding down.
        if (!hideAnimator.isRunning()) {
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.end();
            }
            hideAnimator.start();
        }
    }

    public final void show() {
        if (showAnimator == null) {
            // Slides firstLayout up from a fixed 1500 px offset to 0, whatever its height.
            showAnimator = ObjectAnimator.ofFloat(binding.firstLayout, TRANSLATION_Y, 1500, 0);
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Visibility is restored when the animation starts so the slide-in can be
                    // seen, since hide left both views GONE.
                    HomeListView.this.setVisibility(VISIBLE);
                    binding.rootLayout.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        showAnimator.start();
    }
}
