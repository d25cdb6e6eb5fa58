/*
 * Launches the app once against a local PeriscopeApi server, the way a share from another app
 * would open it, and prints what the save screen shows instead of asserting. It runs the services
 * the launch starts and waits up to ten seconds for the preview. It then reports the link field,
 * the preview, the Save button's state and the latest dialog's title.
 */
package com.dalnerel.peridownload;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import tv.periscope.PeriscopeApi;

/**
 * The start, not part of the test run: launches MainActivity with a replay link shared to it (-Dlink=..., the
 * sample's by default), against the Periscope API stand-in serving stubs/replays, and prints the save screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        PeriscopeApi api = new PeriscopeApi(new File("stubs/replays"));
        MainActivity.periscopeApiUrl = api.apiUrl();
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, System.getProperty("link", "https://www.pscp.tv/w/1yoKMwMQqXNGQ"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, share).setup().get();
        Host.runServices();
        final ImageView preview = (ImageView) activity.findViewById(R.id.save_imageView);
        Host.idleUntil(() -> preview.getDrawable() != null);

        // getLatestDialog gives null when no dialog was shown, which the print below reports as
        // closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("link:          " + ((TextView) activity.findViewById(R.id.save_etUrl)).getText());
        System.out.println("preview image: " + (preview.getDrawable() != null ? "loaded" : "not loaded"));
        System.out.println("Save video:    " + (activity.findViewById(R.id.save_btnSaveVideo).isEnabled() ? "enabled" : "disabled"));
        System.out.println("dialog:        " + (dialog != null && dialog.isShowing() ? "\"" + ((TextView) dialog.findViewById(R.id.dlg_prg_tvTitle)).getText() + "\"" : "closed"));
        // Stops the server so its port and thread are released when the run ends.
        api.stop();
    }
}
