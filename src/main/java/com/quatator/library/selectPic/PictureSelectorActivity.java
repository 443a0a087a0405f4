/*
 * Lets the user pick one local picture from a four-column grid and returns the path of a
 * compressed copy to the caller. onCreate sets up the grid and adapter and asks for storage read
 * permission. Only when it is granted does it call readLocalPictures, which fills images and the
 * adapter from LocalPiturecLoader or shows the empty view. A click compresses the chosen file with
 * Luban, or with ImageUtil if that fails. Either way the path goes back under
 * "action_select_picture" with RESULT_OK, and the activity finishes.
 */
package com.quatator.library.selectPic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.quatator.library.R;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.selectPic.compress.Luban;
import com.quatator.library.selectPic.decoration.GridSpacingItemDecoration;
import com.quatator.library.utils.ImageUtil;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends BaseActivity {
    private List<LocalPictureBean> images = new ArrayList<>();
    private PictureAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mTvEmpty;
    /**
     * Lower bound, in milliseconds, on a picture's added time. The "min_time" extra defaults to 0,
     * which keeps every picture.
     */
    private long mMinTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_selector);
        mMinTime = getIntent().getLongExtra("min_time", 0);
        mRecyclerView = findViewById(R.id.recycler_view);
        mTvEmpty = findViewById(R.id.tv_empty);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The four columns and the 2dp spacing match the values PictureAdapter uses to size its
        // cells.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, UIUtils.dpToPx(2), false));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new PictureAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission per requested name, here only one. Both denial branches
        // only show a toast, and no pictures are loaded.
        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            readLocalPictures();

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            Toast.makeText(UIUtils.getCurrentContext(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
                        } else {
                            // Denied permission with ask never again
                            Toast.makeText(UIUtils.getCurrentContext(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        mAdapter.setOnClickItemListener(new PictureAdapter.ClickItemListener() {
            @Override
            public void onClickItemListener(View v, final int position) {
                // position indexes images, which is the same list handed to the adapter in
                // readLocalPictures, so it names the tapped picture.
                LocalPictureBean information = images.get(position);
                LogUtil.logInfoTagged("picture", "path:" + information.getPath() + "---PictureType:"
                        + information.getPictureType() + "---Height:" + information.getHeight() + "---Width:" + information.getWidth());
                String imagePath = images.get(position).getPath();
                //压缩
                Luban.compress(PictureSelectorActivity.this, new File(imagePath))
                        .setMaxSize(200)                // limit the final image size
                        .setMaxHeight(1920)             // limit image height
                        .setMaxWidth(1080)              // limit image width
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)    // set the compressed image format
                        .putGear(4)                     // set the compression gear
                        .asObservable()                 //设置返回一个被观察者
                        .subscribe(new Consumer<File>() {    //设置观察者接收系统转发的事件
                            @Override
                            public void accept(File file) throws Exception {
                                Intent intent = new Intent();
                                intent.putExtra("action_select_picture", file.getAbsolutePath());
                                setResult(Activity.RESULT_OK, intent);

                                finish();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The fallback runs on the UI thread through runOnUiThread and
                                // returns whatever path ImageUtil.compressImage gives for the same
                                // original file, so the caller still gets a result when Luban
                                // fails.
                                throwable.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String path = ImageUtil.compressImage(images.get(position).getPath());
                                        Intent intent = new Intent();
                                        intent.putExtra("action_select_picture", path);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            }
                        });
            }

        });
    }

    public void readLocalPictures() {
        LocalPiturecLoader.loadPictures(this, mMinTime, new LocalPiturecLoader.LocalPictureLoadListener() {
            @Override
            public void loadComplete(List<LocalPictureBean> imgs) {
                // The loaded list replaces images, so click positions and adapter data refer to
                // the same list. A null list is swapped for an empty one so later lookups do not
                // hit null. On an empty result the adapter is not updated, and only the empty text
                // is shown.
                images = imgs;
                if (mAdapter != null) {
                    if (images == null || images.size() == 0) {
                        if (images == null) images = new ArrayList<>();
                        mTvEmpty.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mAdapter.setData(images);
                        mTvEmpty.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }

                }

            }
        });
    }

}
