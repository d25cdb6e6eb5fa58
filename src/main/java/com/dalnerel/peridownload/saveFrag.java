/*
 * Downloads a recorded broadcast as an MP4 from a pasted or shared URL. It works as a chain of
 * requests to MyService, each answered by a local broadcast. checkDownloadUrl and getReplayUrl
 * request the broadcast's JSON. The receiver then loads the preview and asks for the playlist, and
 * it turns the playlist into segment lists. The first segment download is started elsewhere,
 * through the public DownloadFileList. After that, each "download_ts_file" reply pulls the next
 * segment until MergeFiles runs. The "merge_files" reply stores the result in the database. The
 * static fields carry this state between callbacks, so onCreateView must run first to create the
 * dialog views they use.
 */
package com.dalnerel.peridownload;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnerel.peridownload.database.DataSource;
import com.dalnerel.peridownload.model.json.Replay;
import com.dalnerel.peridownload.model.sql.DataItem;
import com.dalnerel.peridownload.services.MyService;
import com.dalnerel.peridownload.utils.FileHelper;
import com.dalnerel.peridownload.utils.HttpHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class saveFrag extends Fragment {

    private static final String TAG = "saveFrag";
    private static String twi_title;
    private Button save_btnPurchase;
    private Button save_btnSaveVideo;
    private Button save_btnCheck;
    /**
     * Built from the broadcast status text in the "request_get_json" branch. It is sent to the
     * merge service and also recorded as the saved file path, so both refer to the same file.
     */
    private static String FileName;
    private static String download_url;
    private static String Image_url;
    private static String TWI_ID;
    private static String errorMSG;



    /**
     * Static so that publishProgress can reach it without an instance; it stays null until
     * onCreateView has inflated the dialog.
     */
    private static ProgressBar dlg_prg_progress;
    private TextView dlg_prg_tvTitle;
    private Button dlg_prg_btnCancel;
    private AlertDialog.Builder mBuilder;
    private AlertDialog dialog;

    private View mView;
    private TextView save_etUrl;
    private String JSON_URL;
    private ImageView save_imgPlay;
    /**
     * Checked before each next segment request; checkDownloadUrl clears it and CancelDownload sets
     * it.
     */
    private static boolean cancelDownload = false;
    /**
     * Counts "download_ts_file" replies handled for the current playlist, starting from 0;
     * compared with TOTAL_FILES to detect the last segment.
     */
    private static int CURRENT_DOWNLOAD_FILE = 0;
    private static int TOTAL_FILES = 0;
    /**
     * Segments still to request; DownloadFileList removes each entry once it has been requested,
     * so this list shrinks to empty.
     */
    private static ArrayList<String> fileList;
    /**
     * Full ordered copy of the segment names. It is never consumed, so MergeFiles can pass every
     * segment in playlist order.
     */
    private static ArrayList<String> joinList;
    private static String Replay_url;
    /**
     * Iterator over fileList. It must be the only thing that modifies that list, or the next call
     * to next() fails with a concurrent-modification error.
     */
    private static ListIterator<String> listIterator;
    private static ListIterator<String> joinListIterator;
    private Button save_btnPaste;
    private static ProgressBar progressBar1;
    private Boolean noAds = false;
    private AdView mAdViewTop;

    private DataSource mDataSource;

    private static void  doKeepDialog(AlertDialog dialog){
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }

    private static void resetUI(){


    }

    /**
     * Requires onCreateView to have run, since the bar is assigned there.
     */
    public static void publishProgress(int j) {
        dlg_prg_progress.setProgress(j);
    }


    /**
     * The command travels in a static field of MyService, not in the intent, so it must be set
     * before startService. A second call made before the service reads it would overwrite it. The
     * URL travels as the intent's data.
     */
    private static void GetContent(String URL,String CMD,Context context){
        MyService.CMD=CMD;
        Intent intent = new Intent(context, MyService.class);
        intent.setData(Uri.parse(URL));
        context.startService(intent);
    }

    /**
     * Takes the next pending segment name, appends it to the Replay_url prefix, and asks the
     * service to download it. Removing through the iterator keeps fileList and listIterator in
     * step. When the list is empty, nothing is sent.
     */
    public void DownloadFileList(Context context) {
        if (!fileList.isEmpty()) {
            String file = listIterator.next();
            GetContent(Replay_url + file, "download_ts_file", context);
            listIterator.remove();
        }
    }

    /**
     * Passes the output name, the preview image URL and the full ordered segment list as extras.
     * The command is set through setCMD here instead of the field. Nothing starts if no segments
     * were collected.
     */
    private static void MergeFiles(Context context) {
        Log.i(TAG, "Join List size  " + joinList.size());
        if (!joinList.isEmpty()) {
            MyService.setCMD("merge_files");
            Intent intent = new Intent(context, MyService.class);
            intent.putExtra("FileName", FileName);
            intent.putExtra("ImageURL", Image_url);
            intent.putStringArrayListExtra("joinList", joinList);
            context.startService(intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.save_frag, container, false);
        save_etUrl = view.findViewById(R.id.save_etUrl);

        save_btnPaste = view.findViewById(R.id.save_btnPaste);
        save_btnPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The first clipboard item is used. A missing clip or non-text item throws,
                    // and the catch leaves the field unchanged.
                    ClipboardManager clipBoard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                    ClipData.Item item = clipBoard.getPrimaryClip().getItemAt(0);
                    String text = item.getText().toString();
                    save_etUrl.setText(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        save_btnPurchase = view.findViewById(R.id.save_btnPurchase);

        save_btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).onUpgradeAppButtonClicked();
            }
        });



        // Registered on the application context and unregistered in onDestroy with the same
        // context, so every MyService reply reaches mBroadcastReceiver while the fragment exists.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mBroadcastReceiver, new IntentFilter(MyService.MY_SERVICE_MESSAGE));


        save_btnCheck = view.findViewById(R.id.save_btnCheck);
        save_btnCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkDownloadUrl("save_btnCheck");
            }

        });

        // Cleared so a preview URL from an earlier broadcast is not reused before new JSON
        // arrives.
        Image_url = "";
        save_imgPlay = view.findViewById(R.id.save_imageView) ;
        mBuilder = new AlertDialog.Builder(getActivity());

        mView = getActivity().getLayoutInflater().inflate(R.layout.dlg_progress, null);
        dlg_prg_tvTitle = mView.findViewById(R.id.dlg_prg_tvTitle);

        mBuilder.setView(mView);
        // One dialog is built here and reused for every stage. showAlertDialog and the receiver
        // only change its texts and bars.
        dialog = mBuilder.create();
        // Not cancelable by back press or outside touch, so the Cancel button (CancelDownload) is
        // the user's way out.
        dialog.setCancelable(false);


        dlg_prg_btnCancel = mView.findViewById(R.id.dlg_prg_btnCancel);
        dlg_prg_btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CancelDownload();
            }
        });
        dlg_prg_progress = mView.findViewById(R.id.dlg_prg_progress);
        progressBar1  = mView.findViewById(R.id.progressBar1);
        save_btnSaveVideo = view.findViewById(R.id.save_btnSaveVideo);
        // Stays disabled until the "get_playLIST_m3u8" reply yields at least one segment.
        save_btnSaveVideo.setEnabled(false);
        save_btnSaveVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String __url = save_etUrl.getText().toString();
                // Accepts a URL containing any one of the three markers. A valid URL opens the
                // activity's directory picker; the download itself does not start here.
                if (__url.contains("pscp") || __url.contains("periscope") || __url.contains("/w/")) {
                    if (!__url.isEmpty()) {
                        ((MainActivity)getActivity()).showDirPicker(getActivity().getFragmentManager());
                    }
                } else {
                    Toast.makeText(getActivity(), "Error : invalid periscope Url", Toast.LENGTH_SHORT).show();
                    save_etUrl.setText("");
                }
            }
        });


        mDataSource = new DataSource(getActivity());
        // Opened once here and used in the "merge_files" branch to store the finished item.
        mDataSource.open();

        // Runs after the views and data source exist, because it may fill the URL field and start
        // checkDownloadUrl straight away.
        getPeriUrlByShare();

        final Handler h = new Handler();
        mAdViewTop = view.findViewById(R.id.adViewTop);

        // The first ad request is delayed 5000 ms after the view is created. Every listener
        // callback is empty, so ad events change nothing in this fragment.
        h.postDelayed(new Runnable() { // show ad first time after 5 seconds.
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("C5CAC1CB9B931DF369FF2017BDA0C792")
                        .addTestDevice("57778AF7EEA9B9190DCD57DCFDB0486D")
                        .addTestDevice("DB468C5925E5FBFB4B4E80F8F1B5CFD2")
                        .build();
                mAdViewTop.loadAd(adRequest);

                mAdViewTop.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                });
            }
        }, 5000);
        return view;
    }


    /**
     * Dismisses the dialog, disables saving, sets the flag that stops further segment requests,
     * stops the service, and closes any open connection held in HttpHelper.conn.
     */
    private void CancelDownload() {

        dialog.dismiss();
        save_btnSaveVideo.setEnabled(false);
        cancelDownload = true;

        getActivity().stopService(new Intent(getActivity().getApplicationContext(), MyService.class));
        cancelDownload = true;
        try {
            if (HttpHelper.conn != null) {

                // A permit-all thread policy is installed before disconnecting. Any I/O done by
                // disconnect on this UI thread is then not rejected by a stricter policy.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                HttpHelper.conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the intent that launched the activity. Only a plain-text ACTION_SEND is handled. Of
     * the extracted links, the last one that contains a marker and "/w/" replaces the shared text.
     * If none qualifies, the whole text is used as the URL.
     */
    private void getPeriUrlByShare() {
        // Get intent, action and MIME type
        Intent intent = getActivity().getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String sharedData = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedData != null) {
                    String[] ArrURL = extractLinks(sharedData);
                    for (String sUrl : ArrURL) {
                        if ((sUrl.contains("pscp") || sUrl.contains("periscope")) && sUrl.contains("/w/")) {
                            sharedData = sUrl;
                        }
                    }
                    if (sharedData != null) {
                        sharedData = Uri.parse(sharedData).toString();
                        save_etUrl.setText(sharedData);
                        checkDownloadUrl("Intent-share");
                    } else {
                        Toast.makeText(getActivity(), "Error : periscope Url not found in Shared Text", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

        /**
         * Returns every match of the platform's web URL pattern in order of appearance. Text with
         * no URL gives an empty array.
         */
        public static String[] extractLinks(String text) {
            List<String> links = new ArrayList<>();
            Matcher m = Patterns.WEB_URL.matcher(text);
            while (m.find()) {
                String url = m.group();
                Log.d(TAG, "URL extracted: " + url);
                links.add(url);
            }
            return links.toArray(new String[links.size()]);
        }



          /**
           * Dispatches on the MY_SERVICE_COMMAND extra of each MyService reply. Each branch
           * usually ends by starting the next service request, which forms the JSON, playlist,
           * segments, merge chain.
           */
          private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {



            String cmd = intent.getStringExtra(MyService.MY_SERVICE_COMMAND);
            Log.i(TAG, "onReceive: BroadCast CMD " + cmd);
            if (cmd == "request_get_json") {
                Replay[] replays = (Replay[]) intent.getParcelableArrayExtra(MyService.MY_SERVICE_PAYLOAD);

                if (replays != null) {
                    // With several replays, the values from the last one remain. The replay URL
                    // below is always taken from the first.
                    for (Replay replay : replays) {
                        Image_url = replay.getBroadcast().getImage_url();
                        TWI_ID = replay.getBroadcast().getId();
                        FileName = replay.getBroadcast().getStatus();
                        twi_title = replay.getBroadcast().getStatus();
                        // Escapes the status text with FileHelper and replaces "%20" and spaces
                        // with "-". Then ".mp4" is appended. For example, a result of "my-show"
                        // becomes "my-show.mp4".
                        FileName = FileHelper.escapeStringAsFilename(FileName).replaceAll("%20","-");
                        FileName = FileHelper.escapeStringAsFilename(FileName).replaceAll(" ","-");
                        FileName = FileName +  ".mp4";
                        Log.i(TAG, "onReceive: Message :" + replay.getReplay_url());
                    }

                    String replayURL = replays[0].getReplay_url();

                    Log.i(TAG, "Replay Url is :" + replayURL);

                    // A null replay URL means there is nothing to download, so the flow is
                    // cancelled and the user told.
                    if (replayURL == null) {

                        Toast.makeText(getActivity(), "Error : Live Video Not Supported! , No Replay Url Found! (Save-Fragment->mBroadcastReceiver)", Toast.LENGTH_LONG).show();
                        CancelDownload();
                        return;
                    } else if (replayURL != null) {
                        dlg_prg_tvTitle.setText("Loading Preview Image...");
                        try {
                            Picasso.with(getActivity())
                                    .load(Image_url)
                                    .resize(save_imgPlay.getWidth(), save_imgPlay.getHeight())
                                    .into(save_imgPlay);

                            save_imgPlay.setVisibility(View.VISIBLE);
                            dlg_prg_tvTitle.setText("");
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                        // Stores the prefix that DownloadFileList puts before each relative
                        // segment name, then requests the playlist.
                        Replay_url = FileHelper.getUrlPath(replayURL);
                        GetContent(replayURL, "get_playLIST_m3u8", getActivity());
                        cmd = intent.getStringExtra(MyService.MY_SERVICE_COMMAND);
                        Toast.makeText(getActivity()," Building List", Toast.LENGTH_SHORT).show();

                    }
                }
            }

            // The payload is the playlist text. Only lines containing ".ts" (any case) are kept,
            // in order, in both lists.
            if (cmd == "get_playLIST_m3u8") {

                String fileList = intent.getStringExtra(MyService.MY_SERVICE_PAYLOAD);
                Log.i(TAG, "PLAYLIST::: " + fileList);
                String[] tsFiles = fileList.split(System.getProperty("line.separator"));
                int indxChunk = 0;
                saveFrag.fileList = new ArrayList<String>();
                saveFrag.joinList = new ArrayList<String>();
                for (String tsFile : tsFiles) {

                    if (tsFile.toLowerCase().indexOf(".ts") != -1) {
                        Log.d("tsFile: ", tsFile);
                        saveFrag.fileList.add(indxChunk, tsFile);
                        saveFrag.joinList.add(indxChunk,tsFile);
                        indxChunk++;
                    }

                }
                // Resets the counters and iterators for the new playlist. Saving is only enabled
                // when at least one segment was found.
                if (!saveFrag.fileList.isEmpty()) {
                    saveFrag.TOTAL_FILES = saveFrag.fileList.size();
                    saveFrag.CURRENT_DOWNLOAD_FILE = 0;
                    saveFrag.listIterator = saveFrag.fileList.listIterator();
                    saveFrag.joinListIterator = saveFrag.joinList.listIterator();
                    saveFrag.dlg_prg_progress.setProgress(0);
                    save_btnSaveVideo.setEnabled(true);
                }
            }

            // Handles each finished segment. Suppose TOTAL_FILES is 8. The first reply (counter 0)
            // shows the download dialog. Replies 1 to 7 each raise the counter and request one
            // more segment, which with the first request gives 8. The 8th reply arrives with the
            // counter at 7, and 7+1 == 8 starts the merge.
            if (cmd == "download_ts_file") {
                if (CURRENT_DOWNLOAD_FILE + 1 == TOTAL_FILES) {
                    Log.i(TAG, "Downloading Completed...");

                    dlg_prg_tvTitle = dialog.findViewById(R.id.dlg_prg_tvTitle);
                    dlg_prg_tvTitle.setText("Please Wait...");
                    MergeFiles(getActivity());
                } else if (fileList.size() > 0) {
                    if (CURRENT_DOWNLOAD_FILE == 0) {
                        dlg_prg_progress.setProgress(0);
                        showAlertDialog("Downloading...",true,null,"Cancel");
                    }
                    CURRENT_DOWNLOAD_FILE++;
                    cmd = intent.getStringExtra(MyService.MY_SERVICE_COMMAND);
                    if (!cancelDownload) {
                        DownloadFileList(getActivity());
                    }
                }
                // Integer percentage that truncates. With 3 of 8 done, 3*100/8 = 300/8 = 37.
                int progress = (CURRENT_DOWNLOAD_FILE * 100 / TOTAL_FILES);
                Log.i(TAG, "Downloading file " + CURRENT_DOWNLOAD_FILE + " of " + TOTAL_FILES);
                dlg_prg_progress.setProgress(progress);
            }

            // Records the saved video in the database and refreshes the downloads grid. A database
            // error is only logged, so the completion dialog still appears.
            if (cmd == "merge_files") {

                dlg_prg_tvTitle = dialog.findViewById(R.id.dlg_prg_tvTitle);
                dlg_prg_tvTitle.setText("Download Complete!");

                DataItem dataItem = new DataItem();
                dataItem.setSortPosition(0);
                // The item id is left null and the sort position is 0 when passed to
                // DataSource.createItem.
                dataItem.setItemId(null);
                dataItem.setItemName(twi_title);
                dataItem.setTweetId(TWI_ID);
                dataItem.setImage(Image_url);
                dataItem.setVideoFilePath(MainActivity.periDownloadPath+"/" +FileName);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                if (save_imgPlay.getDrawable() instanceof BitmapDrawable) { // none when the preview failed to load
                    Bitmap bitmap = ((BitmapDrawable)save_imgPlay.getDrawable()).getBitmap();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                }
                // Holds the JPEG of the preview at quality 75, or an empty array when no bitmap
                // was shown.
                byte[] imageInByte = stream.toByteArray();
                dataItem.setThumbBytes(imageInByte);
                try {
                    mDataSource.createItem(dataItem);
                    downloadsFrag.LoadGridAgain(getActivity().getApplicationContext());
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }


                showAlertDialog("Your video has been saved - \"" + MainActivity.periDownloadPath+"/" +FileName + "\"",false,"download_complete","OK");
                save_btnSaveVideo.setEnabled(false);

            }
            // The service reports an unsupported URL. CancelDownload dismisses the dialog first,
            // then showAlertDialog shows it again with the error and a Close button.
            if (cmd == "Error233") {
                CancelDownload();
                Toast.makeText(getActivity(), "Error code 233 :: URL not supported, Please Try Another Url "+ save_etUrl.getText().toString(), Toast.LENGTH_LONG).show();
                showAlertDialog("Error code 233 :: URL not supported :: \r\n " + save_etUrl.getText().toString()+" \r\n Please Try Another Url... ",false,"Error233","Close");
            }

        }
    };

    /**
     * Reconfigures and shows the shared dialog. "download_complete" and "Error233" hide both bars.
     * For other types, only the determinate bar follows showProgBar, and progressBar1 keeps its
     * current visibility.
     */
    private void showAlertDialog(String Title, Boolean showProgBar,String dlgType,String CancelBtnText){
        dlg_prg_tvTitle.setText(Title);
        dlg_prg_btnCancel.setText(CancelBtnText);
        if (dlgType == "download_complete") {
            dlg_prg_progress.setVisibility(View.INVISIBLE);
            progressBar1.setVisibility(View.INVISIBLE);
        }else{
            if (dlgType == "Error233"){
                dlg_prg_progress.setVisibility(View.INVISIBLE);
                progressBar1.setVisibility(View.INVISIBLE);
            }
            if (showProgBar) {
                dlg_prg_progress.setVisibility(View.VISIBLE);
            } else {
                dlg_prg_progress.setVisibility(View.INVISIBLE);
            }
        }
        dialog.show();
    }



    /**
     * Clearing the flag first means a cancel from an earlier attempt does not stop this one.
     * Nothing happens when MainActivity reports no network. The interstitial ad is skipped once
     * removeAds has run.
     */
    private void checkDownloadUrl(String trigger) {
        cancelDownload = false;
        if (MainActivity.checkNetwork(getActivity())) {
            hideSoftKeyBoard();
            if (!noAds) {
                ((MainActivity) getActivity()).showInterstitialAd();
            }

            String __url = save_etUrl.getText().toString();
            // Rejected only when none of the three markers appears. Any single marker is enough to
            // continue.
            if (!__url.contains("pscp") && !__url.contains("periscope") && !__url.contains("/w/")) {
                Toast.makeText(getActivity(), "Error : invalid periscope Url", Toast.LENGTH_SHORT).show();
                save_etUrl.setText("");
            } else if (__url.isEmpty()) {
                Toast.makeText(getActivity(), "Error : periscope Url is Empty", Toast.LENGTH_SHORT).show();
            } else {
                // progressBar1 is shown here with the "Processing..." dialog. It stays visible
                // until a completion or error dialog hides it.
                progressBar1.setVisibility(View.VISIBLE);
                showAlertDialog("Processing...",false,null,"Cancel");
                Log.d(TAG, __url);
                getReplayUrl(__url);
            }
        }
    }

    private void hideSoftKeyBoard() {
        save_etUrl.clearFocus();
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The broadcast ID is regex group 5, the text after the last slash; a URL ending in
     * "/w/abc123" gives "abc123". The ID fills the format placeholder in
     * MainActivity.periscopeApiUrl. If nothing matches, no request is sent, and any exception is
     * ignored.
     */
    private void getReplayUrl(String targetURL) {
        String API_URL = MainActivity.periscopeApiUrl;
        try {
            Pattern regex = Pattern.compile("(http:\\/\\/|https:\\/\\/|)(www.|)(periscope.tv|perisearch.net|pscp.tv)\\/(w\\/|\\S+)\\/(\\S+)");
            Matcher regexMatcher = regex.matcher(targetURL);
            if (regexMatcher.find()) {
                String BroadCastID = regexMatcher.group(5);
                API_URL = String.format(API_URL, BroadCastID);
                save_etUrl.setText(targetURL);
                JSON_URL = API_URL;
                GetContent(JSON_URL, "request_get_json", getActivity());

            }
        } catch (Exception e) {

        }
    }

    /**
     * May run before the views exist. In that case only the flag is set, and checkDownloadUrl
     * still uses it to skip the interstitial ad.
     */
    public void removeAds(){
        if (mAdViewTop != null) {
            mAdViewTop.setVisibility(View.GONE);
            Log.i(TAG, "removeAds: ");
            }
        if (save_btnPurchase != null) {
            save_btnPurchase.setVisibility(View.GONE);        }
        noAds = true;
        Log.i(TAG, "removeAds: " +  (mAdViewTop == null ? false : true));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here pairs with the registration in onCreateView, so no reply reaches
        // views of a destroyed fragment.
        dialog.dismiss();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
        Log.i(TAG, "onDestroy: APP DESTROY");
    }

}
