/*
 * Shows a list of attendance exception reasons, one row per entry with its date and reason text.
 * The list is kept by reference, so changes the caller makes appear once it calls
 * notifyDataSetChanged. getView reuses recycled rows, keeping a ViewHolder in each row's tag so
 * the two TextViews are looked up only once per row.
 */
package mtx.andorid.mtxparent.attendmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.attendmanager.entity.AttendEntity;

public class AttendDataListAdapter extends BaseAdapter {
    private List<AttendEntity.ExceptionReason> exceptionReasons;
    private Context context;
    /**
     * The list is stored as passed and read on every call, so it must not be null.
     */
    public AttendDataListAdapter(Context context, List<AttendEntity.ExceptionReason> exceptionReasons) {
        this.context = context;
        this.exceptionReasons = exceptionReasons;
    }

    @Override
    public int getCount() {
        return exceptionReasons.size();
    }

    @Override
    public AttendEntity.ExceptionReason getItem(int position) {
        return exceptionReasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions, so they are stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be recycled. A new row is inflated and its holder is
        // stored in the tag, which the else branch reads back.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_attend_data_list_item,parent,false);
            holder.date = (TextView) convertView.findViewById(R.id.attend_data_item_date);
            holder.reason = (TextView) convertView.findViewById(R.id.attend_data_item_reason);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.date.setText(getItem(position).getDate());
        holder.reason.setText(getItem(position).getReason());
        return convertView;
    }
    private class ViewHolder
    {
        public TextView date;
        public TextView reason;
    }
}
