/*
 * Opens the restored-video list over the restore folder under external storage, with
 * MediaStoreProvider registered, and checks both its filled and its empty state. Dates are set by
 * hand because two files touched one after the other can share a time, which would leave the order
 * unproven.
 */
package com.welrozo.filerecovery.ui.activity;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrozo.filerecovery.R;
import com.welrozo.filerecovery.stubs.MediaStoreProvider;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    private final File restored = new File(Environment.getExternalStorageDirectory(), "DCIM/MediaRecovery/DataRecovery");

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Test
    public void listsRestoredVideosNewestFirst() throws Exception {
        File older = new File(restored, "older.mp4");
        File newer = new File(restored, "newer.mp4");
        FileUtils.touch(older);
        FileUtils.touch(newer);
        // Set far apart in milliseconds, so the order holds whatever time precision the file
        // system keeps.
        older.setLastModified(1_000_000_000_000L);
        newer.setLastModified(1_600_000_000_000L);

        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The holder is made and bound by hand, because the list is not laid out in the test.
        RecyclerView.ViewHolder first = adapter.createViewHolder(recyclerView, 0);
        adapter.bindViewHolder(first, 0);

        assertEquals(2, adapter.getItemCount());
        // The cast works because the cell's root view is itself the name TextView.
        assertEquals("newer.mp4", ((TextView) first.itemView).getText().toString());
        assertEquals(View.VISIBLE, recyclerView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.not_found_layout).getVisibility());
    }

    @Test
    public void showsNotFoundWithoutRestoredVideos() {
        // No files are made, so the restore folder is empty or missing and the not-found layout
        // takes the list's place.
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_found_layout).getVisibility());
    }
}
