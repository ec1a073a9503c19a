/*
 * Shares a multimedia message through the system chooser. A worker thread downloads each picture
 * of the message and saves it to MediaStore to get a content Uri. It then posts the Uri list and
 * the message to a Handler, which builds an ACTION_SEND_MULTIPLE intent with the images and the
 * message text and opens the chooser. The Handler is bound to the calling thread, so
 * ActionSendShare must be called on a thread with a Looper, such as the main thread.
 */
package mtx.andorid.mtxparent.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.lidroid.xutils.util.LogUtils;

import common.util.XUtilImageLoader;

import java.util.ArrayList;

import mtx.andorid.mtxparent.homemanager.entity.AppMultimediaMessage;

/**
 * 社交功能分享助手
 */
public class SocialUtil {

    /**
     * 弹出分享
     *
     * @param context
     * @param currentMsg
     */
    public static void ActionSendShare(final Context context, final AppMultimediaMessage currentMsg) {
        //获取uri线程执行完之后执行分享
        final Handler getUriHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs on the caller's thread after the worker posts; an empty Uri list still
                // opens the chooser, with only the text.
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                ArrayList<Uri> uris = msg.getData().getParcelableArrayList("uris");
                AppMultimediaMessage message = (AppMultimediaMessage) msg.getData().getSerializable("message");
                intent.setType("image/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                ArrayList<CharSequence> textList = new ArrayList<CharSequence>();
                textList.add(message.getMessageContent());
                // The text goes in as a one-item ArrayList of CharSequence holding the message
                // content.
                intent.putExtra(Intent.EXTRA_TEXT, textList);
                intent.putExtra(Intent.EXTRA_TITLE,"我是标题");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //注意此处
                context.startActivity(Intent.createChooser(intent, "分享一下"));
            }
        };

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                XUtilImageLoader xUtilImageLoader = new XUtilImageLoader(context);
                Uri uri = null;

                //返回结果转换
                ArrayList<Uri> newUris = new ArrayList<Uri>();

                // A null picture list skips the loop, and the share then carries no images.
                if (currentMsg.getPictureList() != null){
                    for (AppMultimediaMessage.MessagePicResource messagePicResource : currentMsg.getPictureList()) {
                        LogUtils.d(ResourceUtil.generate("" + messagePicResource.getOriginPictureResourceUuid()));
                        // loadBitmap downloads synchronously on this worker thread from the
                        // resource path of the picture's original uuid; a null bitmap drops that
                        // picture.
                        Bitmap bitmap = xUtilImageLoader.getBitmapUtils().loadBitmap(ResourceUtil.generate("" + messagePicResource.getOriginPictureResourceUuid()), null);

                        if (bitmap != null) {
                            //文件正常获取后
                            String inserted = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
                            // A failed insert (null) skips that picture, like a failed load.
                            if (inserted == null) {
                                continue;
                            }
                            uri = Uri.parse(inserted);

                            newUris.add(uri);

                        }
                    }
                }

                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("uris", newUris);
                bundle.putSerializable("message",currentMsg);
                message.setData(bundle);
                // The result goes back to the Handler's thread inside a Bundle, which is why the
                // message is stored as Serializable.
                getUriHandler.sendMessage(message);
            }
        });
        thread.start();
    }
}
