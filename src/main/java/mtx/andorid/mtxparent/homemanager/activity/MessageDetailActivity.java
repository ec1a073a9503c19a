/*
 * Shows one message's detail screen. The message passed in the intent is drawn at once by a
 * MessageDetailViewHolder. The full message is then fetched from the server, and its comments or
 * likes fill one shared ListView. The user can comment, reply, delete own comments, like,
 * favorite, share or delete the message. Every server action builds a MapRequestData, wraps it
 * with a ClassRequestCallback in a request object and calls doPost, and the callback updates
 * appMultimediaMessage and the holder's views. The activity result carries the latest message
 * under RESULT_MSG, with COMMON_RESULT_CODE normally and DELETE_RESULT_CODE after a successful
 * delete.
 */
package mtx.andorid.mtxparent.homemanager.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import common.datasource.db.BaseEntityDao;
import common.exception.BaseException;
import common.requset.clz.ClassRequestCallback;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.ui.activity.BaseActivity;
import common.util.ToastUtil;

import im.fir.sdk.FIR;

import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.homemanager.adapater.CommentListAdapter;
import mtx.andorid.mtxparent.homemanager.adapater.LikeListAdapter;
import mtx.andorid.mtxparent.homemanager.entity.AppComment;
import mtx.andorid.mtxparent.homemanager.entity.AppLike;
import mtx.andorid.mtxparent.homemanager.entity.AppMultimediaMessage;
import mtx.andorid.mtxparent.homemanager.request.CommentMessageRequest;
import mtx.andorid.mtxparent.homemanager.request.DelCommentMessageRequest;
import mtx.andorid.mtxparent.homemanager.request.DeleteMessageRequest;
import mtx.andorid.mtxparent.homemanager.request.FavoriteMessageRequest;
import mtx.andorid.mtxparent.homemanager.request.MessageDetailRequest;
import mtx.andorid.mtxparent.homemanager.request.PraiseMessageRequest;
import mtx.andorid.mtxparent.homemanager.request.UnFavoriteMessageRequest;
import mtx.andorid.mtxparent.homemanager.request.UnPraiseMessageRequest;
import mtx.andorid.mtxparent.homemanager.view.viewholder.MessageDetailListener;
import mtx.andorid.mtxparent.homemanager.view.viewholder.MessageDetailViewHolder;
import mtx.andorid.mtxparent.homemanager.view.viewholder.MessageQuestionViewHolder;
import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;
import mtx.andorid.mtxparent.usermanager.entity.AppParent;
import mtx.andorid.mtxparent.util.SocialUtil;
import mtx.andorid.mtxparent.weight.ActionBarWeight;
import mtx.andorid.mtxparent.weight.ResizeListenLinearLayout;
import mtx.andorid.mtxparent.weight.StretchScrollView;

/**
 * Serves as the detail holder's button listener (like, favorite, comment, share, delete) and as
 * the action bar listener, so every user action on the message arrives through the methods below.
 */
public class MessageDetailActivity extends BaseActivity implements MessageDetailListener, ActionBarWeight.ActionBarClickListener {

    /**
     * Tab bar above the list; its background switches between the comment-tab and like-tab
     * drawables in onClick.
     */
    @ViewInject(R.id.message_bar)
    private LinearLayout barLinear;

    @ViewInject(R.id.message_detail_item)
    private View detailView;

    /**
     * One ListView shows either comments or likes. The adapter set on it is also stored as its
     * tag, and the click listeners compare that tag by reference to know which list is shown.
     */
    @ViewInject(R.id.extra_list_view)
    private ListView extraListView;

    /**
     * Comment input row. It starts hidden and is shown by the comment button, a comment-row click
     * or the focus-on-open status; it is hidden again after a send, a like-tab switch, a message
     * click or a center action-bar click.
     */
    @ViewInject(R.id.edit_comment_linear)
    private LinearLayout editCommentLinear;
    @ViewInject(R.id.action_bar)
    private ActionBarWeight actionBar;
    @ViewInject(R.id.message_detail_root)
    private LinearLayout root;
    @ViewInject(R.id.comment_edittext)
    private EditText editText;

    /**
     * The outer scroller holding the message view, the tab bar and the list; scrollRunnable and
     * the send path scroll it.
     */
    @ViewInject(R.id.scroll_view)
    private StretchScrollView scrollView;

    @ViewInject(R.id.scroll_container)
    private ResizeListenLinearLayout scrollContainer;

    /**
     * Both adapters are created in onCreate before any server data exists, then filled by addAll
     * when the detail answer arrives.
     */
    private CommentListAdapter commentListAdapter;

    private LikeListAdapter likeListAdapter;

