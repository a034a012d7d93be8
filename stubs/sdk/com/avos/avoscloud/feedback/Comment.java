// Stand-in for LeanCloud's feedback Comment: one message of the thread, text or a picture file.
package com.avos.avoscloud.feedback;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVPersistenceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class Comment {
    public enum CommentType { DEV, USER }

    final String content;
    final CommentType type;
    final Date createdAt;
    final File file;
    boolean sent;

    public Comment(String content) {
        this(content, CommentType.USER, new Date(), null, false);
    }

    public Comment(File file) throws AVException {
        this("", CommentType.USER, new Date(), upload(file), false);
    }

    /** Keeps a copy of the attachment, as the service keeps the uploaded file. */
    private static File upload(File file) throws AVException {
        File dir = new File(AVOSCloud.applicationContext.getFilesDir(), "feedback_files");
        dir.mkdirs();
        File copy = new File(dir, System.currentTimeMillis() + "_" + file.getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(file);
            out = new FileOutputStream(copy);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new AVException(e.toString());
        } finally {
            AVPersistenceUtils.closeQuietly(in);
            AVPersistenceUtils.closeQuietly(out);
        }
        return copy;
    }

    Comment(String content, CommentType type, Date createdAt, File file, boolean sent) {
        this.content = content;
        this.type = type;
        this.createdAt = createdAt;
        this.file = file;
        this.sent = sent;
    }

    public String getContent() {
        return content;
    }

    public CommentType getCommentType() {
        return type;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public AVFile getAttachment() {
        return file == null ? null : new AVFile(file);
    }
}
