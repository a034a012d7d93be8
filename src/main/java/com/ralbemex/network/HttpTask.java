/*
 * Abstract worker thread that performs one HTTP POST or GET against url and hands the body from
 * AppUtils.getDecodedContent to subclass hooks. run checks its inputs, builds the client and
 * request, may add a cache validator header from ContentCacheDao, executes the request, and
 * dispatches by status. A 304 replays stored content, a 200 streams the body (saving it when
 * caching is on and allowed), and any other status goes to onStatusError. Exceptions raised inside
 * the request try block become onError calls with a type name, and its finally clears running,
 * shuts down the client and closes the stream.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParserException;

import com.ralbemex.data.ContentCache;
import com.ralbemex.database.ContentCacheDao;
import com.ralbemex.util.AppUtils;

public abstract class HttpTask extends Thread {

    protected String url;

    private String cacheKey;

    private HttpUriRequest request;

    /**
     * When true, requests carry a validator from the stored ContentCache entry and 200 responses
     * may be saved under cacheKey. When false, cachedEntry stays null, so a 304 reply goes to
     * onStatusError.
     */
    private boolean useCache = false;

    private ContentCache.CacheHeaderType validatorType = ContentCache.CacheHeaderType.Last_Modified;

    private String responseDate;

    private InputStream responseStream;

    /**
     * Filled by addCacheHeader before the request is sent; the 304 branch in run depends on it
     * being set in that order.
     */
    private ContentCache cachedEntry;

    private String method = "POST";

    private Handler handler;

    protected Context context;

    /**
     * Set only after run's input checks pass and cleared in finally, so isRunning reads false for
     * a task that returned early.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    private int requestCount = 0;

    ContentCacheDao cacheStore;

    public HttpTask(Context context, Handler handler, String method, String url){
        // Holding the application context rather than the caller's lets this thread outlive an
        // Activity without keeping it alive; a null context throws here, before run's null check
        // can see it.
        this.context=context.getApplicationContext();
        this.handler=handler;
        setMethod(method);
        this.url=url;
    }

    protected void setMethod(String method){
        this.method=method;
    }

    public Context getContext(){
        return context;
    }

    public Handler getHandler(){
        return handler;
    }

    public boolean isCancelled(){
        return false;
    }


    public boolean isRunning() {
        return running.get();
    }

    /**
     * Lazily fetches the cache store, then adds a header only when a stored entry exists for
     * cacheKey and its header name maps through toValidationHeader to a non-null name; otherwise
     * the request goes out with no validator.
     */
    private void addCacheHeader(HttpUriRequest req) {
        if (cacheStore == null) {
            cacheStore = ContentCacheDao.getInstance(getContext());
        }
        cachedEntry = cacheStore.getByKey(cacheKey);
        if (cachedEntry != null) {
            String headerName = ContentCache.toValidationHeader(cachedEntry.getHeaderName());
            if (headerName != null) {
                req.addHeader(headerName, cachedEntry.getHeaderValue());
            }
        }
    }

    /**
     * Looks only at the first Cache-Control header and matches by substring, so a value such as
     * "private, no-cache" makes the response uncacheable, while a missing header counts as
     * cacheable.
     */
    private boolean isCacheable(HttpResponse httpResponse) {
        Header cacheControl = httpResponse.getFirstHeader("Cache-Control");
        if (cacheControl != null) {
            if (cacheControl.getValue().contains("no-cache") || cacheControl.getValue().contains("no-store")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each checked exception from building the factory is printed, and the method then returns
     * without registering the scheme.
     */
    private void registerHttpsScheme(DefaultHttpClient mHttpClient){
        try {
            KeyStore trustStore = null;
            SSLSocketFactory sf = new SSLSocketFactory(trustStore);
            sf.setHostnameVerifier( SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER );
            Scheme sch = new Scheme("https",sf, 443);
            mHttpClient.getConnectionManager().getSchemeRegistry().register(sch);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {

        if (context == null || handler == null) {
            return;
        }

        if (url == null) {
            return;
        }

        running.set(true);

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        SslHttpClient httpClient=null;

        try {
            httpClient = AppUtils.createHttpClient(context);
        }catch (IOException ex){
            httpClient=new SslHttpClient(context);
        }

        if(url.startsWith("https://")){
            registerHttpsScheme(httpClient);
        }

        // method must be exactly "POST" or "GET", compared case-sensitively; otherwise request
        // stays null when it is used below.
        if (method.equals("POST")) {
            request = new HttpPost(url);
        }else if(method.equals("GET")){
            request = new HttpGet(url);
        }

        if (useCache) {
            addCacheHeader(request);
        }

        request.setHeader("Accept-Encoding", "gzip");

        try {
            if (method.equals("POST")) {
                HttpEntity entity  = createRequestEntity();
                if(entity!=null) {
                    ((HttpPost) request).setEntity(entity);
                }
            }
            onRequestPrepared(request);

            HttpResponse httpResponse = httpClient.executeRequest(request);

            Header dateH = httpResponse.getFirstHeader("Date");
            if (dateH != null) {
                responseDate = dateH.getValue();
            }
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Replays stored content only when a cache entry was loaded. A 304 with no entry goes
            // to onStatusError(304), and so does a 304 whose stored content is empty, which also
            // deletes the entry.
            if (statusCode == HttpStatus.SC_NOT_MODIFIED && cachedEntry != null) {
                String cached=cachedEntry.getContent();
                if (!TextUtils.isEmpty(cached)) {
                    onStreamReceived(new ByteArrayInputStream(cached.getBytes("UTF-8")));
                }else{
                    cacheStore.delete(cacheKey);
                    onStatusError(statusCode);
                }
            } else if (statusCode == HttpStatus.SC_OK) {
                // onResponseReceived sees the raw response before the body is read, and only for
                // status 200.
                onResponseReceived(httpResponse);
                responseStream = AppUtils.getDecodedContent(httpResponse.getEntity());
                if (useCache && isCacheable(httpResponse)) {
                    // Reads the whole body into memory so it can be both saved and replayed; the
                    // entry is saved only if the response carries the header named by
                    // validatorType.
                    String content = AppUtils.readStreamToString(responseStream);
                    Header validatorHeader = httpResponse.getFirstHeader(ContentCache.toHeaderName(validatorType));
                    if (validatorHeader != null) {
                        String headerValue = validatorHeader.getValue();
                        ContentCache cache = new ContentCache(cacheKey, validatorHeader.getName(), headerValue, content);
                        cacheStore.save(cache);
                    }
                    onStreamReceived(new ByteArrayInputStream(content.getBytes("UTF-8")));
                } else if(useCache && !isCacheable(httpResponse)){
                    // When caching is on but the response forbids it, any stored entry is removed
                    // so later requests stop sending its validator.
                    cacheStore.delete(cacheKey);
                    onStreamReceived(responseStream);
                } else {
                    // The stream is closed and the client shut down in finally right after this
                    // returns, so onStreamReceived must consume the data before returning.
                    onStreamReceived(responseStream);
                }
            }else{
                onStatusError(statusCode);
            }
        } catch(UnsupportedEncodingException ex){
            onError("UnsupportedEncodingException", ex);
        }catch(ConnectTimeoutException ex){
            onError("ConnectTimeoutException", ex);
        } catch(ClientProtocolException ex){
            onError("ClientProtocolException", ex);
        }catch (UnknownHostException ex){
            onError("UnknownHostException", ex);
        }catch(IOException ex){
            // Reached only by IOExceptions not matched by the more specific catches above, which
            // must stay above this one because the compiler rejects a subclass catch placed after
            // its superclass.
            onError("IOException", ex);
        } catch(XmlPullParserException xa){
            onError("XmlPullParserException", xa);
        }catch(Exception ex){
            onError("Exception", ex);
        }finally {
            running.set(false);
            if(httpClient!=null) {
                httpClient.shutdown();
            }
            if(responseStream!=null){
                try {
                    responseStream.close();
                } catch (IOException e) { }
            }
            requestCount++;
        }
    }

    protected abstract String getRequestTag();

    protected abstract HttpEntity createRequestEntity()
            throws UnsupportedEncodingException;

    protected abstract void onStatusError(int statusCode);

    protected abstract void onStreamReceived(InputStream data)
            throws XmlPullParserException, IOException;

    protected abstract void onError(String errorType, Exception e);

    protected void onRequestPrepared(HttpUriRequest request){

    }

    protected void onResponseReceived(HttpResponse resp){

    }
}
