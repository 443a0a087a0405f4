/*
 * Shows a list of options for one setting, chosen by an integer type in the launching Intent, and
 * returns the picked SelectOptionBean to the caller. start adds the type, value and robot_type
 * extras and launches with request code 40003. onCreate registers observers, reads the extras and
 * asks SelectOptionViewModel to fill its options and title LiveData, which showOptions turns into
 * a SelectOptionAdapter. A tap either returns at once (types 3001 and 3004) or toggles the
 * selection. The overridden finish then decides which result, if any, goes back with result code
 * 40002. Type 3007 sends its result only through the submit button's confirm dialog.
 */
package com.quatator.robotlife.ui.device.select_option;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.recyclerview.MultiItemTypeAdapter;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.SelectOptionBean;
import com.quatator.robotlife.databinding.ActivitySelectOptionBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;

import java.util.List;

/**
 * 选择选项页面
 */
public class SelectOptionActivity extends BaseActivity {

    public ActivitySelectOptionBinding binding;
    public SelectOptionViewModel mViewModel;
    public int type; //上个界面传过来的类型
    public String value; //上个界面传过来的参数
    public int robotType;
    public SelectOptionAdapter adapter;
    /**
     * The option tapped last. It is null until the first tap, and the finish override sends no
     * result while it is null.
     */
    public SelectOptionBean selectedBean;


    /**
     * Callers handle the reply in onActivityResult for request 40003 and expect result code 40002,
     * with the "data" and "type" extras.
     */
    public static void start(Activity context, int type, int robotType, String extraParam) {
        Intent intent = new Intent(context, SelectOptionActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("value", extraParam);
        intent.putExtra("robot_type", robotType);
        context.startActivityForResult(intent, 40003);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p0);
        binding = DataBindingUtil.setContentView(this, R.layout.p0);
        binding.setLifecycleOwner(this);
        // NewInstanceFactory builds the view model through its public no-argument constructor.
        mViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SelectOptionViewModel.class);
        mViewModel.setContext(this);

