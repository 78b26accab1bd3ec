/*
 * Checks that SelectFileActivity and SelectClassActivity return their choices in result intents
 * under SuperConstants keys. The file picker runs over a temporary directory set as external
 * storage; since the picker keeps its root fixed, the directory is created once and emptied before
 * each later test. names() reads the visible rows after idling the main looper, and tickFile
 * clicks a row's checkbox by its shown name. The class picker gets its classes and the preselected
 * id as intent extras.
 */
package com.android.hht.superparent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hht.superparent.entity.IMAddressEntity;
import com.android.hht.superparent.util.SuperConstants;
import com.android.hht.superproject.c.SelectFilePurpose;
import com.android.hht.superproject.g.CommonUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pickers return what their callers read (SuperConstants keys). */
@RunWith(RobolectricTestRunner.class)
public class FilesPickerTest {

	/** SelectFileActivity keeps its root in a constant, so every test uses the same card. */
	private static Path sd;

	private Activity activity;
	private ListView list;

	/**
	 * On later runs the reverse order visits children before their parents, so each folder is
	 * already empty when deleted, and the filter keeps the root directory itself.
	 */
	@Before
	public void sameCard() throws Exception {
		if (sd == null) {
			sd = Files.createTempDirectory("sd");
		} else {
			try (Stream<Path> all = Files.walk(sd)) {
				all.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(sd)).forEach(p -> p.toFile().delete());
			}
		}
		// Set before every test so the picker keeps resolving to this directory.
		ShadowEnvironment.setExternalStorageDirectory(sd);
	}

	private List<String> names(int textId) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
		}
		return names;
	}

	private void tickFile(String name) {
		int i = names(R.id.select_file_name).indexOf(name);
		((CheckBox) list.getChildAt(i).findViewById(R.id.select_file_check)).performClick();
	}

	@Test
	public void pickFilesUpToTheLimit() throws Exception {
		File root = new File(CommonUtils.getAppFolderPath());
		new File(root, "hw").mkdirs();
		new File(root, "essay.doc").createNewFile();
		new File(root, "draw.png").createNewFile();
		new File(root, "tool.exe").createNewFile();
		new File(root, "hw/answer.mp3").createNewFile();
		// WORK with MAX_FILENUM 2 limits the selection to two files.
		Intent intent = new Intent().putExtra("type", SelectFilePurpose.WORK).putExtra(SuperConstants.MAX_FILENUM, 2);
		activity = Robolectric.buildActivity(SelectFileActivity.class, intent).setup().get();
		list = activity.findViewById(R.id.fileListView);
		// folders first, then the files a homework may carry
		assertEquals(List.of("hw", "draw.png", "essay.doc"), names(R.id.select_file_name));

		// Finishing with nothing ticked only shows a toast.
		activity.findViewById(R.id.baseinfo_finish).performClick();
		assertEquals("请选择要上传的文件", ShadowToast.getTextOfLatestToast());
		tickFile("draw.png");
		tickFile("essay.doc");
		// Row 0 is the hw folder; clicking it shows that folder's contents in the same list.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(List.of("answer.mp3"), names(R.id.select_file_name));
		// Two files are already ticked, so a third is refused with a toast.
		tickFile("answer.mp3");
		assertEquals("最多只能选择2个文件", ShadowToast.getTextOfLatestToast());
		// Back inside a subfolder returns to the parent instead of finishing the activity.
		activity.findViewById(R.id.btn_back).performClick();
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.baseinfo_finish).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The two files ticked before entering hw are still selected and come back as full paths
		// in SELECTED_FILEPATH.
		assertArrayEquals(new String[] {root.getPath() + "/draw.png", root.getPath() + "/essay.doc"},
				shadowOf(activity).getResultIntent().getStringArrayExtra(SuperConstants.SELECTED_FILEPATH));
	}

	@Test
	public void chatPickerShowsEveryFileAndBackCancels() throws Exception {
		new File(CommonUtils.getAppFolderPath()).mkdirs();
		// tool.exe is hidden from the homework picker above but listed for the IM purpose.
		new File(CommonUtils.getAppFolderPath(), "tool.exe").createNewFile();
		activity = Robolectric.buildActivity(SelectFileActivity.class, new Intent().putExtra("type", SelectFilePurpose.IM)).setup().get();
		list = activity.findViewById(R.id.fileListView);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_file_select_tips).getVisibility());
		assertEquals(List.of("tool.exe"), names(R.id.select_file_name));
		activity.findViewById(R.id.btn_back).performClick();
		// Back at the root folder finishes with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	/**
	 * Only the id and group name are set, which is all the class picker reads in these tests.
	 */
	private static IMAddressEntity klass(String id, String name) {
		IMAddressEntity e = new IMAddressEntity();
		e.uid = id;
		e.strGroupName = name;
		return e;
	}

	@Test
	public void pickClasses() {
		ArrayList<IMAddressEntity> classes = new ArrayList<IMAddressEntity>(
				List.of(klass("101", "一年级(1)班"), klass("102", "三年级(2)班")));
		// selectedId "101" pre-checks that class when the picker opens.
		Intent intent = new Intent().putExtra("contact", classes).putExtra("selectedId", "101");
		activity = Robolectric.buildActivity(SelectClassActivity.class, intent).setup().get();
		list = activity.findViewById(R.id.class_listview);
		// Each list row is itself the CheckBox, so findViewById on the row returns the row and its
		// text is the class name.
		assertEquals(List.of("一年级(1)班", "三年级(2)班"), names(R.id.select_class_check));
		assertTrue(((CheckBox) list.getChildAt(0)).isChecked());

		list.getChildAt(1).performClick();
		activity.findViewById(R.id.baseinfo_finish).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// Ids and names come back comma-joined in list order.
		assertEquals("101,102", result.getStringExtra(SuperConstants.SELECTED_CLASSID));
		assertEquals("一年级(1)班,三年级(2)班", result.getStringExtra(SuperConstants.SELECTED_CLASSNAME));
	}

	@Test
	public void classPickerNeedsAChoice() {
		ArrayList<IMAddressEntity> classes = new ArrayList<IMAddressEntity>(List.of(klass("101", "一年级(1)班")));
		// An empty selectedId leaves every class unchecked, so finishing is refused and the
		// activity stays open.
		Intent intent = new Intent().putExtra("contact", classes).putExtra("selectedId", "");
		activity = Robolectric.buildActivity(SelectClassActivity.class, intent).setup().get();
		activity.findViewById(R.id.baseinfo_finish).performClick();
		assertEquals("请至少选择一个班级", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
