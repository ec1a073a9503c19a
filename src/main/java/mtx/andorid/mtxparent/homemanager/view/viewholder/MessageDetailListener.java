/*
 * Callback contract that message list rows use to report user actions; each method gets the tapped
 * message, and all but onPaymentClick also get the row holder that raised it.
 */
package mtx.andorid.mtxparent.homemanager.view.viewholder;

import mtx.andorid.mtxparent.homemanager.entity.AppMultimediaMessage;

/**
 * 定义按钮操作的Listener
 */
public interface MessageDetailListener {
    void deleteMsgClick(MessageDetailViewHolder holder, AppMultimediaMessage currentMsg);
    void itemClick(MessageDetailViewHolder holder, AppMultimediaMessage currentMsg);
    void commentClick(MessageDetailViewHolder holder, AppMultimediaMessage currentMsg);
    void likeClick(MessageDetailViewHolder holder, AppMultimediaMessage currentMsg);
    void favoriteClick(MessageDetailViewHolder holder, AppMultimediaMessage currentMsg);
    void sendOtherClick(MessageDetailViewHolder holder, AppMultimediaMessage currentMsg);
    void onQuestionClick(MessageQuestionViewHolder holder, AppMultimediaMessage msg);

    void onPaymentClick(AppMultimediaMessage msg);
}
