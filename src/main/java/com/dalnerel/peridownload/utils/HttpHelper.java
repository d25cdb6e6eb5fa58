/*
 * Performs HTTP GET requests over HttpURLConnection, either returning the body as a string or
 * streaming it into a file. Both methods send the cookies held for the target URI in one static
 * CookieManager, but only downloadUrl called with the request_get_json command stores cookies from
 * responses, so cookies set by a JSON reply are carried by later playlist and file requests. Most
 * failures are not thrown to callers: downloadUrl returns the text error and downloadFile returns
 * null.
 */
package com.dalnerel.peridownload.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class HttpHelper {

    private static final String TAG = "HttpHelper";

    /**
     * Holds cookies for the life of the process and is shared by every request made through this
     * class.
     */
    public static CookieManager msCookieManager = new CookieManager();
    /**
     * Replaced on each downloadUrl call; downloadFile opens its own local connection instead.
     */
    public static HttpURLConnection conn = null;

    public static final String COOKIES_HEADER = "Set-Cookie";

    public static String downloadUrl(String myurl,String CMD) throws IOException {

        InputStream is = null;

        try {
            URL url = new URL(myurl);
            conn = (HttpURLConnection) url.openConnection();

            List<HttpCookie> cookies = msCookieManager.getCookieStore().get(url.toURI());
            if (cookies.size() > 0) {
                conn.setRequestProperty("Cookie", TextUtils.join(";", cookies));
            }

            // A read stalls out after 10 seconds and a connect after 15 seconds; either raises an
            // IOException that ends in the error return.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();

            // Only the JSON request stores Set-Cookie headers; each header value is parsed and its
            // first cookie kept for this URI.
            if(CMD == "request_get_json")
            {
                Map<String, List<String>> headerFields = conn.getHeaderFields();
                List<String> cookiesHeader = headerFields.get(COOKIES_HEADER);
                if (cookiesHeader != null) {
                    for (String cookie : cookiesHeader) {
                        msCookieManager.getCookieStore().add(url.toURI(), HttpCookie.parse(cookie).get(0));
                    }
                }
            }

            int response = conn.getResponseCode();
            // Any status other than 200 is turned into an exception and so into the error return.
            if(response != 200) {
                throw new IOException("ERROR Got response code " + response);
            }

            is = conn.getInputStream();
            return readStream(is);

        } catch (IOException | URISyntaxException e) {
            e.printStackTrace();
            // Callers detect failure by comparing the result with this text, not by catching an
            // exception.
            return "error";
        } finally {
            // Closing can still throw IOException, which then reaches the caller despite the catch
            // above.
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Copies the whole stream into memory in 1 KB reads and decodes it with the platform default
     * charset; the loop also stops on a zero-length read, and a read error yields null instead of
     * an exception.
     */
    private static String readStream(InputStream is) throws IOException {

        int len;
        byte[] buffer = new byte[1024];

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        BufferedOutputStream bos = null;

        try {
            bos = new BufferedOutputStream(baos);

            while ((len = is.read(buffer)) > 0 ) {
                bos.write(buffer, 0, len);
            }

            bos.flush();
            return baos.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bos != null) {
                bos.close();
            }
        }
    }

    /**
     * Saves the body to Path + FileName joined without a separator, so Path must end with one;
     * returns FileName on success and null on a bad URL, non-200 status or I/O error.
     */
    public static String downloadFile(String myurl,String Path,String FileName) throws IOException {

        String result = FileName;

        try {
            URL url = new URL(myurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            List<HttpCookie> cookies = msCookieManager.getCookieStore().get(url.toURI());
            if (cookies.size() > 0) {
                conn.setRequestProperty("Cookie", TextUtils.join(";", cookies));
            }

            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();

            int response = conn.getResponseCode();
            if(response != 200) {
                throw new IOException("ERROR Got response code " + response);
            }
            InputStream input = conn.getInputStream();

            // Reads through an 8 KB buffer in 1 KB chunks until end of stream, writing each chunk
            // straight to the file.
            input = new BufferedInputStream(input, 8192);
            OutputStream output = new FileOutputStream(Path + FileName);

            byte[] data = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1 ) {
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
            return result;
        }
        catch (IOException | URISyntaxException e){
            Log.e("Error: ", e.getMessage());
            result = null;
        }
        return result;
    }

}