    /**
     * Hold the server's like and comment lists; they stay null until the detail request succeeds.
     */
    private List<AppLike> appLikeArrayList;
    private List<AppComment> appCommentArrayList;

    /**
     * The message on screen. It is replaced by the server copy on detail success and reassigned by
     * each holder callback to its currentMsg argument, so later requests use whatever message was
     * last acted on.
     */
    private AppMultimediaMessage appMultimediaMessage;
    private CommentMessageRequest<List<AppComment>> commentMessageRequest;
    private ClassRequestCallback<List<AppComment>> commentCallback;
    /**
     * Progress dialog for sending a comment: created in the comment callback's onStart, dismissed
     * in its onSuccess and onFailure.
     */
    private ProgressDialog showDialog;
    private ClassRequestCallback<Object> favoriteCallback;
    private FavoriteMessageRequest<Object> favoriteMessageRequest;
    private ClassRequestCallback<Void> unFavoriteCallback;
    private UnFavoriteMessageRequest<Void> unFavoriteMessageRequest;
    private ClassRequestCallback<List<AppLike>> praiseCallback;
    private PraiseMessageRequest<List<AppLike>> praiseMessageRequest;
    private ClassRequestCallback<Void> unPraiseCallback;
    private UnPraiseMessageRequest<Void> unPraiseMessageRequest;
    private ClassRequestCallback<Void> deleteCallback;
    private DeleteMessageRequest<Void> deleteMessageRequest;
    private MessageDetailViewHolder viewHolder;
    private MessageDetailRequest<List<AppMultimediaMessage>> messageDetailRequest;
    private ClassRequestCallback<List<AppMultimediaMessage>> messageDetailCallback;

    public static final String PARAM_BACK_CLASS = "backClass";
    /**
     * Intent extra holding the Serializable AppMultimediaMessage. onCreate reads its message id at
     * once, so the extra must be present.
     */
    public static final String PARAM_CURRENT_MSG = "currentMsg";
    /**
     * Optional int extra, defaulting to INIT_STATUS_COMMON; INIT_STATUS_FOUCE_EDITTEXT opens and
     * focuses the comment box once the detail has loaded.
     */
    public static final String PARAM_INIT_STATUS = "initStatus";
    public static final int INIT_STATUS_COMMON = 1;
    public static final int INIT_STATUS_FOUCE_EDITTEXT = 2;
    private int initStatus;
    /**
     * Full content height of scrollView, measured once after the first detail answer; 0 means not
     * yet measured.
     */
    private int scrollViewHeight = 0;
    /**
     * Scroll target computed when a comment row is clicked, so that row's bottom lines up with the
     * bottom of the visible area.
     */
    private int scrollToHeight = 0;


