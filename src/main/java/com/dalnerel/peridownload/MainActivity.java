/*
 * Runs the app's main screen and holds, in static fields, the download folder and cache folder
 * that other classes read, such as FileHelper when it merges chunks. onCreate fills the cache
 * path, starts loading an interstitial ad, listens for connectivity changes and hides ads if the
 * "remove_ads" item is owned. A chosen folder replaces periDownloadPath, and then the save
 * fragment's DownloadFileList runs. The fragment must come from the inflated layout, so
 * getSaveFrag only works after setContentView.
 */
package com.dalnerel.peridownload;

import android.app.FragmentManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.vending.billing.BillingStandIn;
import com.dalnerel.peridownload.utils.ConnectivityDetector_Receiver;
import com.dalnerel.peridownload.utils.NetWorkHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import net.rdrei.android.dirchooser.DirectoryChooserConfig;
import net.rdrei.android.dirchooser.DirectoryChooserFragment;

public class MainActivity extends AppCompatActivity implements DirectoryChooserFragment.OnFragmentInteractionListener {

    private static final String SKU_REMOVE_ADS = "remove_ads";

    /**
     * Defaults to the public Movies folder and is replaced in onSelectDirectory; being static, the
     * value holds for the whole process, not for one activity.
     */
    public static String periDownloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    /**
     * Stays null until onCreate runs, so code that builds paths from it must run after the
     * activity is created.
     */
    public static String periDownloadCache;
    /**
     * Format template: its single %s is filled with a broadcast id through String.format.
     */
    public static String periscopeApiUrl = "https://proxsee.pscp.tv/api/v2/accessVideoPublic?broadcast_id=%s&replay_redirect=false";

    private InterstitialAd mInterstitialAd;
    private DirectoryChooserFragment mDirChooser;
    private final ConnectivityDetector_Receiver mConnectivityReceiver = new ConnectivityDetector_Receiver() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The trailing "/" lets callers append a bare chunk file name, as FileHelper.MergeFiles
        // does.
        periDownloadCache = getCacheDir().getAbsolutePath() + "/";
        mInterstitialAd = new InterstitialAd(this);
        // Loading starts here so that a later showInterstitialAd finds the ad ready.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        setContentView(R.layout.activity_main);
        // Paired with unregisterReceiver in onDestroy, so the receiver does not outlive the
        // activity.
        registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Must follow setContentView, since the fragment looked up by getSaveFrag only exists once
        // the layout is inflated.
        if (BillingStandIn.isPurchased(SKU_REMOVE_ADS)) {
            getSaveFrag().removeAds();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mConnectivityReceiver);
        super.onDestroy();
    }

    private saveFrag getSaveFrag() {
        // Gives null if the layout holds no fragment with this id.
        return (saveFrag) getSupportFragmentManager().findFragmentById(R.id.saveFrag);
    }

    /**
     * Returns true silently, but on false it also shows a short toast, so callers need not report
     * the failure themselves.
     */
    public static boolean checkNetwork(Context context) {
        if (NetWorkHelper.hasNetworkAccess(context)) {
            return true;
        }
        Toast.makeText(context, "Error : No network connection", Toast.LENGTH_SHORT).show();
        return false;
    }

    public void showInterstitialAd() {
        // When the ad is not ready, this call only starts a new load, and the ad appears on a
        // later call.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void onUpgradeAppButtonClicked() {
        BillingStandIn.launchPurchaseFlow(SKU_REMOVE_ADS, new BillingStandIn.OnPurchaseFinishedListener() {
            @Override
            public void onPurchaseFinished(boolean purchased, String message) {
                if (purchased) {
                    // Same effect as an owned item found in onCreate: the save fragment hides its
                    // ads.
                    getSaveFrag().removeAds();
                } else {
                    Toast.makeText(MainActivity.this, "Purchase failed : " + message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void showDirPicker(FragmentManager fm) {
        DirectoryChooserConfig config = DirectoryChooserConfig.builder()
                .newDirectoryName("PeriDownload")
                .initialDirectory(periDownloadPath)
                .allowReadOnlyDirectory(false)
                .allowNewDirectoryNameModification(true)
                .build();
        // Kept in a field so onSelectDirectory and onCancelChooser can dismiss this same dialog.
        mDirChooser = DirectoryChooserFragment.newInstance(config);
        mDirChooser.show(fm, null);
    }

    @Override
    public void onSelectDirectory(String path) {
        // Set before DownloadFileList so the download is written into the newly chosen folder.
        periDownloadPath = path;
        mDirChooser.dismiss();
        getSaveFrag().DownloadFileList(this);
    }

    @Override
    public void onCancelChooser() {
        mDirChooser.dismiss();
    }
}
