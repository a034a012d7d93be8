package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.avos.avoscloud.feedback.Comment;
import com.huishuakapa19.credit.R;
import com.ralbemex.adapter.FeedbackAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Feedback: the screen opens without external storage; an empty message is refused; a text and a camera photo go into the thread and stay there; a gallery pick without a file is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void messagesAndCameraPhotosAreKeptInTheThread() throws Exception {
        // Mounted storage, so the photo directory can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The first submit has an empty message and is refused; the count of two below proves it
        // added nothing.
        feedback.findViewById(R.id.feedback_btn_submit).performClick();
        ((EditText) feedback.findViewById(R.id.feedback_message)).setText("扫码失败");
        feedback.findViewById(R.id.feedback_btn_submit).performClick();

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registers an activity for ACTION_IMAGE_CAPTURE, so the camera intent resolves and is
        // started for a result.
        shadowOf(feedback.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        feedback.findViewById(R.id.feedback_photo).performClick();
        feedback.takePictureDialog.findViewById(R.id.takepicture).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(feedback).getNextStartedActivityForResult();
        // Writes a real 40×30 JPEG where the screen expects the shot, before the OK result is
        // delivered.
        FileOutputStream photo = new FileOutputStream(new File(UpFavorableActivity.getPhotoDir(), "feedback_picture.jpg"));
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        photo.close();
        shadowOf(feedback).receiveResult(shot.intent, Activity.RESULT_OK, null);
        StartRunner.run(200);
        // a second shot, cancelled, leaves the first photo's file behind and adds nothing
        feedback.takePictureDialog.findViewById(R.id.takepicture).performClick();
        // A cancelled shot must not add a comment or remove the first photo's file.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        StartRunner.run(200);

        // A new screen loads the thread again, so the comments are checked as kept, not as held by
        // the first screen.
        ListAdapter thread = Robolectric.buildActivity(FeedBackActivity.class).setup().get().threadList.getAdapter();
        // The text and the first photo only; the cancelled shot added nothing.
        assertEquals(2, thread.getCount());
        assertEquals("扫码失败", ((Comment) thread.getItem(0)).getContent());
        assertNotNull(((Comment) thread.getItem(1)).getAttachment());

        // a second photo's thumbnail, still loading when its row is reused for the first photo,
        // stays out of that row
        feedback.findViewById(R.id.feedback_photo).performClick();
        feedback.takePictureDialog.findViewById(R.id.takepicture).performClick();
        shot = shadowOf(feedback).getNextStartedActivityForResult();
        shadowOf(feedback).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ListAdapter list = feedback.threadList.getAdapter();
        // A row made for the new photo is rebound to the first photo before the new thumbnail
        // finishes loading.
        View row = list.getView(2, null, feedback.threadList);
        list.getView(1, row, feedback.threadList);
        StartRunner.run(200);
        row.findViewById(R.id.custom_feedback_image).performClick();
        String first = ((Comment) list.getItem(1)).getAttachment().getUrl();
        // Tapping the reused row must open the first photo's cached file, not the second's.
        assertEquals(Uri.fromFile(FeedbackAdapter.ImageCache.getCacheFile(first)), shadowOf(feedback).getNextStartedActivity().getData());
    }

    @Test
    public void opensWithoutExternalStorage() {
        // Unmounted storage; the screen must still open with an adapter.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNotNull(Robolectric.buildActivity(FeedBackActivity.class).setup().get().threadList.getAdapter());
    }

    @Test
    public void galleryPickWithoutAFileIsRefused() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Request code 2 with a content URI that has no file behind it.
        feedback.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
    }
}