    /**
     * Dialog builder with a single delete item, built once and shown again on each long-press of
     * the user's own comment.
     */
    private AlertDialog.Builder builder;
    private DelCommentMessageRequest<Void> delCommentMessageRequest;
    private ClassRequestCallback<Void> delCommentCallback;
    /**
     * Comment being replied to; null means a new comment goes to the message itself. Every entry
     * point that opens the input sets or clears it.
     */
    private AppComment replyComment;
    /**
     * Adapter position saved by the long-press listener and read by the delete dialog when the
     * item is chosen.
     */
    private int longClickPosition;
    public static final String RESULT_MSG = "resultMsg";
    private Intent resultIntent;
    public static final int COMMON_RESULT_CODE = 1;
    /**
     * Equals 2; the caller tells a deleted message from an updated one by this code.
     */
    public static final int DELETE_RESULT_CODE = COMMON_RESULT_CODE + 1;
    /**
     * Selects scrollRunnable's target: true scrolls to the content end, false to scrollToHeight.
     */
    private boolean isNeedScrollToEnd = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // Must run before any @ViewInject field is used; those fields are null until this call
        // fills them.
        ViewUtils.inject(this);
        viewHolder = new MessageDetailViewHolder(this, detailView, this);
        appMultimediaMessage = (AppMultimediaMessage) getIntent().getSerializableExtra(PARAM_CURRENT_MSG);
        initStatus = getIntent().getIntExtra(PARAM_INIT_STATUS, INIT_STATUS_COMMON);
        viewHolder.initCommonView(appMultimediaMessage, true);
        // The result is set up front, so leaving without any action still returns the passed-in
        // message with COMMON_RESULT_CODE.
        resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_MSG, appMultimediaMessage);
        resultIntent.putExtras(bundle);
        setResult(COMMON_RESULT_CODE, resultIntent);

        actionBar.setActionBarListener(this);
        // Gaining focus shows the soft keyboard and losing it hides it. Callers therefore call
        // clearFocus then requestFocus to force the keyboard up again even when the field already
        // had focus.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus) {
                    InputMethodManager inputManager =
                            (InputMethodManager) MessageDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                } else {
                    InputMethodManager inputManager =
                            (InputMethodManager) MessageDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                }
            }
        });
        editCommentLinear.setVisibility(View.GONE);
        // The dialog has one item, index 0 ("删除", delete).
        builder = new AlertDialog.Builder(this).setItems(
                new String[]{"删除"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            // On SUCCESS it removes the row at longClickPosition and lowers the
                            // comment count, never below zero; a count of zero shows as empty
                            // text. For example, a count of 1 becomes 0 and the label shows "".
                            delCommentCallback = new ClassRequestCallback<Void>() {
                                @Override
                                public TypeToken<Void> getTypeToken() {
                                    return new TypeToken<Void>() {
                                    };
                                }

                                @Override
                                public void onSuccess(ResponseData<Void> result) {
                                    if ("SUCCESS".equals(result.getCode())) {
                                        commentListAdapter.remove(longClickPosition);
                                        if (appMultimediaMessage.getCommentCount() != 0)
                                            appMultimediaMessage.setCommentCount(appMultimediaMessage.getCommentCount() - 1);
                                        viewHolder.commentText.setText(appMultimediaMessage.getCommentCount() == 0 ? "" : appMultimediaMessage.getCommentCount() + "");
                                    }
                                }
                            };


                        }
                        // The comment to delete is read from the adapter at longClickPosition when
                        // the dialog item is chosen; if the adapter has no item there, no request
                        // is sent.
                        MapRequestData requestData = new MapRequestData();
                        AppComment appComment = commentListAdapter.getItem(longClickPosition);
                        if (appComment != null) {
                            requestData.add("commentId", appComment.getCommentId());
                            delCommentMessageRequest = new DelCommentMessageRequest<>(delCommentCallback, requestData);
                            delCommentMessageRequest.doPost();

                        }
                    }
                }
        ).setCancelable(true);


        // Both list listeners are attached before the adapters exist; they read the adapter fields
        // and the list tag only when a click happens.
        initListViewItemClick();
        initListViewLongItemClick();
        // Both keyboard callbacks are empty, so keyboard show and hide events from the container
        // have no effect here.
        scrollContainer.setOnSoftKeyboardListener(new ResizeListenLinearLayout.OnSoftKeyboardListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onHidden() {
            }
        });
        // appCommentArrayList and appLikeArrayList are still null at this point; the adapters
        // receive their data later through addAll.
        commentListAdapter = new CommentListAdapter(this, appCommentArrayList
        );
        likeListAdapter = new LikeListAdapter(this, appLikeArrayList
        );
        MapRequestData requestData = new MapRequestData();
        // Here the message id is sent as a string, while the other requests add it as returned by
        // getMessageId.
        requestData.add("messageId", appMultimediaMessage.getMessageId() + "");
        messageDetailCallback = new ClassRequestCallback<List<AppMultimediaMessage>>() {
            @Override
            public TypeToken<List<AppMultimediaMessage>> getTypeToken() {
                return new TypeToken<List<AppMultimediaMessage>>() {
                };
            }

            @Override
            public void onSuccess(ResponseData<List<AppMultimediaMessage>> result) {
                // Only the first message of the answer is used. An empty or null list shows the
                // server's user message as a toast and keeps the passed-in message.
                List<AppMultimediaMessage> appMessageDetails = result.getData();
                if (appMessageDetails != null && appMessageDetails.size() > 0) {
                    AppMultimediaMessage resultMessage = appMessageDetails.get(0);
                    // The server copy replaces the local one, so the viewed-count flag and value
                    // are copied from the passed-in message first to keep them.
                    resultMessage.setIsShowViewedCount(appMultimediaMessage.isShowViewedCount());
                    resultMessage.setViewedCount(appMultimediaMessage.getViewedCount());
                    appMultimediaMessage = resultMessage;

                    appCommentArrayList = appMultimediaMessage.getCommentList();
                    appLikeArrayList = appMultimediaMessage.getLikerList();
                    if (appCommentArrayList != null) {
                        // addAll appends; this callback runs once per onCreate, so the lists are
                        // not filled twice.
                        commentListAdapter.addAll(appCommentArrayList);
                    }
                    if (appLikeArrayList != null) {
                        likeListAdapter.addAll(appLikeArrayList);
                    }
                    // After the load the comments tab is shown; the tag is updated with the
                    // adapter so the click listeners recognise it.
                    extraListView.setAdapter(commentListAdapter);
                    extraListView.setTag(commentListAdapter);

                    viewHolder.initCommonView(appMultimediaMessage, true);

                    // The result is refreshed, so the caller gets the server copy with current
                    // counts and lists.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(RESULT_MSG, appMultimediaMessage);
                    resultIntent.putExtras(bundle);
                    setResult(COMMON_RESULT_CODE, resultIntent);
                } else {
                    ToastUtil.show(result.getUsrMsg());
                }
                // measure(0, 0) passes MeasureSpec.UNSPECIFIED with size 0, so the measured height
                // is the full content height, not the visible height. It is measured only once.
                if (scrollViewHeight == 0) {
                    scrollView.measure(0, 0);
                    scrollViewHeight = scrollView.getMeasuredHeight();

                }
                // The status is reset so the input opens by itself only after the first load.
                if (initStatus == INIT_STATUS_FOUCE_EDITTEXT) {
                    initStatus = INIT_STATUS_COMMON;
                    editCommentLinear.setVisibility(View.VISIBLE);
                    // Marks that scrolling should go to the content end rather than to a clicked
                    // row.
                    isNeedScrollToEnd = true;
                    // Errors from requesting focus are reported through FIR and logged instead of
                    // being thrown.
                    try {
                        editText.requestFocus();
                    } catch (Exception e) {
                        FIR.sendCrashManually(e);
                        LogUtils.e("异常是：", e);
                    }

                }
            }

            @Override
            public void onFailure(int code, BaseException error, String msg) {
                // The base handling runs first, then a generic network-error toast; the message
                // keeps its passed-in data.
                super.onFailure(code, error, msg);
                ToastUtil.showNetWorkError();
            }
        };
        messageDetailRequest = new MessageDetailRequest<List<AppMultimediaMessage>>(messageDetailCallback, requestData);
        messageDetailRequest.doPost();
    }

    /**
     * Handles the two tab buttons and the send button, which are bound by annotation through
     * ViewUtils.inject.
     */
    @OnClick({R.id.show_comment_btn, R.id.show_like_btn, R.id.send_comment_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_comment_btn:
                // The comments tab swaps the bar background and sets the comment adapter and tag
                // together, so the item listeners stay in step with what is shown.
                barLinear.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_detail_bar_comment));
                if (commentListAdapter != null) {
                    extraListView.setAdapter(commentListAdapter);
                    extraListView.setTag(commentListAdapter);
                }
                break;
            case R.id.show_like_btn:
                barLinear.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_detail_bar_favor));
                if (likeListAdapter != null) {
                    extraListView.setAdapter(likeListAdapter);
                    extraListView.setTag(likeListAdapter);
                }
                // The likes tab also hides the comment input; the comments tab leaves it as it
                // was.
                editCommentLinear.setVisibility(View.GONE);

                break;

            case R.id.send_comment_btn:

                // Whitespace-only input is rejected, but the untrimmed text is what gets sent.
                if ("".equals(editText.getText().toString().trim())) {
                    ToastUtil.show("评论内容为空");
                } else {

                    // The notification creator is always the signed-in user, read from stored
                    // preferences.
                    UserInfoSharePreference sharePreference = UserInfoSharePreference.getInstance();
                    MapRequestData requestData = new MapRequestData();
                    requestData.add("messageId", appMultimediaMessage.getMessageId());
                    requestData.add("commentContent", editText.getText().toString());
                    requestData.add("notificationCreatorId", sharePreference.getUserIdInSP());
                    requestData.add("notificationCreatorName", sharePreference.getUserInfoInSP().getNickName());
                    // Recipient choice: a local message names the current user; otherwise a reply
                    // names the replied comment's author and adds replyCommentId, and a plain
                    // comment names the message creator.
                    if (appMultimediaMessage.isLocal()) {
                        requestData.add("sendToUserId", sharePreference.getUserIdInSP());
                        requestData.add("sendToUserName", sharePreference.getUserInfoInSP().getNickName());
                    } else {
                        if (replyComment == null) {
                            requestData.add("sendToUserId", appMultimediaMessage.getCreatedBy());
                            requestData.add("sendToUserName", appMultimediaMessage.getCreatedByName());
                        } else {
                            requestData.add("sendToUserId", replyComment.getCommentUserId());
                            requestData.add("sendToUserName", replyComment.getCommentUserName());
                            requestData.add("replyCommentId", replyComment.getCommentId());
                        }
                    }
                    LogUtils.d("评论:" + new Gson().toJson(requestData).toString());
                    // A new callback is built for each send; its onSuccess fills in the first
                    // returned comment with the signed-in user's id, nickname and avatar uuid
                    // before adding it to the list.
                    commentCallback = new ClassRequestCallback<List<AppComment>>() {
                        @Override
                        public TypeToken<List<AppComment>> getTypeToken() {
                            return new TypeToken<List<AppComment>>() {
                            };
                        }

                        @Override
                        public void onSuccess(ResponseData<List<AppComment>> result) {
                            if ("SUCCESS".equals(result.getCode())) {
                                UserInfoSharePreference userInfoSharePreference = UserInfoSharePreference.getInstance();
                                List<AppComment> appCommentList = result.getData();
                                if (appCommentList != null && appCommentList.size() > 0) {
                                    AppComment appComment = appCommentList.get(0);
                                    AppParent appUser = userInfoSharePreference.getUserInfoInSP();
                                    appComment.setCommentUserId(appUser.getUserId());
                                    appComment.setCommentUserName(appUser.getNickName());
                                    appComment.setCommmentUserResourceUuid(appUser.getHeadImgResourceUuid());
                                    // The reply target fields are set only when the comment was a
                                    // reply; plain comments leave them as the server returned
                                    // them.
                                    if (replyComment != null) {
                                        appComment.setCommentToWhoId(replyComment.getCommentUserId());
                                        appComment.setCommentToWhoName(replyComment.getCommentUserName());
                                        appComment.setCommentToWhoResourceUuid(replyComment.getCommmentUserResourceUuid());
                                    }

                                    // The comment time is the device clock at the moment the
                                    // answer arrives.
                                    appComment.setCommentTime(System.currentTimeMillis());
                                    if (commentListAdapter != null) {
                                        commentListAdapter.add(appComment);
                                    }

                                }
                                // The count goes up on any SUCCESS, even when no comment record
                                // came back to add to the list.
                                appMultimediaMessage.setCommentCount(appMultimediaMessage.getCommentCount() + 1);

                                viewHolder.commentText.setText(appMultimediaMessage.getCommentCount() == 0 ? "" : appMultimediaMessage.getCommentCount() + "");
                                editText.clearFocus();
                                editCommentLinear.setVisibility(View.GONE);
                                // Clears focus (which hides the keyboard through the focus
                                // listener), hides the input and scrolls the whole view to the
                                // bottom.
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            } else if ("FAIL".equals(result.getCode())) {
                                Toast.makeText(MessageDetailActivity.this, result.getUsrMsg(), Toast.LENGTH_SHORT).show();
                            }
                            // The dialog is dismissed for every answer code, not only SUCCESS and
                            // FAIL.
                            showDialog.dismiss();
                        }

                        // Runs before the request; theme 0 gives the default dialog theme.
                        // Failures to show are reported through FIR and logged.
                        @Override
                        public void onStart() {
                            try {
                                showDialog = new ProgressDialog(MessageDetailActivity.this, 0);
                                showDialog.show();
                            } catch (Exception e) {
                                FIR.sendCrashManually(e);
                                LogUtils.e("异常是", e);

                            }
                        }

                        @Override
                        public void onFailure(int code, BaseException error, String msg) {
                            super.onFailure(code, error, msg);
                            ToastUtil.showNetWorkError();
                            showDialog.dismiss();
                        }
                    };
                    // The input is cleared before posting, so failed sends do not restore the
                    // typed text.
                    editText.setText("");
                    commentMessageRequest = new CommentMessageRequest<>(commentCallback, requestData);
                    commentMessageRequest.doPost();

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A tap on the message body drops any reply target, restores the default hint ("say
     * something"), hides the input and scrolls to the top.
     */
    @Override
    public void itemClick(MessageDetailViewHolder viewHolder, AppMultimediaMessage currentMsg) {
        appMultimediaMessage = currentMsg;
        editText.setHint("说些什么吧");
        replyComment = null;
        editText.clearFocus();
        scrollView.fullScroll(View.FOCUS_UP);
        editCommentLinear.setVisibility(View.GONE);

    }

    /**
     * Toggles the like based on currentMsg.isLike(): liked messages send an unlike, others send a
     * like. The holder's like area is clickable again once either answer arrives.
     */
    @Override
    public void likeClick(final MessageDetailViewHolder holder, final AppMultimediaMessage currentMsg) {
        appMultimediaMessage = currentMsg;
        if (currentMsg.isLike()) {

            unPraiseCallback = new ClassRequestCallback<Void>() {
                @Override
                public TypeToken<Void> getTypeToken() {
                    return new TypeToken<Void>() {
                    };
                }

                @Override
                public void onSuccess(ResponseData<Void> result) {
                    // On SUCCESS it shows the unliked icon, removes the current user's entry from
                    // the like list and lowers the count, never below zero; zero shows as empty
                    // text.
                    if ("SUCCESS".equals(result.getCode())) {
                        holder.somePraiseIcon.setImageResource(R.drawable.un_some_praise_image_2x);
                        currentMsg.setIsLike(false);
                        likeListAdapter.removeAppLikeByUser(UserInfoSharePreference.getInstance().getUserIdInSP());
                        holder.somePraiseLinear.setClickable(true);
                        if (currentMsg.getLikeCount() != 0)
                            currentMsg.setLikeCount(currentMsg.getLikeCount() - 1);
                        holder.somePraiseText.setText(currentMsg.getLikeCount() == 0 ? "" : currentMsg.getLikeCount() + "");
                    }
                }

                @Override
                public void onFailure(int code, BaseException error, String msg) {
                    super.onFailure(code, error, msg);
                    // A failed unlike only makes the like area clickable again; the icon and count
                    // stay as they were.
                    holder.somePraiseLinear.setClickable(true);

                }
            };
            MapRequestData mapRequestData = new MapRequestData();

            mapRequestData.add("messageId", currentMsg.getMessageId());
            unPraiseMessageRequest = new UnPraiseMessageRequest<Void>(unPraiseCallback, mapRequestData);
            unPraiseMessageRequest.doPost();
        } else {
            praiseCallback = new ClassRequestCallback<List<AppLike>>() {
                @Override
                public TypeToken<List<AppLike>> getTypeToken() {
                    return new TypeToken<List<AppLike>>() {
                    };
                }

                @Override
                public void onSuccess(ResponseData<List<AppLike>> result) {
                    // The liked icon and flag change only on SUCCESS with data. The count and like
                    // list change only when at least one like record came back; that record is
                    // filled with the signed-in user's details.
                    if ("SUCCESS".equals(result.getCode()) && result.getData() != null) {
                        holder.somePraiseIcon.setImageResource(R.drawable.some_praise_image_2x);
                        currentMsg.setIsLike(true);
                        List<AppLike> appLikeList = result.getData();
                        if (appLikeList != null && appLikeList.size() > 0) {
                            AppLike appLike = appLikeList.get(0);
                            AppParent appUser = UserInfoSharePreference.getInstance().getUserInfoInSP();
                            appLike.setUserId(appUser.getUserId());
                            appLike.setLikerName(appUser.getNickName());
                            appLike.setLikerResourceUUid(appUser.getHeadImgResourceUuid());
                            likeListAdapter.add(appLike);
                            currentMsg.setLikeCount(currentMsg.getLikeCount() + 1);
                            holder.somePraiseText.setText(currentMsg.getLikeCount() == 0 ? "" : currentMsg.getLikeCount() + "");
                        }


                    }
                    holder.somePraiseLinear.setClickable(true);
                }

                @Override
                public void onFailure(int code, BaseException error, String msg) {
                    super.onFailure(code, error, msg);
                    holder.somePraiseLinear.setClickable(true);
                }
            };
            // The like request names recipients the same way as comments: the current user for a
            // local message, otherwise the message creator.
            UserInfoSharePreference sharePreference = UserInfoSharePreference.getInstance();
            MapRequestData mapRequestData = new MapRequestData();
            mapRequestData.add("messageId", currentMsg.getMessageId());
            mapRequestData.add("notificationCreatorName", sharePreference.getUserInfoInSP().getNickName());
            mapRequestData.add("notificationCreatorId", sharePreference.getUserIdInSP());
            if (currentMsg.isLocal()) {
                mapRequestData.add("sendToUserId", sharePreference.getUserIdInSP());
                mapRequestData.add("sendToUserName", sharePreference.getUserInfoInSP().getNickName());
            } else {
                mapRequestData.add("sendToUserId", currentMsg.getCreatedBy());
                mapRequestData.add("sendToUserName", currentMsg.getCreatedByName());
            }
            LogUtils.d("点赞 :" + new Gson().toJson(mapRequestData).toString());
            praiseMessageRequest = new PraiseMessageRequest<List<AppLike>>(praiseCallback, mapRequestData);
            praiseMessageRequest.doPost();
            // The like area is disabled while the like request is in flight; both callbacks enable
            // it again through the holder argument.
            viewHolder.somePraiseLinear.setClickable(false);

        }


    }

    @Override
    public void favoriteClick(final MessageDetailViewHolder holder, final AppMultimediaMessage currentMsg) {
        appMultimediaMessage = currentMsg;

        // Favorite state and icon flip only on a SUCCESS answer.
        if (currentMsg.isFavorite()) {

            unFavoriteCallback = new ClassRequestCallback<Void>() {
                @Override
                public TypeToken<Void> getTypeToken() {
                    return new TypeToken<Void>() {
                    };
                }

                @Override
                public void onSuccess(ResponseData<Void> result) {
                    if (!"SUCCESS".equals(result.getCode())) return;
                    holder.collectionIcon.setImageResource(R.drawable.un_favourite_image_2x);
                    currentMsg.setIsFavorite(false);
                }
            };
            // The unfavorite request sends only the message id; the callback does not override
            // onFailure, so failures use the base handling.
            MapRequestData mapRequestData = new MapRequestData();
            mapRequestData.add("messageId", currentMsg.getMessageId());
            unFavoriteMessageRequest = new UnFavoriteMessageRequest<>(unFavoriteCallback, mapRequestData);
            unFavoriteMessageRequest.doPost();
        } else {
            favoriteCallback = new ClassRequestCallback<Object>() {
                @Override
                public TypeToken<Object> getTypeToken() {
                    return new TypeToken<Object>() {
                    };
                }

                @Override
                public void onSuccess(ResponseData<Object> result) {
                    if (!"SUCCESS".equals(result.getCode())) return;
                    holder.collectionIcon.setImageResource(R.drawable.favourite_image_2x);
                    currentMsg.setIsFavorite(true);

                }
            };
            // The favorite request also sends only the message id; its answer body is read as a
            // plain Object and not used.
            MapRequestData mapRequestData = new MapRequestData();
            mapRequestData.add("messageId", currentMsg.getMessageId());
            favoriteMessageRequest = new FavoriteMessageRequest<>(favoriteCallback, mapRequestData);
            favoriteMessageRequest.doPost();
        }


    }

    /**
     * Opens the input for a comment on the message itself: it clears replyComment, restores the
     * default hint, and toggles focus so the focus listener shows the keyboard.
     */
    @Override
    public void commentClick(MessageDetailViewHolder viewHolder, AppMultimediaMessage currentMsg) {
        appMultimediaMessage = currentMsg;
        editCommentLinear.setVisibility(View.VISIBLE);
        editText.setHint("说些什么吧");
        replyComment = null;
        // Set so that a later scroll run targets the end of the content.
        isNeedScrollToEnd = true;
        editText.clearFocus();
        editText.requestFocus();
    }

    /**
     * Sharing is passed to SocialUtil with this activity and the message; no request is made here.
     */
    @Override
    public void sendOtherClick(MessageDetailViewHolder viewHolder, AppMultimediaMessage currentMsg) {
        appMultimediaMessage = currentMsg;
        SocialUtil.ActionSendShare(this, currentMsg);
    }

    /**
     * Deletes the message on the server with a progress indicator. On SUCCESS it also deletes the
     * local database copy, returns the message with DELETE_RESULT_CODE and finishes.
     */
    @Override
    public void deleteMsgClick(MessageDetailViewHolder viewHolder, final AppMultimediaMessage currentMsg) {
        appMultimediaMessage = currentMsg;

        deleteCallback = new ClassRequestCallback<Void>() {
            @Override
            public TypeToken<Void> getTypeToken() {
                return new TypeToken<Void>() {
                };
            }

            @Override
            public void onSuccess(ResponseData<Void> result) {
                if ("SUCCESS".equals(result.getCode())) {
                    long userId = UserInfoSharePreference.getInstance().getUserIdInSP();
                    // The local store is opened by the signed-in user's id as a string, so only
                    // that user's copy is deleted.
                    BaseEntityDao baseDao = BaseEntityDao.getInstance(userId + "");
                    baseDao.delete(appMultimediaMessage);
                    deleteCallback.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(RESULT_MSG, currentMsg);
                    resultIntent.putExtras(bundle);
                    // The result is overwritten with DELETE_RESULT_CODE just before finishing, so
                    // the caller sees the delete instead of the common result.
                    setResult(DELETE_RESULT_CODE, resultIntent);
                    finish();
                }


            }
        };
        // Makes the callback show a progress indicator bound to this activity while the request
        // runs.
        deleteCallback.setIsProgressShow(true, this);
        MapRequestData mapRequestData = new MapRequestData();
        mapRequestData.add("messageId", currentMsg.getMessageId());
        deleteMessageRequest = new DeleteMessageRequest<>(deleteCallback, mapRequestData);
        deleteMessageRequest.doPost();
    }

    /**
     * Payment and question clicks have no action on this screen.
     */
    @Override
    public void onPaymentClick(AppMultimediaMessage curtMsg) {

    }

    @Override
    public void onQuestionClick(MessageQuestionViewHolder viewHolder, AppMultimediaMessage curtMsg) {

    }

    @Override
    public void onLeftClick(View v) {

    }

    /**
     * A center action-bar tap only hides the comment input; left and right taps do nothing.
     */
    @Override
    public void onCenterClick(View v) {
        editCommentLinear.setVisibility(View.GONE);
    }

    @Override
    public void onRightClick(View v) {

    }

    /**
     * A tap on a comment row opens a reply to that comment and scrolls so the row sits just above
     * the visible bottom; taps on like rows do nothing.
     */
    public void initListViewItemClick() {
        extraListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // The tag is compared by reference with the adapter field to tell which list is
                // showing.
                if (extraListView.getTag() == commentListAdapter) {
                    editCommentLinear.setVisibility(View.VISIBLE);
                    AppComment appComment = (AppComment) adapterView.getAdapter().getItem(position);
                    replyComment = appComment;
                    // The hint becomes "回复" (reply) followed by the comment author's name.
                    editText.setHint("回复" + appComment.getCommentUserName());
                    editText.clearFocus();
                    editText.requestFocus();


                    // 如果当前的View是ListView中的Item计算高度
                    int totalHeight = 0;
                    int count = adapterView.getCount();
                    view.measure(0, 0);
                    LogUtils.d("onItemClick : scrollViewHeight = " + scrollViewHeight);
                    LogUtils.d("onItemClick : extraListView = " + extraListView.getMeasuredHeight());
                    LogUtils.d("onItemClick : view = " + view.getMeasuredHeight());
                    LogUtils.d(" count = " + count + "" + " i=" + position + " divider =" + extraListView.getDividerHeight());
                    // Cleared so that scrollRunnable uses the computed row offset instead of the
                    // content end.
                    isNeedScrollToEnd = false;
                    // Heights of rows 0 through the clicked position are summed. Each row comes
                    // from a fresh getView call, measured UNSPECIFIED, plus one divider. For
                    // example, rows of 100, 120 and 80 with a divider of 2 give 306 for position
                    // 2.
                    int len = position + 1;
                    for (int i = 0; i < len; i++) {

                        View listItem = adapterView.getAdapter().getView(i, null, extraListView);
                        listItem.measure(0, 0); // 计算子项View 的宽高
                        int list_child_item_height = listItem.getMeasuredHeight() + extraListView.getDividerHeight();
                        // 统计所有子项的总高度
                        LogUtils.d("ListView Child Heightchild height=" + list_child_item_height);
                        totalHeight += list_child_item_height;

                    }
                    // Offset of the clicked row's bottom within the scroll content: the message
                    // view height, plus the bar height, plus a fixed 15, plus the row sum. With
                    // 600, 50 and 306 this gives 971.
                    scrollToHeight = viewHolder.getConvertView().getHeight() + barLinear.getHeight()
                            + 15 + totalHeight;
                    // Posted so the scroll runs after the layout pass caused by showing the input
                    // row.
                    scrollView.post(scrollRunnable);

                    LogUtils.d("onItemClick : scrollToHeight = " + scrollToHeight);

                } else if (extraListView.getTag() == likeListAdapter) {

                }
            }
        });
    }

    /**
     * Scrolls either to the measured content height or so that scrollToHeight meets the visible
     * bottom. For example, with scrollToHeight 971 and a visible height of 800, it scrolls to y
     * 171.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (isNeedScrollToEnd) {
                LogUtils.d("scrollViewHeight" + scrollViewHeight);
                scrollView.scrollTo(0, scrollViewHeight);
            } else {
                LogUtils.d("scrollRunnable  :" + (scrollToHeight - scrollView.getHeight()));
                scrollView.scrollTo(0, scrollToHeight - scrollView.getHeight());
            }
        }
    };

    /**
     * A long press opens the delete dialog only on a comment written by the signed-in user;
     * presses on other comments or on likes do nothing.
     */
    public void initListViewLongItemClick() {
        extraListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (extraListView.getTag() == commentListAdapter) {
                    AppComment appComment = (AppComment) adapterView.getAdapter().getItem(i);
                    UserInfoSharePreference userInfoSharePreference = UserInfoSharePreference.getInstance();
                    if (appComment.getCommentUserId() == userInfoSharePreference.getUserIdInSP()) {
                        // The position is saved before the dialog opens, because the dialog's
                        // click handler reads it later.
                        longClickPosition = i;
                        builder.show();
                    }


                }


                // Returning true consumes every long press, so no item click follows it.
                return true;
            }
        });

    }

    /**
     * Keyboard height is the root view height minus the visible frame height. For example, a root
     * of 1920 with a visible frame from 75 to 1100 gives 1920 − 1025 = 895.
     */
    private int getKeyboardHeight() {
        Rect r = new Rect();
        //获取屏幕的可视区域
        scrollView.getWindowVisibleDisplayFrame(r);
        int screenHeight = scrollView.getRootView().getHeight();
        //判断软键盘的高度
        return screenHeight - (r.bottom - r.top);
    }

}