        // Observers are registered before initData loads the options. LiveData keeps the latest
        // value and delivers it once the activity is started, and by then type and value have
        // already been read, which showOptions depends on.
        bindObservers();
        initData();
        initView();
    }

    @Override
    public void finish() {
        // Type 3007 sends no result from here. Its result is set only by the submit button, which
        // then calls finish and lands in this branch.
        if (type == 3007) {
            super.finish();
            return;
        }

        List<SelectOptionBean> list = mViewModel.options.getValue();

        if (null != selectedBean) {
            // Java groups this as (3005 and changed) or (3006 and changed). When no value was
            // passed in, equals(null) is false, so any selection counts as a change and the dialog
            // is shown.
            if (type == 3005 && ! selectedBean.getValue().equals(value) ||
                    type == 3006 && ! selectedBean.getValue().equals(value)) {
                NewConfimDialog dialog = new NewConfimDialog(mContext);
                dialog.setButtonStyle(R.drawable.G, Color.BLACK);
                dialog.showDialog(UIUtils.getStringRes(R.string.I4), "",
                        UIUtils.getStringRes(R.string.S8),
                        UIUtils.getStringRes(com.quatator.library.R.string.h), confirmed -> finishWithConfirm(confirmed));
                // Returns without closing the screen; the dialog's callback decides through
                // finishWithConfirm.
                return;
            }
        }

        // Builds one character per option from the checked flags, in list order. For example, with
        // the first and third of seven checked it gives "1010000". The string is stored in the
        // selected bean's param before the bean is returned.
        if (type == 3002) {//时间选择
            // At least one tap is needed. Without selectedBean no result is sent, even if options
            // were pre-checked from the incoming value.
            if (null != selectedBean && null != list) {
                String week = "";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        week += "1";
                    } else {
                        week += "0";
                    }
                }

                selectedBean.setParam(week);
                Intent intent = new Intent();
                intent.putExtra("data", selectedBean);
                intent.putExtra("type", type);
                setResult(40002, intent);
                super.finish();
            } else
                super.finish();
        } else {
            // All other types return the last tapped bean as it is, or no result if nothing was
            // tapped.
            if (null != selectedBean) {
                Intent intent = new Intent();
                intent.putExtra("data", selectedBean);
                intent.putExtra("type", type);
                setResult(40002, intent);
                super.finish();
            } else
                super.finish();
        }
    }

    /**
     * Calls super.finish directly, which skips the overridden finish and so does not show the
     * dialog a second time. Declining closes the screen without setting a result.
     */
    public final void finishWithConfirm(boolean confirmed) {
        if (confirmed) {        //确定
            Intent intent = new Intent();
            intent.putExtra("data", selectedBean);
            intent.putExtra("type", type);
            setResult(40002, intent);
        }
        super.finish();
    }

    private void initData() {
        Intent intent = getIntent();
        // Missing extras default to -1. No case in loadOptionsForType matches -1, so no options or
        // title are published.
        type = intent.getIntExtra("type", -1);
        robotType = intent.getIntExtra("robot_type", -1);
        value = intent.getStringExtra("value");


        mViewModel.loadOptionsForType(type, robotType);

        if (type == 3005) {
            binding.modeTipView.setVisibility(View.VISIBLE);

        }

        // Only type 3007 shows the submit area, because its finish path returns nothing on its
        // own.
        if (type == 3007) {
            binding.submitLayout.setVisibility(View.VISIBLE);
        } else {
            binding.submitLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        binding.submitButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                NewConfimDialog dialog = new NewConfimDialog(mContext);
                dialog.setButtonStyle(R.drawable.G, Color.BLACK);
                // The confirmed branch sets the result and then calls finish, which for type 3007
                // just closes the screen.
                dialog.showDialog(UIUtils.getStringRes(R.string.I4), "",
                        UIUtils.getStringRes(R.string.S8),
                        UIUtils.getStringRes(com.quatator.library.R.string.h),
                        confirmed -> {
                            if (confirmed) {
                                Intent intent = new Intent();

                                intent.putExtra("data", selectedBean);
                                intent.putExtra("type", type);
                                setResult(40002, intent);
                                finish();
                            }
                        });

            }
        });
    }

    private void bindObservers() {
        // 观察选项数据
        mViewModel.options.observe(this, options -> {
            showOptions(options);
        });

        // 观察标题
        mViewModel.title.observe(this, title -> {
            updateTitle(title);
        });
    }

    private void showOptions(List<SelectOptionBean> options) {
        if (type == 3002) {
            // A preset value is applied only when it is exactly seven characters long and there
            // are exactly seven options. Character i equal to "1" checks option i, so "0100001"
            // checks the second and seventh.
            if (! TextUtils.isEmpty(value) && value.length() == 7 && options.size() == 7) {
                for (int i = 0; i < options.size(); i++) {
                    if ("1".equals(value.substring(i, i + 1))) {
                        options.get(i).setChecked(true);
                    }
                }
            }
        }

        // The first delivery creates the adapter and its click listener. Later deliveries only
        // swap in the new data.
        if (null == adapter) {
            setupRecyclerView(options);
        } else {
            adapter.setData(options);
        }
        binding.LoadingLayout.showContent();
    }

    private void setupRecyclerView(List<SelectOptionBean> optionsList) {
        binding.optionList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the incoming value so the earlier choice is highlighted before any
        // tap.
        adapter = new SelectOptionAdapter(this, R.layout.F1, optionsList, value, type);
        binding.optionList.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Skips the -1 position that RecyclerView reports for a holder with no adapter
                // position.
                if (position == - 1)
                    return;
                if (adapter.getData() != null) {
                    if (adapter.getData().size() > position) {
                        selectedBean = (SelectOptionBean) adapter.getData().get(position);

                        // Types 3001 and 3004 act as single-tap pickers. The result is set and the
                        // screen closes; the finish override then reaches its general branch and
                        // sets the same result again.
                        if (null != selectedBean && (type == 3001 || type == 3004)) {
                            Intent intent = new Intent();
                            intent.putExtra("data", selectedBean);
                            intent.putExtra("type", type);
                            setResult(40002, intent);
                            finish();
                        } else {
                            try {
                                // Other types record the tapped value for the adapter's highlight
                                // and flip the bean's checked flag. Type 3002 rows display that
                                // flag, and finish reads it back.
                                adapter.setSelectedValue(selectedBean.getValue());
                                selectedBean.setChecked(! selectedBean.isChecked());
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void updateTitle(String title) {
        binding.titleView.setTitle(title);
    }

}
