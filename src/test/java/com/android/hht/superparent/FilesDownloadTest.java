/*
 * Drives DownloadListActivity under Robolectric against a local test server that serves two
 * identical 300 KB random payloads. A system property throttles the server, so downloads stay
 * under way while the tests pause, resume, cancel and delete them. Each test queues downloads
 * through the shared DownloadManager before open(), so they are in the manager when the activity
 * is built; setUp and tearDown both empty that manager so no download carries over. Row helpers
 * idle the main looper before reading list children, and confirm() presses OK on the latest
 * dialog. The downloaded-files tests work directly on files created in the app folder.
 */
package com.android.hht.superparent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.hht.superparent.download.DownloadInfo;
import com.android.hht.superparent.download.DownloadManager;
import com.android.hht.superparent.download.DownloadService;
import com.android.hht.superproject.g.CommonUtils;
import com.lidroid.xutils.http.HttpHandler.State;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Downloads (DownloadListActivity): the downloading list off the server, and the downloaded files. */
@RunWith(RobolectricTestRunner.class)
public class FilesDownloadTest {

	/**
	 * Paths put into its files map in setUp are fetched by queue() at server.url() + "files/" +
	 * path.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * 300 * 1024 = 307200 bytes, which the downloading row shows as 300.0KB.
	 */
	private final byte[] video = new byte[300 * 1024];
	/**
	 * Obtained from DownloadService for the application context; setUp and tearDown both empty it,
	 * so no test sees another test's downloads.
	 */
	private DownloadManager manager;
	private DownloadListActivity activity;

	@Before
	public void setUp() throws Exception {
		// The fixed seed gives the same payload on every run, and random bytes make the
		// byte-for-byte comparisons of the saved files meaningful.
		new Random(7).nextBytes(video);
		// Both server paths map to the same array, so either saved file is compared against video.
		server.read(s -> s.files.put("dl/lesson.mp4", video));
		server.read(s -> s.files.put("dl/song.mp3", video));
		// the server sends 1 KB/s until a test lifts the limit: the downloads stay under way
		System.setProperty("superparent.files.rate", "1000");
		manager = DownloadService.getDownloadManager(RuntimeEnvironment.getApplication());
		// Removing index 0 repeatedly works because the remaining entries shift down; the loop
		// ends when the count reaches 0.
		while (manager.getDownloadInfoListCount() > 0) {
			manager.removeDownload(0);
		}
		// The download targets and the created txt files all live directly in this folder, so it
		// must exist first.
		new File(CommonUtils.getAppFolderPath()).mkdirs();
	}

	@After
	public void tearDown() throws Exception {
		// Restores an unthrottled server so this test's limit does not reach later tests; setUp
		// sets it again for each test here.
		System.clearProperty("superparent.files.rate");
		while (manager.getDownloadInfoListCount() > 0) {
			manager.removeDownload(0);
		}
	}

	/**
	 * Queues dl/<name> to be saved as <name> directly in the app folder; the tests read that exact
	 * path to check the saved bytes or that the file was removed.
	 */
	private void queue(String name) throws Exception {
		manager.addNewDownload(server.url() + "files/dl/" + name, name, CommonUtils.getAppFolderPath() + name, true, false, null);
	}

	/**
	 * setup() takes the activity through create, start and resume, so the lists are built from
	 * whatever was queued before this call.
	 */
	private void open() {
		activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
	}

