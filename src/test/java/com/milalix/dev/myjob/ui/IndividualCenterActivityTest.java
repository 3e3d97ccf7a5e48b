/*
 * Exercises user 1's own profile screen. The tests change the avatar through the album or the
 * camera and the image editor and crop screens, toggle whether the contact number is hidden, and
 * open the resume. openProfile() logs the user in, points the avatar preference at a file it
 * writes, then builds the screen. The helpers drive the avatar dialogs, write test pictures, and
 * query the stub server directly through its old-API form endpoint. Results are read from toasts,
 * the local avatar file, preferences, the local user table and the server's record.
 */
package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.db.DataHelper;
import com.milalix.dev.myjob.db.dao.UserDao;
import com.milalix.dev.myjob.entity.User;
import com.milalix.dev.myjob.fragment.SettingTabTest;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndividualCenterActivityTest {
	/**
	 * Rebuilt before each test by openProfile().
	 */
	IndividualCenterActivity center;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** User 1's own profile, opened from the settings tab, with the avatar the login downloaded. */
	@Before
	public void openProfile() throws Exception {
		// The avatar file sits under the app's image root; the album test expects the cropped
		// picture to replace this same file.
		String avatar = Constants.IMAGE_PATH_ROOT + "/u1.png";
		Screens.logIn("1", "张三", "zhangsan@example.com", "0");
		Screens.prefs().edit().putString("pref_key_user_headimg", avatar).commit();
		// The file is written before the screen is built, so the screen finds an existing avatar
		// at the stored path.
		photo(avatar, 60, 60);
		center = Robolectric.buildActivity(IndividualCenterActivity.class, SettingTabTest.open(-1)).setup().get();
	}

	/** Writes a picture of that size as a JPEG file. */
	static void photo(String path, int width, int height) throws Exception {
		// Missing folders are created first, because FileOutputStream fails when the parent folder
		// does not exist.
		new File(path).getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(path)) {
			// A blank ARGB bitmap saved as JPEG at quality 90. Only its size matters: the camera
			// test reads the width back to identify the picture.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Taps the avatar, confirms, and picks the album (confirm) or the camera (cancel); returns the request. */
	Intent changeAvatar(int button) {
		// Two dialogs in turn: the first is confirmed, and the second offers the album on its
		// confirm button and the camera on its cancel button, so the passed id picks the source.
		center.findViewById(R.id.individual_avatar_rl).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// The pick or capture intent the screen fired, or null if it started nothing.
		return shadowOf(center).getNextStartedActivity();
	}

	/** The reply of an old-API function of the server stand-in. */
	static String post(String function, String form) throws Exception {
		// POSTs the form as UTF-8, with the function name in the query string.
		HttpURLConnection c = (HttpURLConnection) new URL("https://app.example/shixibao/mobileapi/do.php?function=" + function).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		// Reads the whole reply body; HttpURLConnection throws here on an error status, which
		// fails the test.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String userOnServer(String key) throws Exception {
		// A fresh login returns the server's current record, so each field shows what the screen's
		// earlier requests stored.
		String login = post("login2_0", "mail=zhangsan@example.com&password=e14fcd72fc01736928c70c08a0328de5");
		// The user's fields sit under msg.basic in the login reply.
		return JSON.parseObject(login).getJSONObject("msg").getJSONObject("basic").getString(key);
	}

	@Test
	public void newAvatarFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
		// a photo in the album
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "p1.jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Inserting a row into the media store gives a content URI and a file path in its DATA
		// column. The 400 by 300 picture is then written to that path, so reading through the URI
		// finds a real image.
		Uri uri = center.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (Cursor c = center.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			photo(c.getString(0), 400, 300);
		}

		// The confirm button chooses the album, so the request must be a pick intent.
		Intent album = changeAvatar(R.id.confirm_button);
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// Returning the picked URI makes the profile screen start the image editor with that
		// picture.
		shadowOf(center).receiveResult(album, Activity.RESULT_OK, new Intent().setData(uri));

		Intent toFilter = shadowOf(center).getNextStartedActivity();
		ImageFilterActivity filter = Robolectric.buildActivity(ImageFilterActivity.class, toFilter).setup().get();
		// Cut opens the crop screen; confirming the crop ends it with RESULT_OK and the cropped
		// file's path.
		filter.findViewById(R.id.imagefilter_cut).performClick();
		Intent toCrop = shadowOf(filter).getNextStartedActivity();
		ImageFilterCropActivity crop = Robolectric.buildActivity(ImageFilterCropActivity.class, toCrop).setup().get();
		crop.findViewById(R.id.imagefilter_crop_determine).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		String cropped = shadowOf(crop).getResultIntent().getStringExtra("path");
		// The crop result is handed back to the editor as the framework would; finishing the
		// editor must pass the same path on.
		shadowOf(filter).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		filter.findViewById(R.id.imagefilter_finish).performClick();
		assertEquals(cropped, shadowOf(filter).getResultIntent().getStringExtra("path"));

		// Delivering the editor's result to the profile screen starts the upload; waitFor holds
		// until the success toast.
		shadowOf(center).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
		Network.waitFor(() -> "更换头像成功！".equals(ShadowToast.getTextOfLatestToast()));
		byte[] image = Files.readAllBytes(new File(cropped).toPath());
		// the avatar every screen shows is now the cropped picture, and the server serves it at the user's avatar URL
		assertArrayEquals(image, Files.readAllBytes(new File(Constants.IMAGE_PATH_ROOT + "/u1.png").toPath()));
		// The avatar URL comes from a fresh server login, and the bytes served there must equal
		// the cropped file.
		try (InputStream in = new URL(userOnServer("headimgurl")).openStream()) {
			assertArrayEquals(image, in.readAllBytes());
		}
	}

	@Test
	public void cameraPhotoGoesToTheEditorOnlyWhenTaken() throws Exception {
		// Cancel chooses the camera, whose intent names the output file in EXTRA_OUTPUT.
		Intent camera = changeAvatar(R.id.cancel_button);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A cancelled capture must start nothing.
		shadowOf(center).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(center).getNextStartedActivity());

		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 200 by 100 picture is written where the camera was told to save; after RESULT_OK the
		// editor must open that same file, which the decoded width of 200 confirms.
		photo(output.getPath(), 200, 100);
		shadowOf(center).receiveResult(camera, Activity.RESULT_OK, null);
		Intent toFilter = shadowOf(center).getNextStartedActivity();
		assertEquals(ImageFilterActivity.class.getName(), toFilter.getComponent().getClassName());
		assertEquals(200, BitmapFactory.decodeFile(toFilter.getStringExtra("path")).getWidth());
	}

	@Test
	public void hidingTheNumberIsStoredOnTheServerAndForTheCurrentUser() throws Exception {
		// Rows go straight into the local user table that the screen reaches through DataHelper.
		Dao<User, Integer> users = DataHelper.getHelper(center).getUserDao();
		// an earlier login's row comes first in the table
		new UserDao().saveUserBaseInfoToDB(users, "2", "李四", "", "0", "", "", "", "lisi@example.com", "", 1, 21, null);
		// User 1 is saved after user 2, so the checks below can tell an update of the current
		// user's row from an update of the table's first row.
		new UserDao().saveUserBaseInfoToDB(users, "1", "张三", "", "0", "", "", "", "zhangsan@example.com", "", 0, 20, null);

		((ToggleButton) center.findViewById(R.id.hide_contact_tb)).performClick();
		// The first tap hides the number: the server, the preference and user 1's row all read
		// "1", while user 2's row keeps "0".
		Network.waitFor(() -> "已隐藏联系方式".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", userOnServer("hidenumber"));
		assertEquals("1", Screens.prefs().getString("pref_key_user_hidenumber", null));
		assertEquals("1", users.queryForEq("userid", "1").get(0).getHidenumber());
		assertEquals("0", users.queryForEq("userid", "2").get(0).getHidenumber());

		((ToggleButton) center.findViewById(R.id.hide_contact_tb)).performClick();
		// The second tap sets it back to "0" on the server and in user 1's row.
		Network.waitFor(() -> "已公开联系方式".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", userOnServer("hidenumber"));
		assertEquals("0", users.queryForEq("userid", "1").get(0).getHidenumber());
	}

	@Test
	public void resumeOpensWithTheUsersId() {
		// The resume opens with the user's own id as a string and type 0.
		center.findViewById(R.id.individual_resume_rl).performClick();
		Intent resume = shadowOf(center).getNextStartedActivity();
		assertEquals(ResumeActivity.class.getName(), resume.getComponent().getClassName());
		assertEquals("1", resume.getStringExtra("userid"));
		assertEquals(0, resume.getIntExtra("type", -1));
	}
}
