/*
 * Asynchronously posts the configured app id, access token and a bank id as a UTF-8 form to the
 * URL from AppConfig.getBankVerifyCodeUrl, then interprets the reply on the main thread. If the
 * reply bytes decode as a bitmap, the image is shown and a CountdownTask thread starts sending
 * per-second messages to the shared handler. Otherwise the bytes are read as XML whose Resp code
 * attribute chooses between onSuccess and onFailure. A null result falls back to the recorded HTTP
 * status.
 */
package com.ralbemex.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.ralbemex.util.AppConfig;

public class BankLogoLoader extends AsyncTask<String, Integer, byte[]> {

    private ImageView imageView;

    private TextView titleView;

    private TextView subtitleView;

    /**
     * startCountdown interrupts this thread if it is alive and then replaces the field with a new
     * thread, so a caller still holding the thread passed to the constructor points at the old
     * one.
     */
    private Thread countdownThread;

    /**
     * Package-private because CountdownTask reads it directly to send its ticks; it must be
     * non-null before a countdown starts.
     */
    Handler handler;

    private String bankId;

    private Context context;

    private LoadCallback callback;

    private int statusCode;

    public BankLogoLoader(Context ctx,
                          String id,
                          ImageView iv,
                          Thread countdownThread,
                          Handler handler,
                          TextView title,
                          TextView subTitle){
        this.context = ctx;
        this.bankId=id;
        this.imageView=iv;
        this.countdownThread = countdownThread;
        this.handler = handler;
        this.titleView = title;
        this.subtitleView = subTitle;
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
    }

    @Override
    protected byte[] doInBackground(String... params) {
        String url= AppConfig.getInstance(context).getBankVerifyCodeUrl();
        // build key-value pair parameters
        List<NameValuePair> inputParams=new ArrayList<NameValuePair>();

        String appId=AppConfig.getInstance(context).getAtlAppId();

        String accessToken=AppConfig.getInstance(context).getAtlToken();

        inputParams.add(new BasicNameValuePair("appId", appId));
        inputParams.add(new BasicNameValuePair("accessToken",accessToken));

        inputParams.add(new BasicNameValuePair("bankId", bankId));

        HttpClient client=new DefaultHttpClient();
        HttpPost request=new HttpPost(url);

        UrlEncodedFormEntity inputParamEntity = null;
        try {
            // If UTF-8 encoding is unsupported, the task returns null before any request is sent;
            // statusCode is then still 0, so the callback gets onFailure.
            inputParamEntity = new UrlEncodedFormEntity(inputParams, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        request.setEntity(inputParamEntity);

        try {
            HttpResponse response=client.execute(request);
            int code=response.getStatusLine().getStatusCode();
            // Recorded before the body is read, so if reading the body throws, onLogoLoaded can
            // still report success for a 200 or 304 status.
            statusCode=code;
            HttpEntity entity = response.getEntity();
            return EntityUtils.toByteArray(entity);

        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        }
        return null;
    }

    @Override
    protected void onPostExecute(byte[] result){
        onLogoLoaded(result);
    }

    protected void onLogoLoaded(byte[] result){
        super.onPostExecute(result);
        // Null means no body was obtained: a statusCode of 200 or 304 counts as success, and
        // anything else, including the initial 0 left when execute threw, counts as failure.
        if(result==null) {
            if(callback != null){
                if(statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_NOT_MODIFIED){
                    callback.onSuccess();
                }else{
                    callback.onFailure();
                }
            }
            return;
        }
        try {
            final Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
            // This runs even when decoding failed, so a null bitmap clears the view before the XML
            // branch runs. Any exception here, including one from a null imageView, also sends the
            // bytes to the XML branch.
            imageView.setImageBitmap(bitmap);

            if(bitmap!=null) {
                startCountdown();
            }else{
                // Not an image: the reply is the server's XML, which the branch below reads.
                throw new IllegalArgumentException("not an image");
            }

        } catch (Exception ex) {
            ByteArrayInputStream bis = new ByteArrayInputStream(result);
            XmlPullParser parser = null;
            try {
                parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(bis, "UTF-8");
                String tagName="";
                // Only the first parse event is inspected: the reply counts only if it begins with
                // a Resp start tag, and any other first event ends without calling the callback.
                switch (parser.next()) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if(tagName.equals("Resp")){
                            String codeValue=parser.getAttributeValue(null,"code");
                            String descValue=parser.getAttributeValue(null, "desc");
                            // A missing code attribute or any value other than "1" is a failure;
                            // for example, code="0" calls onFailure and code="1" calls onSuccess.
                            if(TextUtils.isEmpty(codeValue)|| !("1".equals(codeValue))){
                                if(callback != null){
                                    callback.onFailure();
                                }
                            }else{
                                if(callback != null){
                                    callback.onSuccess();
                                }
                            }
                        }
                        break;
                }
            } catch (XmlPullParserException | IOException xn) {
                // Bytes that are neither an image nor parseable XML end here in onFailure.
                if(callback != null){
                    callback.onFailure();
                }
            }
        }
    }

    /**
     * The interrupt makes the old CountdownTask stop at its next sleep, after sending at most one
     * more tick, before the new thread begins counting from the top.
     */
    public void startCountdown(){
        if(countdownThread!=null&&countdownThread.isAlive()){
            countdownThread.interrupt();
        }
        if(subtitleView!=null&&titleView!=null) {

        }
        countdownThread = new Thread(new CountdownTask(this));
        countdownThread.start();
    }

    public void setCallback(LoadCallback c){
        this.callback = c;
    }

    public interface LoadCallback{
        void onSuccess();
        void onFailure();
    }
}
