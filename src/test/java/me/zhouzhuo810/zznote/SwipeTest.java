/*
 * Sends real touch sequences through Touch. A leftward swipe on a note row opens its menu, whose
 * item then deletes that note. A rightward drag from the left edge closes AddActivity and saves
 * its text, but leaves MainActivity open.
 */
package me.zhouzhuo810.zznote;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.qiezi.bianq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.zhouzhuo810.zznote.util.RealmHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Swipes: a note row to the left to delete it, a screen to the right to close it.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeTest {

    @Test
    public void swipingNoteLeftAndTappingDeleteRemovesIt() {
        NotesTest.saveNote(1, 123, "买菜", "2020/01/01", "上午 09:00");
        NotesTest.saveNote(2, 123, "洗衣", "2020/01/02", "上午 09:00");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.lv);
        // Row 0 is 洗衣, the newer note, which is why 买菜 is the one that remains.
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;

        // The drag runs from 10 px inside the right edge to 10 px from the left, far enough to
        // open the menu fully. The open menu then fills the right end of the row, where the tap
        // lands.
        Touch.drag(list, list.getWidth() - 10, 10, y);
        Touch.tap(list, list.getWidth() - 10, y);

        assertEquals(1, RealmHelper.getAllNotes().size());
        assertEquals("买菜", RealmHelper.getAllNotes().get(0).getTitle());
        assertEquals(1 + 1, list.getCount());
    }

    @Test
    public void dragFromLeftEdgeClosesAddScreenAndStoresNote() {
        AddActivity add = Robolectric.buildActivity(AddActivity.class, new Intent().putExtra("dirId", 123)).setup().get();
        ((EditText) add.findViewById(R.id.et_content)).setText("买菜");
        View screen = add.getWindow().getDecorView();
        int width = screen.getWidth();

        // Three tenths of the width is not enough to close the screen or save the note.
        Touch.drag(screen, 5, width * 0.3f, 200);
        assertFalse(add.isFinishing());
        assertEquals(0, RealmHelper.getAllNotes().size());

        Touch.drag(screen, 5, width * 0.9f, 200);
        assertTrue(add.isFinishing());
        assertEquals("买菜", RealmHelper.getAllNotes().get(0).getContent());

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // width comes from AddActivity's window, which has the same size as MainActivity's.
        Touch.drag(main.getWindow().getDecorView(), 5, width * 0.9f, 200);
        assertFalse(main.isFinishing());
    }
}
