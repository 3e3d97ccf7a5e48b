/*
 * Drives posting to the feed from each source of content. Photos come from the album (with edit
 * and crop), from the camera, or the post is text only; an empty post must be refused. MediaRows
 * stands in for the device media store under MediaStore.AUTHORITY, so the album lists exactly the
 * JPEGs written by photo(). Bimp.selectedPaths is a static list shared by the album, the post
 * editor and the filter. setUp empties it and the photo list before each test. Each screen is
 * started from the intent the previous one recorded, and results are handed back with
 * receiveResult, since separately built activities do not pass results to one another.
 */
package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.stub.StubServer;
import com.milalix.dev.myjob.util.Bimp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.milalix.dev.myjob.ui.DynamicActivityTest.feedOnServer;
import static com.milalix.dev.myjob.ui.Screens.logIn;
import static com.milalix.dev.myjob.ui.DynamicActivityTest.openFeed;
import static com.milalix.dev.myjob.ui.DynamicActivityTest.waitForRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateDynamicActivityTest {

	/** The device's media store: lists the photos; a file it is asked to scan keeps its file URI. */
	public static class MediaRows extends ContentProvider {
		/**
		 * Static, so the provider instance Robolectric creates sees what a test added; setUp
		 * clears it each time.
		 */
		static final List<String> PHOTOS = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Each row fills two cells, a 1-based id string then the path. addRow throws unless
			// the caller asked for exactly two columns. Other URIs get an empty cursor.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
				for (int i = 0; i < PHOTOS.size(); i++)
					cursor.addRow(new Object[] {String.valueOf(i + 1), PHOTOS.get(i)});
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The method name and extras are ignored. Whatever path comes in arg is handed back as
			// a file URI under EXTRA_STREAM.
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		@Override
		public String getType(Uri uri) {
			// The remaining provider operations do nothing and report nothing.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		// The selection is static and would otherwise carry over from an earlier test into this
		// one's counts.
		Bimp.selectedPaths.clear();
		logIn("4");
		MediaRows.PHOTOS.clear();
		// Registering under MediaStore.AUTHORITY sends the app's media queries to MediaRows.
		Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
	}

	static File photo(String name, int color) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// A 120x90 bitmap of one colour saved as a JPEG at quality 90. Different colours give
		// different file contents.
		Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Starts the activity the intent names, as the system would. */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Fails clearly when the app targeted a different screen. An intent without a component
		// would throw here instead.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void publish(final CreateDynamicActivity create, String text) throws Exception {
		((EditText) create.findViewById(R.id.dynamic_content_et)).setText(text);
		// The header's right text is the send action. The wait ends only when the server accepted
		// and the screen closed.
		create.findViewById(R.id.common_head_layout_right_textView).performClick();
		Network.waitFor(() -> create.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void photosFromTheAlbumAreEditedUploadedAndShownInTheFeed() throws Exception {
		MediaRows.PHOTOS.addAll(Arrays.asList(photo("a.jpg", 0xFFFF0000).getPath(), photo("b.jpg", 0xFF00FF00).getPath(), photo("c.jpg", 0xFF0000FF).getPath()));
		DynamicActivity feed = openFeed();
		feed.findViewById(R.id.common_head_layout_right_btn).performClick();
		// In the chooser, the confirm button leads to the album; the cancel button leads to the
		// camera.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();

		PhotoListActivity album = start(PhotoListActivity.class, shadowOf(feed).getNextStartedActivity());
		// Lets the album's posted loading work run, so the grid holds all three photos.
		ShadowLooper.idleMainLooper();
		GridView photos = album.findViewById(R.id.gridview);
		assertEquals(3, photos.getAdapter().getCount());
		photos.getChildAt(0).findViewById(R.id.image).performClick();
		photos.getChildAt(2).findViewById(R.id.image).performClick();
		TextView done = album.findViewById(R.id.common_head_layout_right_textView);
		// The header shows the number picked, 2, against the limit of 6.
		assertEquals("完成(2)/6", done.getText().toString());
		done.performClick();
		// Done puts the picked paths into the shared selection that the post editor reads.
		assertEquals(2, Bimp.selectedPaths.size());

		CreateDynamicActivity create = start(CreateDynamicActivity.class, shadowOf(album).getNextStartedActivity());
		ShadowLooper.idleMainLooper();
		((GridView) create.findViewById(R.id.comment_images_gv)).getChildAt(0).findViewById(R.id.image_iv).performClick();
		Intent toFilter = shadowOf(create).getNextStartedActivity();
		ImageFilterActivity filter = start(ImageFilterActivity.class, toFilter);
		filter.findViewById(R.id.imagefilter_cut).performClick();
		Intent toCrop = shadowOf(filter).getNextStartedActivity();
		ImageFilterCropActivity crop = start(ImageFilterCropActivity.class, toCrop);
		crop.findViewById(R.id.imagefilter_crop_determine).performClick();
		// The crop result is delivered to the filter before the filter finishes, so the filter
		// returns the cropped image.
		shadowOf(filter).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		filter.findViewById(R.id.imagefilter_finish).performClick();
		shadowOf(create).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		String edited = Bimp.selectedPaths.get(0);
		// After editing, the first selection points to a new file, not to one of the album's
		// originals.
		assertFalse(MediaRows.PHOTOS.contains(edited));

		publish(create, "公司的工位");
		View row = waitForRow(feed, "公司的工位");
		// Two photos were posted, so the second image view shows and the third stays hidden.
		assertEquals(View.VISIBLE, row.findViewById(R.id.dynamic_item_iv_img2).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.dynamic_item_iv_img3).getVisibility());
		// The first image view's tag holds the URL it was loaded from. Reading it back byte for
		// byte shows the edited file was uploaded unchanged.
		try (InputStream served = new URL((String) row.findViewById(R.id.dynamic_item_iv_img1).getTag()).openStream()) {
			assertArrayEquals(Files.readAllBytes(new File(edited).toPath()), served.readAllBytes());
		}
		// A successful post empties the shared selection.
		assertTrue(Bimp.selectedPaths.isEmpty());
		assertFalse(StubServer.overCleartext("function=publishDynamic"));
	}

	@Test
	public void aLongPressOnTheCameraOpensATextOnlyPostAndNothingElse() throws Exception {
		DynamicActivity feed = openFeed();
		// The feed's own loading dialog must close first, so the check below can only see a
		// chooser opened by the long press.
		Network.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		View camera = feed.findViewById(R.id.common_head_layout_right_btn);
		long down = SystemClock.uptimeMillis();
		camera.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Holding the touch for 1000 ms of looper time makes it a long press before the up event
		// arrives.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		camera.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper();
		assertFalse("no chooser pops up", ShadowDialog.getLatestDialog().isShowing());

		// The long press started the post editor directly, with no photos.
		publish(start(CreateDynamicActivity.class, shadowOf(feed).getNextStartedActivity()), "只有文字的动态");
		waitForRow(feed, "只有文字的动态");
	}

	@Test
	public void aPhotoFromTheCameraGoesIntoThePost() throws Exception {
		DynamicActivity feed = openFeed();
		feed.findViewById(R.id.common_head_layout_right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
		Intent camera = shadowOf(feed).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names the file it expects in EXTRA_OUTPUT; copying a photo there plays
		// the role of the camera taking a picture.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(photo("shot.jpg", 0xFF808080).toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The result carries no data because the picture is already at the output path.
		shadowOf(feed).receiveResult(camera, Activity.RESULT_OK, null);

		start(CreateDynamicActivity.class, shadowOf(feed).getNextStartedActivity());
		// The editor starts with the camera file as its only selected photo.
		assertEquals(Arrays.asList(shot.getPath()), Bimp.selectedPaths);
	}

	@Test
	public void anEmptyPostIsRefused() throws Exception {
		// Counting the feed on the server before and after shows whether anything was posted.
		int before = feedOnServer("4").size();
		CreateDynamicActivity create = start(CreateDynamicActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CreateDynamicActivity.class).putExtra("path", ""));
		((EditText) create.findViewById(R.id.dynamic_content_et)).setText("  ");
		create.findViewById(R.id.common_head_layout_right_textView).performClick();
		assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());
		// No dialog means the app never began sending.
		assertNull("nothing is sent", ShadowDialog.getLatestDialog());
		assertEquals(before, feedOnServer("4").size());
	}
}
