/*
 * Binds a questionnaire or information row whose message content is a JSON object holding title,
 * url and type strings. initViewHolder parses that content and falls back to a placeholder entry
 * when parsing fails. It then shows the title and last update time and picks the icon pair from
 * the type. A tap either shows a not-yet-published toast or hands the parsed map to
 * onQuestionClick.
 */
package mtx.andorid.mtxparent.homemanager.view.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;

import common.util.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.homemanager.entity.AppMultimediaMessage;

import org.apache.http.impl.cookie.DateUtils;

public class MessageQuestionViewHolder {
    private Context context;
    private View convertView;
    public TextView questionTitle;
    public RelativeLayout questionItem;
    public TextView questionTimeText;
    public ImageView questionItemIcon;
    public ImageView questionItemTimeIcon;
    private MessageQuestionViewHolder holder = this;

    private MessageDetailListener listener;

    public MessageQuestionViewHolder(Context context, View convertView, MessageDetailListener listener) {
        this.context = context;
        this.convertView = convertView;
        this.listener = listener;

        questionTitle = (TextView)this.convertView.findViewById(R.id.question_title);
        questionItem = (RelativeLayout)this.convertView.findViewById(R.id.question_item);
        questionTimeText = (TextView)this.convertView.findViewById(R.id.question_time_text);
        questionItemIcon = (ImageView)this.convertView.findViewById(R.id.question_image);
        questionItemTimeIcon = (ImageView)this.convertView.findViewById(R.id.question_time_image);
    }

    public void initViewHolder(final AppMultimediaMessage curtMsg) {
        String jsonContent = curtMsg.getMessageContent();
        Map<String, String> map;
        try {
            // Gson reads the content as a map of strings; malformed JSON throws, and empty content
            // yields null, which is turned into an exception so both cases end in the catch.
            map = new Gson().fromJson(jsonContent, new TypeToken<Map<String, String>>() {
            }.getType());
            // 空内容解析结果为null，同样使用默认内容
            if (map == null) {
                throw new IllegalStateException("empty question content");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback has a placeholder title saying the survey is still being published, an
            // empty url so taps only show the toast, and type OTHER for the default icons.
            map = new HashMap<>();
            map.put("title", "该问卷调查正在发布中。。");
            map.put("url", "");
            map.put("type", "OTHER");
        }
        // Final copy for the click listener, because map itself is assigned in both the try and
        // the catch.
        final Map<String, String> holderMap = map;
        holder.questionTitle.setText(map.get("title"));
        holder.questionTimeText.setText(DateUtils.formatDate(new Date(curtMsg.getLastUpdateDate()), "yyyy年MM月dd日 HH时mm分"));
        LogUtils.e("this type is " + map.get("type"));
        // String.valueOf turns a missing type into "null", so the switch never gets a null, which
        // would throw; only INFO has its own icons, and any other value uses the questionnaire
        // pair.
        switch (String.valueOf(map.get("type"))) {
            case "QUESTIONNAIRE":
                holder.questionItemIcon.setImageResource(R.drawable.question_icon);
                holder.questionItemTimeIcon.setImageResource(R.drawable.wenjuan_time_icon);
                break;
            case "INFO":
                holder.questionItemIcon.setImageResource(R.drawable.zixun_icon);
                holder.questionItemTimeIcon.setImageResource(R.drawable.zixun_time_icon);
                break;
            case "OTHER":
            default:
                holder.questionItemIcon.setImageResource(R.drawable.question_icon);
                holder.questionItemTimeIcon.setImageResource(R.drawable.wenjuan_time_icon);
                break;

        }
        holder.questionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing url means the item is not ready, so the user sees a toast
                // and no callback fires.
                if (TextUtils.isEmpty(holderMap.get("url"))) {
                    ToastUtil.show("此消息还在发布中。。请稍后再试");
                } else {
                    // The parsed map goes on the title view's tag before the callback, so the
                    // receiver can reach title, url and type through the holder it is given.
                    holder.questionTitle.setTag(holderMap);
                    listener.onQuestionClick(holder, curtMsg);
                }
            }
        });
    }

}
