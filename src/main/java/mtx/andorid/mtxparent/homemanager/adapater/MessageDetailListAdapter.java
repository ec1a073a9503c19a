/*
 * Renders a feed of AppMultimediaMessage rows, choosing a layout and view holder by message type:
 * ORDER uses the payment item, QUESTIONNAIRE the questionnaire item, and every other type the
 * message detail view. Each holder receives the shared MessageDetailListener. The list passed in
 * is used directly, so changes made through the adapter are visible to the caller and the reverse.
 * add, remove and replace refresh the view, while addAll and clear leave notifyDataSetChanged to
 * the caller.
 */
package mtx.andorid.mtxparent.homemanager.adapater;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.homemanager.entity.AppMultimediaMessage;
import mtx.andorid.mtxparent.homemanager.view.viewholder.MessageDetailListener;
import mtx.andorid.mtxparent.homemanager.view.viewholder.MessageDetailViewHolder;
import mtx.andorid.mtxparent.homemanager.view.viewholder.MessagePaymentViewHolder;
import mtx.andorid.mtxparent.homemanager.view.viewholder.MessageQuestionViewHolder;

public class MessageDetailListAdapter extends BaseAdapter {

    private List<AppMultimediaMessage> mMessageList;
    private Context mContext;
    /**
     * Overwritten with the current row's type on each getView call.
     */
    private String messageType;
    private int headerViewId;

    private MessageDetailListener listener;

    /**
     * Appends without notifying; a null list is ignored.
     */
    public void addAll(List<AppMultimediaMessage> messageList){
        if(messageList != null) {
          mMessageList.addAll(messageList);
        }
    }

    /**
     * Inserts the batch starting at listIndex, which must be from 0 to size, and shifts later rows
     * down; no notification is sent.
     */
    public void addAll(int listIndex, List<AppMultimediaMessage> messageList){
        if(messageList != null) {
            mMessageList.addAll(listIndex, messageList);
        }
    }

    public void clear(){
        mMessageList.clear();
    }

    /**
     * Finds the slot by equals and puts the given object there, so an updated copy that equals the
     * stored message replaces it in place. When nothing matches, the list is unchanged and no
     * refresh happens.
     */
    public void replace(AppMultimediaMessage messageDetail) {
        if(mMessageList != null && messageDetail != null) {
            int index = mMessageList.indexOf(messageDetail);
            if (index != -1){
                mMessageList.set(index, messageDetail);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Unlike getItem, returns null for any position outside 0 to size-1 instead of throwing.
     */
    public AppMultimediaMessage get(int position) {
        if(mMessageList != null && position >= 0 && position < mMessageList.size()){
            return mMessageList.get(position);
        }
        return null;
    }

    /**
     * Returns null for an empty list, otherwise the element at size-1.
     */
    public AppMultimediaMessage getLast() {
        if(mMessageList != null && mMessageList.size() != 0){
            return mMessageList.get(mMessageList.size() - 1);
        }
        return null;
    }

    public void add(int position, AppMultimediaMessage messageDetail){
        if(messageDetail != null) {
            mMessageList.add(position, messageDetail);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends and refreshes; a null message is skipped, but the refresh still runs.
     */
    public void add(AppMultimediaMessage messageDetail){
        if(messageDetail != null){
            mMessageList.add(messageDetail);
        }
        notifyDataSetChanged();
    }

    public void remove(AppMultimediaMessage messageDetail){
        if(messageDetail != null){
            mMessageList.remove(messageDetail);
        }
        notifyDataSetChanged();
    }

    /**
     * Only positions below size are removed; the refresh is sent either way.
     */
    public void remove(int position){
        if(mMessageList.size() > position){
            mMessageList.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * The list is stored as given, not copied.
     */
    public MessageDetailListAdapter(Context context, @NonNull List<AppMultimediaMessage> list, MessageDetailListener messageDetailViewListener){
        mContext = context;
        mMessageList = list;
        listener = messageDetailViewListener;
    }

    @Override
    public int getCount() {
        return mMessageList.size();
    }

    @Override
    public AppMultimediaMessage getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final AppMultimediaMessage currentMsg = getItem(position);
        MessageDetailViewHolder holpMessageDetail = null;
        MessagePaymentViewHolder holderPayMessage = null;
        MessageQuestionViewHolder holderQuestion = null;
        messageType = currentMsg.getMessageType();

        // Any type not listed here is drawn as a DYNAMIC/NOTICE card, as the detail screen draws it.
        switch (messageType){
            case "DYNAMIC":
            case "NOTICE":
            default:{
                // Each view type stores its holder under its own tag id, so a recycled view of a
                // different type returns null here and is replaced by a fresh inflation. For
                // example, an ORDER row recycled for a NOTICE message has no tag_message_dynamic
                // holder.
                if (convertView == null || convertView.getTag(R.id.tag_message_dynamic) == null) {// 判断是否有缓存，再做处理
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.message_detail_view, null);
                    holpMessageDetail = new MessageDetailViewHolder(mContext, convertView, listener);
                    convertView.setTag(R.id.tag_message_dynamic, holpMessageDetail);
                }else {
                    holpMessageDetail = (MessageDetailViewHolder) convertView.getTag(R.id.tag_message_dynamic);
                }
                holpMessageDetail.initCommonView(currentMsg, true);

                break;
            }
            case "ORDER":{
                if (convertView == null || convertView.getTag(R.id.tag_message_payment) == null) {// 判断是否有缓存，再做处理
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.payment_list_item, null);
                    holderPayMessage = new MessagePaymentViewHolder(mContext, convertView, listener);
                    convertView.setTag(R.id.tag_message_payment, holderPayMessage);
                }else {
                    holderPayMessage = (MessagePaymentViewHolder) convertView.getTag(R.id.tag_message_payment);
                }
                // Called for both new and recycled holders, so a reused view is bound to
                // currentMsg.
                holderPayMessage.initViewHolder(currentMsg);
                break;
            }
            case "QUESTIONNAIRE":{
                if (convertView == null || convertView.getTag(R.id.tag_message_question) == null) {// 判断是否有缓存，再做处理
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.question_list_item, null);
                    holderQuestion = new MessageQuestionViewHolder(mContext, convertView, listener);
                }else {
                    holderQuestion = (MessageQuestionViewHolder) convertView.getTag(R.id.tag_message_question);
                }
                holderQuestion.initViewHolder(currentMsg);
                break;
            }
        }
        return convertView;
    }
}
