package com.quatator.robotlife.ui.home.add_or_update_home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.MultiItemTypeAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityHomeBgBinding;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;

import java.util.List;

/**
 * Lists the built-in backgrounds stored in SharePrefsUtils. Tapping one returns its string to the
 * caller under "action_select_system_picture".
 */
public class HomeBgActiivty extends BaseActivity {


    public List<String> backgrounds;

    public MyAdapter adapter;

    public ActivityHomeBgBinding binding;

    /**
     * -1 means nothing is selected yet.
     */
    public int selectedIndex = -1;


    private void initData() {
        backgrounds = SharePrefsUtils.getInstance().getDefaultHomeBgData();
    }

    private void initView() {
        // With no stored list the screen stays empty, and no result is ever set.
        if( backgrounds == null) return;
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MyAdapter(mContext, R.layout.q1, backgrounds);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A tap both selects and returns immediately; there is no separate confirm step.
                selectedIndex = position;
                confirmSelection();

            }
        });
    }


    /**
     * The caller receives the result in onActivityResult under request_code.
     */
    public static void start(Activity activity, int request_code) {
        Intent intent = new Intent(activity, HomeBgActiivty.class);
        activity.startActivityForResult(intent, request_code);
    }

    public final void confirmSelection() {
        if (selectedIndex < 0) {
            Toast.makeText(UIUtils.getCurrentContext(), R.string.ta, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("action_select_system_picture", backgrounds.get(selectedIndex));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.L);
        binding = DataBindingUtil.setContentView(this, R.layout.L);
        initData();
        initView();
    }


    public class MyAdapter extends CommonAdapter<String> {

        public MyAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);

        }

        @Override
        public void convert(ViewHolder holder, String url, int position) {
            // The app-type placeholder is set first, so the row never shows a recycled image while
            // Glide loads the URL.
            holder.setImageResource(R.id.J3, ColorUtils.pickResIdByAppType(R.mipmap.t1, R.mipmap.u1, R.mipmap.v1));
            GlideUtils.loadImage(url, (ImageView)holder.getView(R.id.J3),ColorUtils.pickResIdByAppType(R.mipmap.t1, R.mipmap.u1, R.mipmap.v1));
        }
    }
}
