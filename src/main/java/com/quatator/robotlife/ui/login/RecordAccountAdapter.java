/*
 * Binds saved account records into a list, showing each record without its last two characters,
 * with a delete button on each row. Deleting removes the row from the adapter's data and rewrites
 * the comma-separated record string kept in SharedPrefs, dropping every stored entry whose account
 * part matches the deleted one. The same two-character trim is used both for display and for
 * matching in storage.
 */
package com.quatator.robotlife.ui.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.R;

import java.util.List;

public class RecordAccountAdapter extends CommonAdapter<String> {
    public RecordAccountAdapter(Context context, int layout, List<String> datas) {
        super(context, layout, datas);
    }

    @Override
    public void convert(ViewHolder holder, final String record, final int position) {
        // 记录末尾两位不属于账号
        String tvAccount = record.substring(0, record.length() - 2);
        holder.setText(R.id.tv_account, tvAccount);
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so it is checked against the current
                // list size before use; notifyDataSetChanged then rebinds every row so the
                // remaining rows get fresh positions.
                if (getData() != null && getData().size() > position && position != -1) {
                    deleteAccount(RecordAccountAdapter.this, (String) getData().get(position));
                    getData().remove(position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    private static void deleteAccount(RecordAccountAdapter recordAccountAdapter, String record) {
        recordAccountAdapter.removeAccountFromStorage(record);
    }

    public final void removeAccountFromStorage(String record) {
        // Matching is done on the account part only, so the two trailing characters of the record
        // are ignored here as in convert.
        String accountKey = record.substring(0, record.length() - 2);
        String storedAccounts = SharedPrefs.getInstance().getRecordAccounts();
        if (TextUtils.isEmpty(storedAccounts)) {
            return;
        }

        String[] accountArray = storedAccounts.split(",");
        StringBuilder sb = new StringBuilder();

        for (String item : accountArray) {
            // Every stored item whose account part matches is dropped, not only the exact record;
            // for example deleting "alice01" also drops a stored "alice99", since both trim to
            // "alice".
            String key = item.substring(0, item.length() - 2);

            if (!key.equals(accountKey)) {
                // Commas go only between kept items, so the result has no leading or trailing
                // comma; if nothing is kept, an empty string is saved.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(item);
            }
        }

        SharedPrefs.getInstance().setRecordAccounts(sb.toString());
    }
}