	/**
	 * Advances the paused main looper by 50 ms so posted work and layout run before views are
	 * read.
	 */
	private static void frames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** The row now showing position i of the list. */
	private static View row(ListView list, int i) {
		frames();
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/**
	 * Searches only laid-out children, so the named row must be on screen; a miss throws
	 * AssertionError so the test fails with the missing name.
	 */
	private View rowNamed(ListView list, int textId, String name) {
		frames();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Asserting the dialog is showing makes the test fail if the action opened no dialog, rather
	 * than clicking an older one; frames() lets the confirmed action update the views before the
	 * caller's asserts.
	 */
	private static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.lib_confirm_ok).performClick();
		frames();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Pausing the first row must leave the second loading; after lifting the limit, resuming the
	 * first lets both complete and save the full payload.
	 */
	@Test
	public void downloadShowsProgressPausesAndResumesOne() throws Exception {
		queue("lesson.mp4");
		queue("song.mp3");
		open();
		// The heading counts the two queued downloads.
		assertEquals("正在下载（2）", text(R.id.downloading_tv));
		ListView list = activity.findViewById(R.id.downloading_listview);
		DownloadInfo lesson = manager.getDownloadInfo(0);
		TextView state = row(list, 0).findViewById(R.id.item_progress_state);
		// Waits until bytes have arrived and the row shows the 307200-byte total as 300.0KB.
		ServerRule.idleUntil(() -> lesson.getProgress() > 0 && state.getText().toString().endsWith(" / 300.0KB"));

		// The progress image toggles the row; a paused download reports State.CANCELLED.
		row(list, 0).findViewById(R.id.item_progress_show_img).performClick();
		ServerRule.idleUntil(() -> lesson.getState() == State.CANCELLED);
		// Fewer bytes than the payload shows the download stopped part-way, which the 1 KB/s limit
		// keeps true.
		assertTrue(lesson.getProgress() < video.length);
		assertEquals(State.LOADING, manager.getDownloadInfo(1).getState());

		// The limit is cleared before resuming so the remaining bytes of both downloads arrive
		// quickly.
		System.clearProperty("superparent.files.rate");
		row(list, 0).findViewById(R.id.item_progress_show_img).performClick();
		// a finished download leaves the downloading list
		ServerRule.idleUntil(() -> {
			// frames() runs inside the wait so completion work posted to the main looper can
			// remove finished entries.
			frames();
			return manager.getDownloadInfoListCount() == 0;
		});
		assertArrayEquals(video, Files.readAllBytes(new File(CommonUtils.getAppFolderPath() + "lesson.mp4").toPath()));
		assertArrayEquals(video, Files.readAllBytes(new File(CommonUtils.getAppFolderPath() + "song.mp3").toPath()));
	}

	@Test
	public void pauseAllResumeAllAndCancelAll() throws Exception {
		queue("lesson.mp4");
		queue("song.mp3");
		open();
		TextView stopAll = activity.findViewById(R.id.downloading_stop_all);
		// Waits for both downloads to be running so pause-all acts on live downloads.
		ServerRule.idleUntil(() -> manager.getDownloadInfo(0).getState() == State.LOADING
				&& manager.getDownloadInfo(1).getState() == State.LOADING);

		// The same button toggles between pausing and resuming all, and its label switches with
		// each press.
		stopAll.performClick();
		assertEquals("全部开始", stopAll.getText().toString());
		ServerRule.idleUntil(() -> manager.getDownloadInfo(0).getState() == State.CANCELLED
				&& manager.getDownloadInfo(1).getState() == State.CANCELLED);

		stopAll.performClick();
		assertEquals("全部暂停", stopAll.getText().toString());
		ServerRule.idleUntil(() -> manager.getDownloadInfo(0).getState() == State.LOADING
				&& manager.getDownloadInfo(1).getState() == State.LOADING);

		// Cancel-all asks for confirmation; afterwards the manager is empty and the downloading
		// list is hidden.
		activity.findViewById(R.id.downloading_cancel_all).performClick();
		confirm();
		assertEquals(0, manager.getDownloadInfoListCount());
		assertEquals(View.GONE, activity.findViewById(R.id.downloading_listview).getVisibility());
		// the unfinished files go with their downloads
		assertFalse(new File(CommonUtils.getAppFolderPath() + "lesson.mp4").exists());
		assertFalse(new File(CommonUtils.getAppFolderPath() + "song.mp3").exists());
	}

	@Test
	public void longPressDeletesOneDownload() throws Exception {
		queue("lesson.mp4");
		queue("song.mp3");
		open();
		ListView list = activity.findViewById(R.id.downloading_listview);
		// Calls the long-click listener directly for position 1 (song.mp3), with id 1.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
		confirm();
		// Only lesson.mp4 is left, in both the manager and the adapter, and the heading count
		// drops to 1.
		assertEquals(1, manager.getDownloadInfoListCount());
		assertEquals("lesson.mp4", manager.getDownloadInfo(0).getFileName());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("正在下载（1）", text(R.id.downloading_tv));
	}

	@Test
	public void longPressDeletingTheLastDownloadKeepsTheDownloadedFiles() throws Exception {
		// a.txt gives the downloaded list an entry, so removing the only download must not show
		// the empty placeholder.
		new File(CommonUtils.getAppFolderPath(), "a.txt").createNewFile();
		queue("lesson.mp4");
		open();
		ListView list = activity.findViewById(R.id.downloading_listview);
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		confirm();
		// With no downloads left, the downloading heading is hidden while the downloaded list
		// stays visible.
		assertEquals(View.GONE, activity.findViewById(R.id.downloading_tv).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.downloadlist_nulldata_layout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.downloaded_listview).getVisibility());
	}

