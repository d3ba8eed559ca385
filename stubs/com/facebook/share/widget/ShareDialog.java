// Stand-in for Facebook's SDK share dialog (facebook.com can't be reached here): opens the share
// screen with startActivityForResult on its activity, the intent carrying what is shared; the
// screen's answer comes back through the CallbackManager it was registered with.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.share.SHARE";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(CallbackManager.SHARE_REQUEST_CODE, callback, data -> new Sharer.Result());
    }

    public void show(ShareLinkContent content) {
        open(new Intent(ACTION_SHARE)
                .putExtra("content_url", content.getContentUrl())
                .putExtra("image_url", content.getImageUrl()));
    }

    public void show(SharePhotoContent content) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (SharePhoto photo : content.getPhotos()) {
            bitmaps.add(photo.getBitmap());
        }
        open(new Intent(ACTION_SHARE).putParcelableArrayListExtra("photos", bitmaps));
    }

    private void open(Intent intent) {
        activity.startActivityForResult(intent, CallbackManager.SHARE_REQUEST_CODE);
    }
}
