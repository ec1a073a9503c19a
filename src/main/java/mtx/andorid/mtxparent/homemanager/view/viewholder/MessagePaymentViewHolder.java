/*
 * Binds a payment notice row. The constructor finds the content text, a text used for the time and
 * the clickable container. initViewHolder fills them from one message and sends taps on the
 * container to onPaymentClick. The listener given to the constructor must be non-null by the time
 * the row is tapped.
 */
package mtx.andorid.mtxparent.homemanager.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.homemanager.entity.AppMultimediaMessage;

import org.apache.http.impl.cookie.DateUtils;

public class MessagePaymentViewHolder {
    private Context context;
    private View convertView;
    public TextView paymentContent;

    public TextView paymentClass;

    public RelativeLayout paymentItem;
    private MessagePaymentViewHolder holder = this;

    private MessageDetailListener listener;

    public MessagePaymentViewHolder(Context context, View convertView, MessageDetailListener listener) {
        this.context = context;
        this.convertView = convertView;
        this.listener = listener;

        paymentContent = (TextView)this.convertView.findViewById(R.id.payment_content);
        paymentClass = (TextView)this.convertView.findViewById(R.id.payment_class);
        paymentItem = (RelativeLayout)this.convertView.findViewById(R.id.payment_item);
    }

    public void initViewHolder(final AppMultimediaMessage curtMsg) {
        holder.paymentContent.setText(curtMsg.getMessageContent());

        // Here paymentClass shows the message's last update time, read as epoch milliseconds and
        // formatted as year-month-day hour-minute.
        holder.paymentClass.setText(DateUtils.formatDate(new Date(curtMsg.getLastUpdateDate()), "yyyy年MM月dd日 HH时mm分"));
        holder.paymentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPaymentClick(curtMsg);

            }
        });
    }

}
