/*
 * Shows a device's scheduled cleaning tasks in a RecyclerView and, whenever a task is toggled or
 * deleted, resends the whole task table to the device. onBindViewHolder fills each row from a
 * TimesInfoBean. In edit mode a row shows delete and arrow icons and forwards taps to CallBack;
 * otherwise it shows an on/off switch. Both the switch and a confirmed delete call sendTimesData,
 * which hex-encodes every remaining task, frames it with a length and a checksum, and passes it to
 * sendCommand to publish under data point "154". The items list is read by position on every bind
 * and send, so it must match what is on screen.
 */
package com.quatator.robotlife.ui.device.timing_task_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.TimesInfoBean;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.SlideSwitch;

import java.util.List;

public class TimingTaskListAdapterNew extends RecyclerView.Adapter<TimingTaskListAdapterNew.ViewHolder> {
    /**
     * Raw list whose elements are cast to TimesInfoBean on every read. The constructor stores the
     * caller's list reference itself, so the caller's later edits appear once the adapter is
     * notified.
     */
    public List items;
    public CallBack callBack;

    /**
     * Chooses which controls a row shows: delete and arrow icons with click-through, or the state
     * switch. Change it through setEditMode so every row is rebound.
     */
    public boolean editMode;

    public Context context;

    /**
     * Created on the first delete tap and reused for later deletes.
     */
    public NewConfimDialog confirmDialog;
    public TimingTaskListAdapterNew(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Converts each byte to two lowercase hex digits, so new byte[]{10, -1} gives "0aff". An empty
     * array gives "".
     */
    public String bytesToHex(byte[] bytes)
    {
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++)
        {
            // Masking turns a negative byte into 0..255, so -1 becomes "ff" rather than a
            // sign-extended "ffffffff".
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 give a single hex digit, so a leading 0 keeps each byte at exactly
            // two characters.
            if (hv.length() < 2)
            {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().trim();
    }
    /**
     * Builds the frame "AA00" + length byte + "0000" + task-count byte + task bytes + checksum
     * byte. pos is the affected row. isDelete leaves that row out. state marks a switch toggle, in
     * which case row pos sends stateValue instead of its stored state. Example: toggling one of
     * two plain tasks gives count 3+10+10 = 23 ("17") and a task count of "02". Deleting one of
     * them gives "0d" and "01".
     */
    public final void sendTimesData(int pos, boolean isDelete, boolean state, int stateValue, SlideSwitch slideSwitch) {
        StringBuilder stringBuilder = new StringBuilder();
        int count = 3;  //基础长度
        int num = 0;
        if (isDelete) {
            // A delete on an empty list sends nothing.
            if (items.size() == 0) {
                return;
            }
            num = items.size() - 1;
        } else {
            num = items.size();
        }
        for (int i = 0; i < items.size(); i++) {
            //剔除要删除的定时任务
            if(pos != i || !isDelete) {
                TimesInfoBean timesInfoBean = (TimesInfoBean) items.get(i);
                int mode = timesInfoBean.getMode();
                // Only the toggled row uses stateValue. A delete passes state false, so every kept
                // row sends its stored state.
                if (pos == i && state) {        //状态切换
                    stringBuilder.append(bytesToHex(new byte[]{(byte) (stateValue & 0xFF)}));
                } else {
                    stringBuilder.append(bytesToHex(new byte[]{(byte) (timesInfoBean.getState() & 0xFF)}));
                }
                stringBuilder.append(bytesToHex(new byte[]{(byte) (timesInfoBean.getWeek() & 0xFF)}));
                stringBuilder.append(bytesToHex(new byte[]{(byte) (timesInfoBean.getHour() & 0xFF)}));
                stringBuilder.append(bytesToHex(new byte[]{(byte) (timesInfoBean.getMin() & 0xFF)}));
                stringBuilder.append(bytesToHex(new byte[]{(byte) (timesInfoBean.getMap() & 0xFF)}));
                stringBuilder.append(bytesToHex(new byte[]{(byte) (timesInfoBean.getNum() & 0xFF)}));
                stringBuilder.append(bytesToHex(new byte[]{(byte) (timesInfoBean.getSuction() & 0xFF)}));
                stringBuilder.append(bytesToHex(new byte[]{(byte) (timesInfoBean.getWaterLevel() & 0xFF)}));
                stringBuilder.append(bytesToHex(new byte[]{(byte) (timesInfoBean.getMode() & 0xFF)}));
                stringBuilder.append(bytesToHex(new byte[]{(byte) (timesInfoBean.getMapState() & 0xFF)}));
                // Room mode adds a room-count byte followed by the room id string as given. The
                // length adds roomCount + 1, so it assumes that string holds roomCount bytes of
                // hex.
                if (mode == 1) {   //按照房间清扫
                    stringBuilder.append(bytesToHex(new byte[]{(byte) (timesInfoBean.getRoomCount() & 0xFF)}));
                    stringBuilder.append(timesInfoBean.getRoomId());
                    count += timesInfoBean.getRoomCount() + 1;
                }
                // Each task always writes ten one-byte fields, from state through mapState.
                count += 10;
            }
        }
        // The base length of 3 counts the two "0000" bytes plus the task-count byte. count is
        // therefore the byte length of this checksummed part, and the leading "AA00" and the
        // length byte are not checksummed.
        String checkSum = "0000" + bytesToHex(new byte[]{(byte) (num & 0xFF)}) + stringBuilder.toString();
        byte bytes = ByteDataUtils.hexStringChecksum(checkSum);
        String dataByte = ByteDataUtils.byteToHexString(bytes);
        // The length keeps only its low byte, so a body longer than 255 bytes wraps.
        sendCommand("AA00" + bytesToHex(new byte[]{(byte) (count & 0xFF)})
                + checkSum
                + dataByte, state, stateValue, slideSwitch);
    }

    /**
     * Wraps the hex frame as {"154": hexString}. Success does nothing, so the switch keeps the
     * position the user slid it to.
     */
    public final void sendCommand(String hexString, boolean state, int stateValue, SlideSwitch slideSwitch) {
        JSONObject object = new JSONObject();
        object.put("154", hexString);
        TuyaDeviceHandleUtils.getInstance().publishDps(object.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.command_send_failed));
                //发送失败时恢复开关状态
                if (state && slideSwitch != null) {
                    if (stateValue == 1) {
                        slideSwitch.setState(false);
                    } else {
                        slideSwitch.setState(true);
                    }
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public MediumTextView timeText;
        public TextView funcText;
        public TextView weekText;
        public SlideSwitch stateSwitch;
        public ImageView deleteView;
        public ImageView arrowView;
        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            timeText = itemView.findViewById(R.id.time_text);
            funcText = itemView.findViewById(R.id.clean_func_text);
            weekText = itemView.findViewById(R.id.week_desc_text);
            stateSwitch = itemView.findViewById(R.id.switch_state);
            deleteView = itemView.findViewById(R.id.delete_img);
            arrowView = itemView.findViewById(R.id.arrow_img);
        }
    }


    //onCreateViewHolder（）用来获取 RecyclerView 的 item 的布局文件
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timing_task_new_layout, parent, false);
        ViewHolder viewHolder=new ViewHolder(view);
        // Taps are ignored outside edit mode. The reported position is read from the holder at tap
        // time, not at creation.
        viewHolder.itemLayout.setOnClickListener(v -> {
            if (editMode) {
                if (callBack != null) {
                    callBack.onItemClick(viewHolder.getPosition());
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.timeText.setText(((TimesInfoBean) items.get(position)).getTimeDesc());
        holder.funcText.setText(((TimesInfoBean) items.get(position)).getCleanFuncDesc());
        holder.weekText.setText(((TimesInfoBean) items.get(position)).getWeekDesc());
        // mapState 0 uses timing_func_text_color; any other value uses the library colour
        // colorRes9.
        if (((TimesInfoBean) items.get(position)).getMapState() == 0) {
            holder.funcText.setTextColor(UIUtils.getColor(R.color.timing_func_text_color));
        } else {
            holder.funcText.setTextColor(UIUtils.getColor(com.quatator.library.R.color.colorRes9));
        }

        if (editMode) {
            holder.stateSwitch.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.VISIBLE);
            // This listener captures the position from bind time, and that index is what
            // sendTimesData removes.
            holder.deleteView.setOnClickListener(v -> {
                if (confirmDialog == null) {
                    confirmDialog = new NewConfimDialog(context);
                }
                confirmDialog.showConfirmDialog(UIUtils.getStringRes(R.string.delete_timing_task_title),
                        UIUtils.getStringRes(R.string.delete_timing_task_content),
                        UIUtils.getStringRes(R.string.delete_timing_task_confirm),
                        (isCancel) -> {
                            if (isCancel) {     //删除定时任务
                                // Runs when the dialog's callback flag is true. stateValue is
                                // unused here because state is false.
                                sendTimesData(position, true, false, 1, holder.stateSwitch);
                            }
                        });
            });
        } else {
            holder.deleteView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.GONE);
            int state = ((TimesInfoBean) items.get(position)).getState();
            // The switch appears only when mapState is exactly 1.
            if (((TimesInfoBean) items.get(position)).getMapState() == 1) {
                holder.stateSwitch.setVisibility(View.VISIBLE);
            } else {
                holder.stateSwitch.setVisibility(View.GONE);
            }
            if (state == 1) {
                holder.stateSwitch.setState(true);
            } else {
                holder.stateSwitch.setState(false);
            }
            // The listener is replaced on every bind and reads the holder's current position when
            // slid. open sends stateValue 1 and close sends 0.
            holder.stateSwitch.setSlideListener(new SlideSwitch.SlideListener() {
                @Override
                public void open() {
                    sendTimesData(holder.getPosition(), false, true, 1, holder.stateSwitch);
                }

                @Override
                public void close() {
                    sendTimesData(holder.getPosition(), false, true, 0, holder.stateSwitch);
                }
            });
        }
    }


    public void  setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack{
        void onItemClick(int postion);
    }

    public void setEditMode(boolean edit) {
        editMode = edit;
        // Rebinds every visible row so all of them switch control sets together.
        notifyDataSetChanged();
    }
}
