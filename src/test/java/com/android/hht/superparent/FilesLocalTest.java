/*
 * Exercises the local-file screens over a "local" folder in the app folder, filled in setUp with a
 * subfolder, two top-level files and two nested files. search() opens SearchActivity on that
 * folder and runs a query, and browse() opens FileChildrenShowActivity on a folder. Both store the
 * activity and its list in fields that the name, tick, tap, rename and delete helpers then read.
 * Row lookups idle the main looper first and match rows by their file_name_tv text.
 */
package com.android.hht.superparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.hht.superproject.PictureShowActivity;
import com.android.hht.superproject.g.CommonUtils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Local files: SearchActivity and FileChildrenShowActivity over a folder of the download root. */
@RunWith(RobolectricTestRunner.class)
public class FilesLocalTest {

	private File root;
	private Activity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		root = new File(CommonUtils.getAppFolderPath(), "local");
		new File(root, "notes").mkdirs();
		new File(root, "math notes.txt").createNewFile();
		new File(root, "plan.doc.doc").createNewFile();
		new File(root, "notes/week1.png").createNewFile();
		new File(root, "notes/old notes.txt").createNewFile();
	}

	private void search(String key) {
		// With the "native" selector a tapped folder opens FileChildrenShowActivity; without it, a
		// tapped file opens a view intent, as the second test shows.
		Intent intent = new Intent().putExtra("selector", "native").putExtra(SearchActivity.SEARCH_DIR_PATH, root.getPath());
		activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		list = activity.findViewById(R.id.showContact);
		((EditText) activity.findViewById(R.id.et_search)).setText(key);
		activity.findViewById(R.id.tv_search).performClick();
	}

	private void browse(File dir) {
		activity = Robolectric.buildActivity(FileChildrenShowActivity.class,
				new Intent().putExtra("Intent_Root_Dir", dir.getPath())).setup().get();
		list = activity.findViewById(R.id.show_files_children_view);
	}

	/**
	 * Reads only the laid-out children, in display order, after idling the main looper so the
	 * adapter has drawn its rows.
	 */
	private List<String> names() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.file_name_tv)).getText().toString());
		}
		return names;
	}

	/**
	 * A name not shown gives index -1, and getChildAt(-1) returns null, so the caller fails with a
	 * NullPointerException.
	 */
	private View row(String name) {
		return list.getChildAt(names().indexOf(name));
	}

	private void tick(String name) {
		((CheckBox) row(name).findViewById(R.id.check_box)).performClick();
	}

	/**
	 * Clicks through the list's item listener with position and id both set to the row's index.
	 */
	private void tap(String name) {
		int i = names().indexOf(name);
		list.performItemClick(list.getChildAt(i), i, i);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The typed name carries no extension; the screen keeps the original one.
	 */
	private void rename(String typed) {
		activity.findViewById(R.id.file_rename).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.delete_tip_content)).setText(typed);
		popup.getContentView().findViewById(R.id.delete_tip_ok).performClick();
	}

	/**
	 * The delete action only takes effect after OK on the confirm dialog.
	 */
	private void delete() {
		activity.findViewById(R.id.file_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lib_confirm_ok).performClick();
	}

	@Test
	public void searchByNameSelectRenameDeleteAndOpenFolder() {
		// "notes" matches the folder, math notes.txt and the nested old notes.txt, so the search
		// also looks inside subfolders.
		search("notes");
		// folders first
		assertEquals("notes", names().get(0));
		assertEquals(3, names().size());
		assertTrue(names().containsAll(List.of("math notes.txt", "old notes.txt")));

		// Ticking shows the count and the menu; file_select then toggles between all three and
		// none.
		tick("math notes.txt");
		assertEquals("已选中1项", text(R.id.file_select_num));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.show_menu).getVisibility());
		activity.findViewById(R.id.file_select).performClick();
		assertEquals("已选中3项", text(R.id.file_select_num));
		activity.findViewById(R.id.file_select).performClick();
		assertEquals("已选中0项", text(R.id.file_select_num));

		tick("math notes.txt");
		// math notes.txt becomes algebra.txt with its extension kept.
		rename("algebra");
		assertTrue(new File(root, "algebra.txt").exists());
		// the search runs again: the renamed file no longer matches
		assertEquals(2, names().size());

		// The nested file is deleted from notes/ itself, leaving only the folder in the results.
		tick("old notes.txt");
		delete();
		assertFalse(new File(root, "notes/old notes.txt").exists());
		assertEquals(List.of("notes"), names());

		// Tapping a folder in search results starts the folder browser on that folder's path.
		tap("notes");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(FileChildrenShowActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(new File(root, "notes").getPath(), started.getStringExtra("Intent_Root_Dir"));
	}

	@Test
	public void searchWithoutTheNativeSelectorOpensTheFileAtItsPath() {
		activity = Robolectric.buildActivity(SearchActivity.class,
				new Intent().putExtra(SearchActivity.SEARCH_DIR_PATH, root.getPath())).setup().get();
		list = activity.findViewById(R.id.showContact);
		((EditText) activity.findViewById(R.id.et_search)).setText("math");
		activity.findViewById(R.id.tv_search).performClick();
		tap("math notes.txt");
		// Without the selector, tapping a file starts an activity whose data is the file's Uri.
		assertEquals(Uri.fromFile(new File(root, "math notes.txt")), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void browseFoldersOpenPictureAndRefresh() throws Exception {
		browse(root);
		// The title is the name of the folder being shown.
		assertEquals("local", text(R.id.tv_tittle));
		assertEquals("notes", names().get(0));
		assertEquals(3, names().size());

		// Opening a subfolder stays in the same activity and replaces the list with its two
		// entries.
		tap("notes");
		assertEquals("notes", text(R.id.tv_tittle));
		assertEquals(2, names().size());
		// A picture opens PictureShowActivity with a list holding just its own path.
		tap("week1.png");
		Intent picture = shadowOf(activity).getNextStartedActivity();
		assertEquals(PictureShowActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals(List.of(new File(root, "notes/week1.png").getPath()), picture.getStringArrayListExtra("pic_path_list"));

		// Back returns to the parent folder in the same activity, not to an earlier screen.
		activity.findViewById(R.id.ib_back).performClick();
		assertEquals("local", text(R.id.tv_tittle));
		assertEquals(3, names().size());
		new File(root, "new.txt").createNewFile();
		// The refreshData broadcast makes the screen reload its folder, so the newly created file
		// appears.
		activity.sendBroadcast(new Intent("com.android.hht.superapp.refreshData"));
		assertTrue(names().contains("new.txt"));
	}

	@Test
	public void selectAllRenameKeepsExtensionAndDelete() {
		browse(root);
		tick("plan.doc.doc");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.select_layout).getVisibility());
		assertEquals("已选中1项", text(R.id.selectNum_tv));
		activity.findViewById(R.id.all_tv).performClick();
		assertEquals("已选中3项", text(R.id.selectNum_tv));
		activity.findViewById(R.id.all_tv).performClick();
		assertEquals("已选中0项", text(R.id.selectNum_tv));

		tick("plan.doc.doc");
		activity.findViewById(R.id.file_rename).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Only the last extension is stripped: plan.doc.doc is offered as plan.doc.
		assertEquals("plan.doc", ((EditText) popup.getContentView().findViewById(R.id.delete_tip_content)).getText().toString());
		popup.dismiss();
		// The tick survives dismissing the popup; renaming to "plan2" appends the kept ".doc",
		// giving plan2.doc.
		rename("plan2");
		assertTrue(new File(root, "plan2.doc").exists());
		assertTrue(names().contains("plan2.doc"));

		tick("math notes.txt");
		delete();
		assertFalse(new File(root, "math notes.txt").exists());
		assertFalse(names().contains("math notes.txt"));
	}

	@Test
	public void renameAndDeleteErrors() {
		browse(root);
		tick("plan.doc.doc");
		tick("math notes.txt");
		activity.findViewById(R.id.file_rename).performClick();
		assertEquals("只能选择一个文件", ShadowToast.getTextOfLatestToast());

		tick("plan.doc.doc");
		// plan.doc.doc is unticked, so only math notes.txt is selected; a name with "/" is refused
		// and the popup stays open.
		rename("a/b");
		assertEquals("文件名不合法", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		tick("math notes.txt");
		tick("notes");
		// With only the notes folder ticked, a name equal to an existing file is refused and the
		// folder is left in place.
		rename("math notes.txt");
		assertEquals("文件名已存在", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(root, "notes").isDirectory());

		tick("notes");
		// With nothing ticked, both rename and delete only show a toast.
		activity.findViewById(R.id.file_rename).performClick();
		assertEquals("请选择一个文件", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.file_delete).performClick();
		assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());
	}
}
