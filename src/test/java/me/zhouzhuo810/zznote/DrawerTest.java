/*
 * Drives MainActivity through the drawer, the folder list and the note list, and checks both what
 * shows on screen and what RealmHelper stores. Each test starts with folder 5, named 工作, holding
 * one note, and one more note in folder 123. Both are saved before the activity is created, so its
 * first load sees them. click and Touch run a second of the main looper, so drawer slides and
 * posted work finish before an assertion.
 */
package me.zhouzhuo810.zznote;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qiezi.bianq.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import me.zhouzhuo810.zznote.model.Note;
import me.zhouzhuo810.zznote.util.RealmHelper;
import me.zhouzhuo810.zznote.view.MyDragFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The folder drawer, the folder jobs and select mode, through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private MainActivity main;
    private MyDragFrameLayout drawer;
    private ListView dirList;
    private ListView noteList;

    @Before
    public void setUp() {
        NotesTest.saveDir(5, "工作", false);
        NotesTest.saveNote(1, 5, "周报", "2020/01/02", "上午 09:00");
        NotesTest.saveNote(2, 123, "买菜", "2020/01/03", "上午 08:00");
        main = Robolectric.setupActivity(MainActivity.class);
        drawer = (MyDragFrameLayout) main.findViewById(R.id.drag_layout);
        dirList = (ListView) main.findViewById(R.id.listView);
        noteList = (ListView) main.findViewById(R.id.lv);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // The drawer slides frame by frame on the looper; a second of fake time lets it reach Open
        // or Close before getStatus is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void menuOpensDrawerWithCountsAndFoldersFilterNotes() {
        click(R.id.iv_menu);
        assertEquals(MyDragFrameLayout.DragStatus.Open, drawer.getStatus());
        assertEquals(View.VISIBLE, visibility(R.id.rl_dir));
        // Row 0 is folder 123, which counts both notes; row 1 is 工作, which counts only its own.
        assertEquals("2", text(dirList.getChildAt(0), R.id.tv_dir_number));
        assertEquals("工作", text(dirList.getChildAt(1), R.id.tv_dir_name));
        assertEquals("1", text(dirList.getChildAt(1), R.id.tv_dir_number));
        click(R.id.iv_menu);
        assertEquals(MyDragFrameLayout.DragStatus.Close, drawer.getStatus());
        assertEquals(View.VISIBLE, visibility(R.id.rl_main));
        click(R.id.iv_menu);
        // Once open, the main panel's left edge sits at 0.6 of the width, so a tap at 0.8 lands on
        // it and closes the drawer.
        Touch.tap(drawer, drawer.getWidth() * 0.8f, 300);
        assertEquals(MyDragFrameLayout.DragStatus.Close, drawer.getStatus());

        click(R.id.iv_menu);
        shadowOf(dirList).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MyDragFrameLayout.DragStatus.Close, drawer.getStatus());
        assertEquals("工作", text(main.findViewById(R.id.rl_note), R.id.tv_dir_name));
        // The note list holds one row beyond the notes, so one note gives a count of 1 + 1.
        assertEquals(1 + 1, noteList.getCount());
        assertEquals("周报", ((Note) noteList.getItemAtPosition(0)).getTitle());

        // No idle here: the folder switch changes the count at once.
        shadowOf(dirList).performItemClick(0);
        assertEquals(2 + 1, noteList.getCount());
    }

    @Test
    public void footerAddsFolderAndLongPressDeletesOne() {
        click(R.id.iv_menu);
        // Position 2, after folder 123 and 工作, is the footer that asks for a new folder; back
        // dismisses that dialog without adding one.
        shadowOf(dirList).performItemClick(2);
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(dirList).performItemClick(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_dir_name)).setText(" 生活 ");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(3, RealmHelper.getAllDirs().size());
        // The name is trimmed, and the new folder goes last.
        assertEquals("生活", RealmHelper.getAllDirs().get(2).getName());
        assertEquals(3 + 1, dirList.getCount());

        // Long presses on folder 123 and on the footer, now at position 3, are not handled; only a
        // real folder offers deletion.
        assertFalse(dirList.getOnItemLongClickListener().onItemLongClick(dirList, null, 0, 0));
        assertFalse(dirList.getOnItemLongClickListener().onItemLongClick(dirList, null, 3, 0));
        assertTrue(dirList.getOnItemLongClickListener().onItemLongClick(dirList, null, 1, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertEquals(2, RealmHelper.getAllDirs().size());
        // Deleting 工作 moves 周报 into folder 123, which then holds both notes.
        assertEquals(2, RealmHelper.getNotesByDir(123).size());
    }

    private void longPressNote(int position) {
        // Calls the listener directly with the row's view, so no touch and no long-press timeout
        // are involved.
        noteList.getOnItemLongClickListener().onItemLongClick(noteList, noteList.getChildAt(position), position, 0);
    }

    private boolean selected(int position) {
        return ((Note) noteList.getItemAtPosition(position)).isSelected();
    }

    @Test
    public void selectModeChecksNotesAndDeletesTheCheckedOnes() {
        longPressNote(0);
        assertEquals(View.VISIBLE, visibility(R.id.rl_select_note));
        assertEquals(View.VISIBLE, visibility(R.id.rl_delete));
        assertEquals(View.GONE, visibility(R.id.btn_add));
        // The long-pressed note starts out selected; each later item click toggles one note.
        assertTrue(selected(0));
        assertFalse(selected(1));
        shadowOf(noteList).performItemClick(1);
        assertTrue(selected(1));
        shadowOf(noteList).performItemClick(0);
        assertFalse(selected(0));

        // Select all checks every note and relabels itself 全不选; a second click clears them all.
        click(R.id.tv_select_all);
        assertTrue(selected(0) && selected(1));
        assertEquals("全不选", text(main.getWindow().getDecorView(), R.id.tv_select_all));
        click(R.id.tv_select_all);
        assertFalse(selected(0) || selected(1));

        // Row 1 is 周报, the older note, so deleting it leaves 买菜.
        shadowOf(noteList).performItemClick(1);
        click(R.id.iv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(2, RealmHelper.getAllNotes().size());
        click(R.id.iv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertEquals(1, RealmHelper.getAllNotes().size());
        assertEquals("买菜", RealmHelper.getAllNotes().get(0).getTitle());
        // Deleting ends select mode and brings the add button back.
        assertEquals(View.GONE, visibility(R.id.rl_select_note));
        assertEquals(View.VISIBLE, visibility(R.id.btn_add));
    }

    @Test
    public void closeButtonBackKeyAndDrawerDragLeaveSelectMode() {
        longPressNote(0);
        click(R.id.iv_close);
        assertEquals(View.GONE, visibility(R.id.rl_select_note));
        assertFalse(selected(0));

        longPressNote(0);
        // Back leaves select mode instead of finishing the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(View.GONE, visibility(R.id.rl_select_note));

        longPressNote(1);
        // The drawer's range is 0.6 of the width, so this drag covers a twentieth of it and must
        // leave the selection alone. The next drag covers three tenths and must end select mode
        // with the drawer Open.
        Touch.drag(drawer, 100, 100 + drawer.getWidth() * 0.6f * 0.05f, 300);
        assertTrue(selected(1));
        Touch.drag(drawer, 100, 100 + drawer.getWidth() * 0.6f * 0.3f, 300);
        assertFalse(selected(1));
        assertEquals(View.GONE, visibility(R.id.rl_select_note));
        assertEquals(View.GONE, visibility(R.id.rl_delete));
        assertEquals(View.VISIBLE, visibility(R.id.btn_add));
        assertSame(MyDragFrameLayout.DragStatus.Open, drawer.getStatus());
    }
}
