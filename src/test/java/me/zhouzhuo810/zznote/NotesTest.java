/*
 * Runs the note screens end to end. MainActivity starts AddActivity or DetailActivity by intent;
 * the test builds that screen from the same intent, acts on it and hands its result back with
 * returnFrom, then checks RealmHelper and the note list. saveNote and saveDir write straight to
 * storage and are shared with the other tests. MainActivity reads notes when it is created, so a
 * test that saves first sets it up again. The last test checks RealmHelper's order, counts and
 * folder deletion directly.
 */
package me.zhouzhuo810.zznote;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiezi.bianq.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import me.zhouzhuo810.zznote.model.Dir;
import me.zhouzhuo810.zznote.model.Note;
import me.zhouzhuo810.zznote.util.DateUtils;
import me.zhouzhuo810.zznote.util.RealmHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing, opening, editing and searching notes, and the rules of RealmHelper under them.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Sets title and content alike to text, as the tests below find a written note stored.
     */
    static Note saveNote(int id, int dirId, String text, String date, String time) {
        Note note = new Note();
        note.setId(id);
        note.setDirId(dirId);
        note.setTitle(text);
        note.setContent(text);
        note.setDate(date);
        note.setTime(time);
        RealmHelper.saveNote(note);
        return note;
    }

    static Dir saveDir(int id, String name, boolean selected) {
        Dir dir = new Dir();
        dir.setId(id);
        dir.setName(name);
        dir.setSelected(selected);
        RealmHelper.saveDir(dir);
        return dir;
    }

    private MainActivity main;
    private ShadowActivity mainShadow;

    @Before
    public void setUp() {
        main = Robolectric.setupActivity(MainActivity.class);
        mainShadow = shadowOf(main);
    }

    private ListView noteList() {
        return (ListView) main.findViewById(R.id.lv);
    }

    /** Leaves the child screen and hands its result to MainActivity, as the system does. */
    private void returnFrom(Activity child, Intent started) {
        assertTrue(child.isFinishing());
        // Robolectric does not pass a finished child's result back on its own. receiveResult feeds
        // it to MainActivity, and the idle runs whatever that posts.
        mainShadow.receiveResult(started, shadowOf(child).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent writeNote(String text, boolean backKey) {
        main.findViewById(R.id.btn_add).performClick();
        Intent started = mainShadow.getNextStartedActivity();
        assertEquals(AddActivity.class.getName(), started.getComponent().getClassName());
        // On a fresh start the current folder is 123, so the new note goes there.
        assertEquals(123, started.getIntExtra("dirId", -1));
        // Built from the started intent, so AddActivity reads the same extras the system would
        // hand it.
        AddActivity add = Robolectric.buildActivity(AddActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.et_content)).setText(text);
        // The back key and the back arrow must both save.
        if (backKey) {
            add.onBackPressed();
        } else {
            add.findViewById(R.id.iv_back).performClick();
        }
        returnFrom(add, started);
        return started;
    }

    @Test
    public void writingNoteStoresTrimmedTextInCurrentFolder() {
        // Read before writing, so the check below accepts either this time or a later one if the
        // minute turns during the test.
        String before = DateUtils.getCurrentTime();
        writeNote("  买菜 ", false);
        Note note = RealmHelper.getNotesByDir(123).get(0);
        // Surrounding spaces are trimmed, and the title is the content.
        assertEquals("买菜", note.getContent());
        assertEquals("买菜", note.getTitle());
        assertEquals(DateUtils.getCurrentDate(), note.getDate());
        assertTrue(Arrays.asList(before, DateUtils.getCurrentTime()).contains(note.getTime()));
        // One note plus the list's extra row.
        assertEquals(1 + 1, noteList().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.ll_no_result).getVisibility());

        writeNote("洗衣", true);
        assertEquals(2, RealmHelper.getAllNotes().size());
        // Text of only spaces stores nothing.
        writeNote("   ", false);
        assertEquals(2, RealmHelper.getAllNotes().size());
        assertEquals(2 + 1, noteList().getCount());
    }

    @Test
    public void openingNoteShowsItAndStoresOnlyChangedText() {
        saveNote(7, 123, "旧的", "2020/01/01", "上午 01:00");
        // Set up again so the list loads note 7, which was saved after the first setup.
        main = Robolectric.setupActivity(MainActivity.class);
        mainShadow = shadowOf(main);

        shadowOf(noteList()).performItemClick(0);
        Intent started = mainShadow.getNextStartedActivity();
        assertEquals(7, started.getIntExtra("noteId", -1));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
        assertEquals("2020/01/01 上午 01:00", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("旧的", ((EditText) detail.findViewById(R.id.et_content)).getText().toString());
        // Unchanged text leaves the stored date as it was, so a mere visit does not renew it.
        detail.onBackPressed();
        returnFrom(detail, started);
        assertEquals("2020/01/01", RealmHelper.getNoteById(7).getDate());

        // Reuses the same intent, so the second visit opens note 7 again.
        detail = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
        ((EditText) detail.findViewById(R.id.et_content)).setText("新的 ");
        detail.findViewById(R.id.iv_back).performClick();
        returnFrom(detail, started);
        Note note = RealmHelper.getNoteById(7);
        assertEquals("新的", note.getContent());
        assertEquals("新的", note.getTitle());
        // Changed text is trimmed, becomes the title too, and renews the date to today.
        assertEquals(DateUtils.getCurrentDate(), note.getDate());
        // The row already shows the new title, so the list refreshed on return.
        assertEquals("新的", ((TextView) noteList().getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    private void type(EditText input, String text) throws InterruptedException {
        input.setText(text);
        // The search waits for a 200 ms pause in typing, then answers on the main thread.
        Thread.sleep(500);
        // Both the real sleep and the fake-clock idle run 500 ms, well past the 200 ms pause, so
        // each query has answered before the next one is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void searchListsMatchingTitlesAndOpensThem() throws InterruptedException {
        saveNote(1, 123, "买苹果", "2020/01/01", "上午 01:00");
        saveNote(2, 5, "苹果派", "2020/01/02", "上午 01:00");
        saveNote(3, 123, "洗衣", "2020/01/03", "上午 01:00");

        main.findViewById(R.id.iv_search_icon).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View search = popup.getContentView();
        ListView results = (ListView) search.findViewById(R.id.lv);
        View noResult = search.findViewById(R.id.ll_no_result);

        // The search spans folders: 苹果 must find 买苹果 in folder 123 and 苹果派 in folder 5.
        type((EditText) search.findViewById(R.id.et_search), "苹果");
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, noResult.getVisibility());
        assertEquals(2, results.getCount());
        assertEquals("买苹果", ((Note) results.getItemAtPosition(0)).getTitle());

        type((EditText) search.findViewById(R.id.et_search), "梨");
        assertEquals(View.VISIBLE, noResult.getVisibility());

        type((EditText) search.findViewById(R.id.et_search), "派");
        shadowOf(results).performItemClick(0);
        // Tapping a result opens that note, here 苹果派 with id 2.
        assertEquals(2, mainShadow.getNextStartedActivity().getIntExtra("noteId", -1));

        search.findViewById(R.id.tv_cancel).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void foldersCountTheirNotesAndHandThemTo123WhenDeleted() {
        // Folder 5 is the selected one, so deleting it must hand selection to the folder that is
        // left.
        saveDir(5, "工作", true);
        saveNote(1, 5, "周报", "2020/01/02", "上午 09:00");
        saveNote(2, 123, "买菜", "2020/01/03", "上午 08:00");
        saveNote(3, 5, "开会", "2020/01/02", "下午 01:00");

        List<Dir> dirs = RealmHelper.getAllDirs();
        assertEquals(123, dirs.get(0).getId());
        // getTimeMillis gives each folder's note count here: 3 for folder 123, which counts every
        // note, and 2 for folder 5.
        assertEquals(3, dirs.get(0).getTimeMillis());
        assertEquals(2, dirs.get(1).getTimeMillis());

        List<Note> notes = RealmHelper.getAllNotes();
        // Newest first by date, then by time: on 2020/01/02 the 下午 note 开会 comes ahead of the 上午
        // note 周报.
        assertEquals(Arrays.asList("买菜", "开会", "周报"),
                Arrays.asList(notes.get(0).getTitle(), notes.get(1).getTitle(), notes.get(2).getTitle()));
        assertEquals("开会", RealmHelper.getNotesByDir(5).get(0).getTitle());

        RealmHelper.deleteDir(5);
        assertEquals(1, RealmHelper.getAllDirs().size());
        assertTrue(RealmHelper.getAllDirs().get(0).isSelected());
        // The two notes of folder 5 join 买菜 in folder 123.
        assertEquals(3, RealmHelper.getNotesByDir(123).size());
        // An unknown id gives null rather than throwing.
        assertNull(RealmHelper.getNoteById(99));
    }
}
