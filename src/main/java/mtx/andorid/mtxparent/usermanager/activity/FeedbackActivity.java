/*
 * Collects a feedback text of at most 140 characters and sends it when the right item of the
 * action bar is tapped. onCreate binds the views, registers this activity as the action bar
 * listener and attaches a watcher that keeps the counter current and trims overflow. onRightClick
 * wraps the current text under feedbackDescription and posts it through a FeedbackRequest tied to
 * the callback field. The page closes only when the response code is SUCCESS; any other code or a
 * failure shows a retry message and leaves the typed text in place.
 */
package mtx.andorid.mtxparent.usermanager.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import common.exception.BaseException;
import common.requset.clz.ClassRequestCallback;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.ui.activity.BaseActivity;
import common.util.ToastUtil;

import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.usermanager.entity.Feedback;
import mtx.andorid.mtxparent.usermanager.request.FeedbackRequest;
import mtx.andorid.mtxparent.weight.ActionBarWeight;

/**
 * 反馈建议页面
 */
public class FeedbackActivity extends BaseActivity implements ActionBarWeight.ActionBarClickListener {
    private EditText feedbackContent;
    private ActionBarWeight actionbar;
    private FeedbackRequest<List<Feedback>> feedbackRequest;
    private TextView inputCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        feedbackContent = (EditText) findViewById(R.id.feedback_content);
        actionbar = (ActionBarWeight) findViewById(R.id.action_bar);
        inputCount = (TextView) findViewById(R.id.input_count);
        actionbar.setActionBarListener(this);
        actionbar.getmRightTextView().setBackgroundDrawable(getResources().getDrawable(R.drawable.common_radio_yellow_btn));
        feedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is refreshed on every edit. Example: pasting up to 150 characters
                // first shows 150/140, then the delete below trims the text back to 140.
                inputCount.setText(s.length() + "/140");
                if (s.length() > 140) {
                    ToastUtil.show("抱歉,您输入的字数过长，建议您分多次反馈。");
                    // Editing s inside afterTextChanged makes the watcher run again, so the second
                    // pass shows 140/140 and, with the length no longer above 140, skips the toast
                    // and the delete.
                    s.delete(140, s.length());
                }
            }
        });
    }

    @Override
    public void onLeftClick(View v) {

    }

    @Override
    public void onCenterClick(View v) {

    }

    @Override
    public void onRightClick(View v) {
        MapRequestData requestData = new MapRequestData();
        requestData.add("feedbackDescription", feedbackContent.getText().toString());
        // A new request object is built on each tap and replaces the field, so repeated taps send
        // the text again each time.
        feedbackRequest = new FeedbackRequest<List<Feedback>>(callback, requestData);
        feedbackRequest.doPost();
    }

    /**
     * A field initializer runs when the activity instance is created, so the callback already
     * exists by the time onRightClick can be reached.
     */
    private ClassRequestCallback<List<Feedback>> callback = new ClassRequestCallback<List<Feedback>>() {
        @Override
        public TypeToken<List<Feedback>> getTypeToken() {
            return new TypeToken<List<Feedback>>() {
            };
        }

        @Override
        public void onSuccess(ResponseData<List<Feedback>> result) {
            // Only the literal SUCCESS code counts as accepted; a null code or any other value
            // goes to the retry message.
            if ("SUCCESS".equals(result.getCode())) {
                ToastUtil.show("您的反馈已经提交，感谢您的反馈。");
                finish();
            } else {
                ToastUtil.show("反馈提交失败，请重试。");
            }
        }

        @Override
        public void onFailure(int code, BaseException error, String msg) {
            super.onFailure(code, error, msg);
            ToastUtil.show("反馈提交失败，请重试。");
        }

    };
}
