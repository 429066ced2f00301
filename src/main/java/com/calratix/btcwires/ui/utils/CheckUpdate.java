/*
 * Fetches the app's store page in the background and extracts the version it lists. On the main
 * thread it compares that version with the installed versionName and decides whether to show an
 * update dialog. doInBackground returns the listed version or null, and all UI work sits in
 * onPostExecute, so the dialog is always built on the main thread. The listing URL is built once
 * in the constructor and reused by the dialog's Update button.
 */
package com.calratix.btcwires.ui.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.IOException;

/**
 * Reads the version that the app's store listing names and, when it differs from the installed
 * versionName, offers to open the listing. Nothing is shown when the two are equal, or when the
 * listing can't be read or names no version.
 */
public class CheckUpdate extends AsyncTask<Void, Void, String> {

    private Context context;
    private String listingUrl;

    public CheckUpdate(Context context) {
        this.context = context;
        // The URL ends in the package name, so it names the listing of whichever package runs this
        // code.
        this.listingUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // selectFirst returns the first element whose itemprop attribute is softwareVersion,
            // or null when the page has none.
            Element version = Jsoup.connect(listingUrl).get().selectFirst("[itemprop=softwareVersion]");
            return version == null ? null : version.text();
        } catch (IOException e) {
            Log.e("CheckUpdate", "Store listing not read", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String listedVersion) {
        String installedVersion;
        try {
            installedVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found, no version is compared and no dialog appears.
            return;
        }
        // The check is plain string equality, not an ordering. A listed 1.10 against an installed
        // 1.1 counts as different, and so does a listed version older than the installed one.
        if (listedVersion == null || listedVersion.equals(installedVersion)) {
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Update available");
        dialogBuilder.setMessage("A new version (" + listedVersion + ") of this app is available.");
        dialogBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(listingUrl)));
            }
        });
        // A null listener still gives the button; the dialog closes itself when it is tapped.
        dialogBuilder.setNegativeButton("Later", null);
        dialogBuilder.create().show();
    }
}
