/*
 * Fills the shared album list with two albums of empty files, opens the album screen under
 * Robolectric and checks the rows and a tap. The list is static and outlives other tests, so it is
 * cleared first.
 */
package com.welrozo.filerecovery.model.modul.recoveryvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.welrozo.filerecovery.R;
import com.welrozo.filerecovery.model.modul.recoveryvideo.Model.AlbumVideo;
import com.welrozo.filerecovery.model.modul.recoveryvideo.Model.VideoModel;
import com.welrozo.filerecovery.ui.activity.RecoverVideoActivity;
import com.welrozo.filerecovery.ui.activity.VideoListActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlbumVideoActivityTest {
    private final File storage = Environment.getExternalStorageDirectory();

    /**
     * Touches each file so that it exists for the restore copy, and builds the album from the
     * file's real path, date and size.
     */
    private AlbumVideo album(String folder, String... names) throws Exception {
        ArrayList<VideoModel> videos = new ArrayList<>();
        for (String name : names) {
            File file = new File(storage, folder + "/" + name);
            FileUtils.touch(file);
            videos.add(new VideoModel(file.getPath(), file.lastModified(), file.length(), "mp4", "0:00"));
        }
        AlbumVideo albumVideo = new AlbumVideo();
        albumVideo.setStr_folder(new File(storage, folder).getPath());
        albumVideo.setListPhoto(videos);
        return albumVideo;
    }

    @Test
    public void listsAlbumsAndRestoresTappedOne() throws Exception {
        RecoverVideoActivity.mAlbumVideo.clear();
        RecoverVideoActivity.mAlbumVideo.add(album("Movies", "a.mp4", "b.mp4"));
        RecoverVideoActivity.mAlbumVideo.add(album("Camera", "c.mp4"));
        AlbumVideoActivity activity = Robolectric.buildActivity(AlbumVideoActivity.class).setup().get();
        ListView listAlbum = activity.findViewById(R.id.list_album);
        // Robolectric does not lay the list out by itself; populateItems creates the rows so that
        // getChildAt can find them.
        shadowOf(listAlbum).populateItems();

        assertEquals(2, listAlbum.getChildCount());
        assertEquals(new File(storage, "Camera").getPath(),
                ((TextView) listAlbum.getChildAt(1).findViewById(R.id.tvFolder)).getText().toString());
        // Expects the video_count string to render 2 as "2 videos".
        assertEquals("2 videos", ((TextView) listAlbum.getChildAt(0).findViewById(R.id.tvCount)).getText().toString());

        shadowOf(listAlbum).performItemClick(0);

        // Where Utils.getPathSave puts restore_folder_path_video, so the test depends on that
        // string's value.
        File restored = new File(storage, "DCIM/MediaRecovery/DataRecovery");
        assertTrue(new File(restored, "a.mp4").isFile());
        assertTrue(new File(restored, "b.mp4").isFile());
        // The started activity proves that restore reached startActivity, which it does only when
        // no copy threw.
        assertEquals(VideoListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
