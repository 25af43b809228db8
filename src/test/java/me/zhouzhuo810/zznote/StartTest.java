/*
 * Checks what MyApplication leaves in storage. On a first start there is exactly one folder, 123,
 * named 全部便签, and MainActivity shows its empty view. On a later start, run here by calling
 * onCreate again over stored data, the saved folder and note are found and no second default
 * folder is added.
 */
package me.zhouzhuo810.zznote;

import android.view.View;

import com.qiezi.bianq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import me.zhouzhuo810.zznote.model.Dir;
import me.zhouzhuo810.zznote.util.RealmHelper;

import static org.junit.Assert.assertEquals;

/**
 * The app as it starts: MyApplication, then MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAddsAllNotesFolderAndOpensOnEmptyList() {
        // Robolectric creates the application before each test, so its first-start work has
        // already run.
        List<Dir> dirs = RealmHelper.getAllDirs();
        assertEquals(1, dirs.size());
        assertEquals(123, dirs.get(0).getId());
        assertEquals("全部便签", dirs.get(0).getName());

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_result).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv).getVisibility());
    }

    @Test
    public void nextStartFindsStoredNotesAndFolders() {
        NotesTest.saveDir(5, "工作", false);
        NotesTest.saveNote(1, 5, "买菜", "2020/01/01", "上午 09:00");

        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(2, RealmHelper.getAllDirs().size());
        assertEquals("买菜", RealmHelper.getNotesByDir(5).get(0).getTitle());
    }
}
