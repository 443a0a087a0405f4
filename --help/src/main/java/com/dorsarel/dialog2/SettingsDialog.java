package com.dorsarel.dialog2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsarel.ui.callback.LocationZoneCallback;
import com.dorsarel.contour.PresetTables;
import com.dorsarel.dialog.BottomListDialog;
import com.dorsarel.dialog.ItemClickListener;
import com.dorsarel.dialog3.BottomDialog;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.model.LocationZone;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the given LocationZone in place. The host must be a LocationZoneCallback, because every
 * change casts it to reach the map view.
 */
public class SettingsDialog extends BottomDialog implements ViewHelper {
    public SettingsHost host;
    public LocationZone settings;
    public TextView valueText;
    public View firstOption;
    public View firstMark;
    public View secondOption;
    public View secondMark;
    public View thirdOption;
    public View thirdMark;

    public SettingsDialog(Context context, LocationZone settings, SettingsHost host) {
        super(context, R.style.m, R.layout.E);
        this.settings = settings;
        this.host = host;
        bindViews();
    }

    public final void bindViews() {
        valueText = (TextView) findViewById(R.id.V2);
        firstOption = findViewById(R.id.N);
        firstMark = findViewById(R.id.E2);
        secondOption = findViewById(R.id.G);
        secondMark = findViewById(R.id.j2);
        thirdOption = findViewById(R.id.Z);
        thirdMark = findViewById(R.id.B3);

        // The three option ids pick index 0, 1 and 2. The value text opens the unit list.
        bindClickListenerByIds(clickListener, this, valueText, R.id.A0, R.id.t0, R.id.l1);
        updateViews();
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View v) {
            int id = v.getId();
            if (id == R.id.V2) {
                String[] items = PresetTables.getUnitNames();
                List<String> data = new ArrayList<>();
                // The last unit name is left out of the list.
                for (int i = 0; i < items.length - 1; i++) {
                    data.add(items[i]);
                }
                Integer min = settings.rangeMin;
                // A null range starts on row 0, and so does 14, which SelectionCallback stores for
                // row 0.
                int m = min != null ? min : 0;
                if (m == 14) {
                    m = 0;
                }
                BottomListDialog<String> listDialog = new BottomListDialog<String>(context)
                        .setTitleRes(R.string.J0).setItems(data);
                ListView listView = listDialog.listView;
                listView.setDivider(new ColorDrawable(0xfff0f0f0));
                listView.setDividerHeight(DisplayHelper.dpToPx(1));
                ViewGroup.LayoutParams listParams = listView.getLayoutParams();
                // The list is fixed at 200dp high with a 38dp side inset. Scrollbars stay visible
                // so the user can tell the list scrolls.
                listParams.height = DisplayHelper.dpToPx(200);
                listView.setLayoutParams(listParams);
                int padding = DisplayHelper.dpToPx(38);
                listView.setPadding(padding, 0, padding, 0);
                listView.setScrollbarFadingEnabled(false);
                listDialog.setSelectedIndex(m);
                SelectionCallback callback = new SelectionCallback(SettingsDialog.this);
                listDialog.listView.setOnItemClickListener(new ItemClickListener(listDialog, callback));
                listDialog.show();

            } else if (id == R.id.A0) {
                selectIndex(SettingsDialog.this, 0);
            } else if (id == R.id.t0) {
                selectIndex(SettingsDialog.this, 1);
            } else if (id == R.id.l1) {
                selectIndex(SettingsDialog.this, 2);
            }
        }
    };

    /**
     * Writes the index, then refreshes this dialog and redraws the map view.
     */
    public static void selectIndex(SettingsDialog dialog, int index) {
        dialog.settings.index = index;
        dialog.updateViews();
        ((LocationZoneCallback) dialog.host).activity.mapView.invalidate();
    }

    public final void updateViews() {
        Integer min = settings.rangeMin;
        // A null rangeMin shows the placeholder text instead of a unit label.
        if (min != null) {
            String label = PresetTables.getUnitLabel(min);
            valueText.setText(label);
        } else {
            valueText.setText(R.string.P3);
        }
        // Any index other than 1 or 2, including 0, selects the first option.
        if (settings.index == 1) {
            setViewsSelected(true, secondOption, secondMark);
            setViewsSelected(false, firstOption, firstMark, thirdOption, thirdMark);
        } else if (settings.index == 2) {
            setViewsSelected(true, thirdOption, thirdMark);
            setViewsSelected(false, firstOption, firstMark, secondOption, secondMark);
        } else {
            setViewsSelected(true, firstOption, firstMark);
            setViewsSelected(false, secondOption, secondMark, thirdOption, thirdMark);
        }
    }

    public interface SettingsHost {

    }

}
