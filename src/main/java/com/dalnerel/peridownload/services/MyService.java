/*
 * Runs one background job per incoming intent, chosen by the static CMD string rather than by
 * anything in the intent: merging downloaded parts into one file, fetching and parsing a JSON
 * replay list, fetching a playlist as text, or saving one segment file to the cache folder. Each
 * job reports back through a local broadcast on the MY_SERVICE_MESSAGE action, with CMD echoed in
 * the command extra and results or error text in the payload extra (the merge reports only when
 * its intent has extras). Callers set CMD with setCMD before starting the service, and failures
 * overwrite it with Error233, which stays set until a caller changes it.
 */
package com.dalnerel.peridownload.services;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.dalnerel.peridownload.MainActivity;
import com.dalnerel.peridownload.model.json.Replay;
import com.dalnerel.peridownload.utils.FileHelper;
import com.dalnerel.peridownload.utils.HttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyService extends IntentService {

    private static final String TAG = "MyService";

    public static final String MY_SERVICE_PAYLOAD = "myServicePayLoad";
    public static final String MY_SERVICE_MESSAGE = "myServiceMessage";
    public static final String UPDATE_PROGRESS = "UpdateProgressBar";

    public static final String MY_SERVICE_COMMAND = "command";

    public static int Http_DOWNLOAD_PROGRESS = 0;

    /**
     * Shared by every intent the service handles; because it is static, a value set by setCMD or
     * by an error path applies to all later intents until replaced.
     */
    public static String CMD = "";

    public static void setCMD(String command)
    {
        CMD = command;
    }

    public static boolean DOWNLOAD_COMPLETE = false;

    public MyService() {
        super("MyService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // The command extra is captured here, so branches that switch CMD to Error233 must put it
        // again for the receiver to see the error.
        Intent messageIntent = new Intent(MY_SERVICE_MESSAGE);
        messageIntent.putExtra(MY_SERVICE_COMMAND, CMD);
        Uri url = intent.getData();

        if(CMD == "merge_files")
        {
            try {
                // Waits two seconds before merging; an interrupt only ends the wait early.
                Thread.sleep(2000);
            }catch (InterruptedException e){}

            Bundle extras = intent.getExtras();

            // Without extras nothing is merged and no broadcast is sent, so a listener waiting for
            // the merge gets no reply.
            if (extras != null) {
                String FileName = (String) extras.get("FileName");
                ArrayList<String> joinList = extras.getStringArrayList("joinList");
                // joinList names the part files and FileName the merged output, both taken from
                // the starting intent's extras.
                FileHelper.MergeFiles(joinList,FileName);
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
                manager.sendBroadcast(messageIntent);
            }
        } else {
            Log.i(TAG, "onHandleIntent: " + url.toString());
        }

        if(CMD == "request_get_json")
        {
            String HttpPayLoad = "";
            try {
                HttpPayLoad = HttpHelper.downloadUrl(url.toString(), CMD);
                Log.i(TAG, "onHandleIntent: " + HttpPayLoad);
                // Line breaks are stripped and the body wrapped in brackets so a single object
                // becomes a one-element array that parses as Replay[]; for example {"id":1}
                // becomes [{"id":1}].
                HttpPayLoad = HttpPayLoad.replaceAll("\\r\\n|\\r|\\n", "");
                HttpPayLoad = "[" + HttpPayLoad + "]";
                Log.i(TAG, "onHandleIntent: " + HttpPayLoad);

            } catch (IOException e) {
                e.printStackTrace();
                Log.i(TAG, "onHandleIntent: -------------------------");
                HttpPayLoad = "error";
            }
            Log.i(TAG, "onHandleIntent JSON HARMAN: " + HttpPayLoad);

            // isJSONValid accepts an object or an array; anything else, including the bracketed
            // failure text from downloadUrl, takes this branch and sends a fixed error string as
            // payload.
            if(!isJSONValid(HttpPayLoad))
            {
                if(HttpPayLoad == "error")
                {
                    HttpPayLoad = "[{error: Network Error - Unable to resolve host}]";
                } else {
                    HttpPayLoad = "[{error: Server Return invalid Json - MY_SERVICE-CMD-request_get_json}]";
                }
                setCMD("Error233");
                Toast.makeText(getApplication().getApplicationContext(), "Error code 233 :: " + " ", Toast.LENGTH_LONG).show();
                messageIntent.putExtra(MY_SERVICE_PAYLOAD, HttpPayLoad);
                messageIntent.putExtra(MY_SERVICE_COMMAND, CMD);
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
                manager.sendBroadcast(messageIntent);
            } else {

                Replay[] dataItems;
                Gson gson = new Gson();

                try
                {
                    // JSON that is valid but does not fit the Replay shape raises
                    // JsonSyntaxException and is reported as Error233 with the raw text as
                    // payload.
                    dataItems = gson.fromJson(HttpPayLoad, Replay[].class);
                    messageIntent.putExtra(MY_SERVICE_PAYLOAD, dataItems);
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
                    manager.sendBroadcast(messageIntent);

                } catch (JsonSyntaxException e) {
                    setCMD("Error233");
                    messageIntent.putExtra(MY_SERVICE_PAYLOAD, HttpPayLoad);
                    messageIntent.putExtra(MY_SERVICE_COMMAND, CMD);
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
                    manager.sendBroadcast(messageIntent);
                    e.printStackTrace();
                }

            }
        }

        if(CMD == "get_playLIST_m3u8")
        {
            String HttpPayLoad = "";
            try {
                HttpPayLoad = HttpHelper.downloadUrl(url.toString(), CMD);
                // The payload is attached before the failure check, so on failure the receiver
                // gets the text error together with command Error233.
                messageIntent.putExtra(MY_SERVICE_PAYLOAD, HttpPayLoad);
            } catch (IOException e) {
                e.printStackTrace();
                HttpPayLoad = "error";
            }
            // downloadUrl signals failure by returning error rather than throwing, so this test
            // covers network errors and non-200 replies alike.
            if(HttpPayLoad == "error")
            {
                setCMD("Error233");
                messageIntent.putExtra(MY_SERVICE_COMMAND, CMD);
            }

            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
            manager.sendBroadcast(messageIntent);
        }

        if(CMD == "download_ts_file")
        {
            try {
                // The segment is saved under the cache folder with a name derived from its URL; a
                // null return marks failure and is turned into an exception so one catch handles
                // every error.
                if (HttpHelper.downloadFile(url.toString(), MainActivity.periDownloadCache,FileHelper.getFileName(url.toString())) == null) {
                    throw new IOException("ERROR Could not download " + url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                setCMD("Error233");
                messageIntent.putExtra(MY_SERVICE_COMMAND, CMD);
            }

            // The broadcast goes out whether the download worked or not; only the command extra
            // tells the two apart.
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
            manager.sendBroadcast(messageIntent);
        }


    }

    /**
     * Tries the text as a JSON object first, then as an array, and returns true if either parses;
     * for example [{"a":1}] fails the object parse but passes the array parse.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }
}