	@Test
	public void downloadedFilesTickRenameAndDelete() throws Exception {
		new File(CommonUtils.getAppFolderPath(), "a.txt").createNewFile();
		new File(CommonUtils.getAppFolderPath(), "b.txt").createNewFile();
		new File(CommonUtils.getAppFolderPath(), "docs").mkdirs();
		// CorrectImage is left out of the downloaded list, so these four entries are counted as 3.
		new File(CommonUtils.getAppFolderPath(), "CorrectImage").mkdirs();
		open();
		assertEquals(View.GONE, activity.findViewById(R.id.downloading_listview).getVisibility());
		assertEquals("已下载（3）", text(R.id.downloaded_tv));
		ListView list = activity.findViewById(R.id.downloaded_listview);

		((CheckBox) rowNamed(list, R.id.txt_filename, "a.txt").findViewById(R.id.chk_fileselect)).performClick();
		assertEquals("已选中1项", text(R.id.download_customerTitletText));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.download_tool).getVisibility());
		activity.findViewById(R.id.filemanager_tab_rename).performClick();
		PopupWindow rename = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		EditText name = rename.getContentView().findViewById(R.id.delete_tip_content);
		// The rename field is pre-filled without the extension, and typing "c" turns a.txt into
		// c.txt, keeping ".txt".
		assertEquals("a", name.getText().toString());
		name.setText("c");
		rename.getContentView().findViewById(R.id.delete_tip_ok).performClick();
		assertTrue(new File(CommonUtils.getAppFolderPath(), "c.txt").exists());
		assertFalse(new File(CommonUtils.getAppFolderPath(), "a.txt").exists());
		// After the rename the plain title bar is visible again, and the renamed row is found by
		// its new name.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.download_titlelayout).getVisibility());
		rowNamed(list, R.id.txt_filename, "c.txt");

		((CheckBox) rowNamed(list, R.id.txt_filename, "b.txt").findViewById(R.id.chk_fileselect)).performClick();
		// The first press selects all three entries even though one is already ticked; the second
		// press clears them all.
		activity.findViewById(R.id.file_selecttext).performClick();
		assertEquals("已选中3项", text(R.id.download_customerTitletText));
		activity.findViewById(R.id.file_selecttext).performClick();
		assertEquals("已选中0项", text(R.id.download_customerTitletText));
		((CheckBox) rowNamed(list, R.id.txt_filename, "b.txt").findViewById(R.id.chk_fileselect)).performClick();
		// Only b.txt is ticked, so only it is deleted and the count becomes 2.
		activity.findViewById(R.id.filemanager_tab_delete).performClick();
		confirm();
		assertFalse(new File(CommonUtils.getAppFolderPath(), "b.txt").exists());
		assertEquals("已下载（2）", text(R.id.downloaded_tv));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void deletingTheLastDownloadedFileShowsTheEmptyPlaceholder() throws Exception {
		new File(CommonUtils.getAppFolderPath(), "a.txt").createNewFile();
		deleteTheOnlyFile("a.txt");
		// the folder keeps only its hidden entry
		new File(CommonUtils.getAppFolderPath(), "b.txt").createNewFile();
		new File(CommonUtils.getAppFolderPath(), "CorrectImage").mkdirs();
		// The placeholder must also show when CorrectImage remains, since that folder is not
		// listed.
		deleteTheOnlyFile("b.txt");
	}

	/**
	 * Opens a fresh activity each call, ticks the named file, deletes it through the confirm
	 * dialog, and expects an empty adapter, a hidden list and the visible placeholder.
	 */
	private void deleteTheOnlyFile(String name) {
		open();
		ListView list = activity.findViewById(R.id.downloaded_listview);
		((CheckBox) rowNamed(list, R.id.txt_filename, name).findViewById(R.id.chk_fileselect)).performClick();
		activity.findViewById(R.id.filemanager_tab_delete).performClick();
		confirm();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadlist_nulldata_layout).getVisibility());
	}

	@Test
	public void downloadedFilesRenameAndDeleteErrors() throws Exception {
		new File(CommonUtils.getAppFolderPath(), "a.txt").createNewFile();
		new File(CommonUtils.getAppFolderPath(), "b.txt").createNewFile();
		open();
		ListView list = activity.findViewById(R.id.downloaded_listview);
		CheckBox a = rowNamed(list, R.id.txt_filename, "a.txt").findViewById(R.id.chk_fileselect);
		CheckBox b = rowNamed(list, R.id.txt_filename, "b.txt").findViewById(R.id.chk_fileselect);
		a.performClick();
		b.performClick();
		// Rename with two ticked files is refused with a toast and opens no popup.
		activity.findViewById(R.id.filemanager_tab_rename).performClick();
		assertEquals("只能选择一个文件重命名", ShadowToast.getTextOfLatestToast());

		b.performClick();
		activity.findViewById(R.id.filemanager_tab_rename).performClick();
		PopupWindow rename = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) rename.getContentView().findViewById(R.id.delete_tip_content)).setText("b");
		rename.getContentView().findViewById(R.id.delete_tip_ok).performClick();
		assertEquals("文件名已存在", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(CommonUtils.getAppFolderPath(), "a.txt").exists());

		// Unticking a leaves nothing selected; both rename and delete then only toast, and both
		// files remain.
		a.performClick();
		activity.findViewById(R.id.filemanager_tab_rename).performClick();
		assertEquals("请选择要重命名的文件", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.filemanager_tab_delete).performClick();
		assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(CommonUtils.getAppFolderPath(), "a.txt").exists() && new File(CommonUtils.getAppFolderPath(), "b.txt").exists());
	}
}
