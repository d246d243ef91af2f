/*
 * Drives the scan screen under Robolectric with files laid out under external storage and
 * MediaStoreProvider registered for the media authority. Scans run on an AsyncTask thread, so
 * scan() waits for the task's result and then drains the main looper so the post-execute step
 * runs. Results land in the static RecoverVideoActivity.mAlbumVideo, which every test shares, so
 * the tests clear it or wait for a cancelled task to end so nothing leaks. The walk test calls
 * checkFileOfDirectoryVideo on a new task directly, which leaves the media store out.
 */
package com.welrozo.filerecovery.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.welrozo.filerecovery.R;
import com.welrozo.filerecovery.model.modul.recoveryvideo.AlbumVideoActivity;
import com.welrozo.filerecovery.model.modul.recoveryvideo.Model.AlbumVideo;
import com.welrozo.filerecovery.stubs.MediaStoreProvider;
import com.welrozo.filerecovery.utilts.Utils;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecoverVideoActivityTest {
    private final File storage = Environment.getExternalStorageDirectory();
    /**
     * The restore folder under storage; scans must skip it, so restored videos are not found
     * again.
     */
    private final String restoreFolder = "DCIM/MediaRecovery/DataRecovery";
    private RecoverVideoActivity activity;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        activity = Robolectric.buildActivity(RecoverVideoActivity.class).setup().get();
    }

    private void scan() throws Exception {
        activity.findViewById(R.id.start_scanning).performClick();
        // get blocks until the background work ends; onPostExecute has then only been queued on
        // the main looper.
        activity.mScanAsyncTask.get();
        // Runs the queued post-execute step, which starts the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Counts the videos of each album, by the album's folder name.
     */
    private static Map<String, Integer> albums() {
        Map<String, Integer> albums = new HashMap<>();
        for (AlbumVideo albumVideo : RecoverVideoActivity.mAlbumVideo) {
            // Keyed by folder name alone, so two albums whose folders share a name in different
            // places would collapse into one entry.
            albums.put(new File(albumVideo.getStr_folder()).getName(), albumVideo.getListPhoto().size());
        }
        return albums;
    }

    @Test
    public void scanGroupsVideosByFolderAndOpensAlbums() throws Exception {
        FileUtils.touch(new File(storage, "Movies/a.mp4"));
        FileUtils.touch(new File(storage, "Movies/b.3gp"));
        // Not a video suffix, so it must not be counted.
        FileUtils.touch(new File(storage, "Movies/notes.txt"));
        FileUtils.touch(new File(storage, "Camera/c.mkv"));
        // Inside the restore folder, so it must not appear in any album.
        FileUtils.touch(new File(storage, restoreFolder + "/restored.mp4"));

        scan();

        assertEquals(AlbumVideoActivity.class.getName(), nextStartedActivity());
        Map<String, Integer> expected = new HashMap<>();
        expected.put("Movies", 2);
        expected.put("Camera", 1);
        assertEquals(expected, albums());
        // The start button is shown again once the scan is done.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_scanning).getVisibility());
    }

    @Test
    public void scanOfEmptyStorageOpensNoFile() throws Exception {
        // No files are made here, so the scan finds no video.
        scan();

        assertEquals(NoFileActiviy.class.getName(), nextStartedActivity());
    }

    @Test
    public void stopDialogGoesOnWithNoAndResetsWithYes() throws Exception {
        FileUtils.touch(new File(storage, "Movies/a.mp4"));
        activity.findViewById(R.id.start_scanning).performClick();
        RecoverVideoActivity.ScanAsyncTask task = activity.mScanAsyncTask;

        // Back during a scan only shows a toast and keeps the screen open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.scan_wait), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.stop_scan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No closes the dialog and lets the task run on.
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(AsyncTask.Status.RUNNING, task.getStatus());

        activity.findViewById(R.id.stop_scan).performClick();
        // Yes cancels the task, drops the task reference, empties the albums and swaps the buttons
        // back.
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(task.isCancelled());
        assertNull(activity.mScanAsyncTask);
        assertTrue(RecoverVideoActivity.mAlbumVideo.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_scanning).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.stop_scan).getVisibility());
        // The cancelled task is awaited: it adds no album, and it can't reach the next test.
        while (task.getStatus() != AsyncTask.Status.FINISHED) {
            // Sleeping and draining the looper take turns, because a cancelled task reaches
            // FINISHED only after its background work stops and its finish step runs on the main
            // looper.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(RecoverVideoActivity.mAlbumVideo.isEmpty());
        // With no scan running, back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void folderWalkGivesAnAlbumPerFolderOfVideos() throws Exception {
        FileUtils.touch(new File(storage, "Movies/a.mp4"));
        FileUtils.touch(new File(storage, "Movies/b.flv"));
        FileUtils.touch(new File(storage, "Movies/notes.txt"));
        FileUtils.touch(new File(storage, "Camera/Trip/c.mkv"));
        FileUtils.forceMkdir(new File(storage, "Empty"));
        FileUtils.touch(new File(storage, restoreFolder + "/restored.mp4"));
        RecoverVideoActivity.mAlbumVideo.clear();

        activity.new ScanAsyncTask(0).checkFileOfDirectoryVideo(storage.getPath(), Utils.getFileList(storage.getPath()));

        Map<String, Integer> expected = new HashMap<>();
        expected.put("Movies", 2);
        // The album is named after the folder that holds the file, Trip, not its parent Camera;
        // the Empty folder adds nothing.
        expected.put("Trip", 1);
        assertEquals(expected, albums());

        // A folder's videos listed before its subfolder stay in its own album.
        File camera = new File(storage, "Camera");
        FileUtils.touch(new File(camera, "d.mp4"));
        RecoverVideoActivity.mAlbumVideo.clear();
        // The listing is given in a fixed order, file first and then subfolder, to pin that case
        // rather than depend on listFiles' order.
        activity.new ScanAsyncTask(0).checkFileOfDirectoryVideo(camera.getPath(), new File[]{new File(camera, "d.mp4"), new File(camera, "Trip")});
        expected.clear();
        expected.put("Camera", 1);
        expected.put("Trip", 1);
        assertEquals(expected, albums());

        // A cancelled walk adds no album.
        RecoverVideoActivity.ScanAsyncTask cancelled = activity.new ScanAsyncTask(0);
        // Cancelled before the walk starts; the assertion below shows that the walk then adds no
        // album.
        cancelled.cancel(true);
        RecoverVideoActivity.mAlbumVideo.clear();
        cancelled.checkFileOfDirectoryVideo(storage.getPath(), Utils.getFileList(storage.getPath()));
        assertTrue(RecoverVideoActivity.mAlbumVideo.isEmpty());
    }
}
