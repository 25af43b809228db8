/*
 * Lets the user write a new note and stores it on leaving the screen. onCreate stamps the current
 * time in the header, reads an optional folder id from the launching Intent and wires two click
 * handlers. The back arrow and the system back key run the same save-then-finish sequence, so
 * either way of leaving behaves alike. A note is stored through RealmHelper only when the trimmed
 * text is non-empty, and the caller gets RESULT_OK whether or not anything was saved. Tapping the
 * folder label only flips a flag and rotates its arrow icon.
 */
package me.zhouzhuo810.zznote;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiezi.bianq.R;

import me.zhouzhuo810.zznote.model.Note;
import me.zhouzhuo810.zznote.util.DateUtils;
import me.zhouzhuo810.zznote.util.RealmHelper;

public class AddActivity extends BaseActivity {

    private TextView tvTime;
    private EditText etContent;
    private ImageView ivBack;
    private TextView tvDir;
    private ImageView ivDir;

    /**
     * Folder id from the Intent extra "dirId"; -1 means none was passed, and the new note's folder
     * is then left unset.
     */
    private int dirId;
    /**
     * Records which rotation the folder arrow played last; it starts false, so the first tap plays
     * rotate_left and the next plays rotate_right.
     */
    private boolean dirExpanded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add);

        ivBack = (ImageView)findViewById(R.id.iv_back);
        tvDir = (TextView)findViewById(R.id.tv_dir);
        ivDir = (ImageView)findViewById(R.id.iv_dir);
        etContent = (EditText)findViewById(R.id.et_content);
        tvTime = (TextView)findViewById(R.id.tv_time);
        tvTime.setText(DateUtils.getCurrentTime());

        dirId = getIntent().getIntExtra("dirId", -1);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString().trim();
                if (content.length() > 0) {
                    Note newNote = new Note();
                    if (dirId != -1) {
                        newNote.setDirId(dirId);
                    }
                    // The id comes from the millisecond clock cast to int, which keeps only its
                    // low 32 bits, so it can be negative; the full value is stored separately in
                    // timeMills.
                    newNote.setId((int) System.currentTimeMillis());
                    newNote.setContent(content);
                    // The title is the whole trimmed text, not a shortened form of it.
                    newNote.setTitle(content);
                    newNote.setDate(DateUtils.getCurrentDate());
                    newNote.setTime(DateUtils.getCurrentTime());
                    newNote.setTimeMills(System.currentTimeMillis());
                    RealmHelper.saveNote(newNote);
                }
                // RESULT_OK is set even when the text was empty and nothing was saved, so the
                // caller sees the same result either way.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.slide_out_right, R.anim.slide_out_right);
            }
        });

        tvDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dirExpanded) {
                    dirExpanded = false;
                    ivDir.startAnimation(AnimationUtils.loadAnimation(AddActivity.this, R.anim.rotate_right));
                } else {
                    dirExpanded = true;
                    ivDir.startAnimation(AnimationUtils.loadAnimation(AddActivity.this, R.anim.rotate_left));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Realm that RealmHelper holds; any save ran before finish(), so it always
        // precedes this.
        RealmHelper.closeRealm();
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back-arrow handler: "  hi " trims to "hi" and is saved, while text of only
        // spaces trims to "" and nothing is stored. super.onBackPressed is not called; finish()
        // ends the screen instead.
        String content = etContent.getText().toString().trim();
        if (content.length() > 0) {
            Note newNote = new Note();
            newNote.setId((int) System.currentTimeMillis());
            if (dirId != -1) {
                newNote.setDirId(dirId);
            }
            newNote.setContent(content);
            newNote.setTitle(content);
            newNote.setDate(DateUtils.getCurrentDate());
            newNote.setTime(DateUtils.getCurrentTime());
            newNote.setTimeMills(System.currentTimeMillis());
            RealmHelper.saveNote(newNote);
        }
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_out_right);
    }
}
