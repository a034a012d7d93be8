// Stand-in for LeanCloud's FeedbackThread: the thread is kept in a file on this device
// (files/feedback_thread.json); sync() sends the user's unsent comments by keeping them there and
// reports the kept thread to the callback on the main thread.
package com.avos.avoscloud.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackThread {
    public interface SyncCallback {
        void onCommentsSend(List<Comment> comments, AVException e);

        void onCommentsFetch(List<Comment> comments, AVException e);
    }

    private final File store;
    private final List<Comment> comments = new ArrayList<Comment>();
    private String contact = "";

    FeedbackThread(Context context) {
        store = new File(context.getFilesDir(), "feedback_thread.json");
        load();
    }

    public List<Comment> getCommentsList() {
        return comments;
    }

    public void add(Comment comment) {
        comments.add(comment);
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void sync(final SyncCallback callback) {
        final List<Comment> sent = new ArrayList<Comment>();
        for (Comment c : comments) {
            if (!c.sent) {
                c.sent = true;
                sent.add(c);
            }
        }
        AVException error = null;
        try {
            save();
        } catch (Exception e) {
            error = new AVException(e.toString());
        }
        final AVException err = error;
        // Unlike LeanCloud, nothing is fetched: onCommentsFetch gets the same local list,
        // including the comments just marked sent.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onCommentsSend(sent, err);
                callback.onCommentsFetch(comments, err);
            }
        });
    }

    private void load() {
        if (!store.exists()) {
            return;
        }
        try {
            FileInputStream in = new FileInputStream(store);
            byte[] data = new byte[(int) store.length()];
            try {
                int off = 0;
                while (off < data.length) {
                    int n = in.read(data, off, data.length - off);
                    if (n < 0) break;
                    off += n;
                }
            } finally {
                in.close();
            }
            JSONObject root = new JSONObject(new String(data, "UTF-8"));
            contact = root.optString("contact");
            JSONArray list = root.getJSONArray("comments");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                comments.add(new Comment(o.optString("content"),
                        Comment.CommentType.valueOf(o.getString("type")),
                        new Date(o.getLong("createdAt")),
                        o.has("file") ? new File(o.getString("file")) : null, true));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void save() throws JSONException, IOException {
        JSONArray list = new JSONArray();
        for (Comment c : comments) {
            if (!c.sent) continue;
            JSONObject o = new JSONObject();
            o.put("content", c.content);
            o.put("type", c.type.name());
            o.put("createdAt", c.createdAt.getTime());
            if (c.file != null) o.put("file", c.file.getAbsolutePath());
            list.put(o);
        }
        JSONObject root = new JSONObject();
        root.put("contact", contact);
        root.put("comments", list);
        FileOutputStream out = new FileOutputStream(store);
        try {
            out.write(root.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
