/*
 * Tests the update dialog through a real Home launch, setting NewsSite.listedVersion to choose
 * what the listing reports. Each case waits only for Home's first page. Because the check's task
 * was queued first, its dialog, if any, is already showing by then.
 */
package com.calratix.btcwires;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.calratix.btcwires.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import site.NewsSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the update check that Home starts (it runs before the feed, on the same serial executor). */
public class CheckUpdateTest extends AppTest {

    @Test
    public void otherListedVersionShowsDialogWhoseUpdateOpensTheListing() throws Exception {
        // Any value that differs from the installed versionName brings up the dialog.
        NewsSite.listedVersion = "1.1";
        HomeActivity home = startHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's listener is reached through a message the dialog posts, so the looper must
        // run before the listing intent exists.
        shadowOf(Looper.getMainLooper()).idle();
        Intent listing = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.calratix.btcwires", listing.getDataString());
    }

    @Test
    public void sameListedVersionShowsNothing() throws Exception {
        startHome();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreadableListingShowsNothing() throws Exception {
        // The test expects this setting to leave the check with no version, so no dialog is built.
        NewsSite.listedVersion = null;
        startHome();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
