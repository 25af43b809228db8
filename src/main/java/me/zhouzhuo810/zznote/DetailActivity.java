/*
 * Shows one stored note for editing and writes changes back when the user leaves. onCreate reads
 * "noteId" from the Intent, loads the note through RealmHelper and fills the time line and editor
 * only if the note exists and is still valid. The back arrow and the back key share the same exit
 * logic. The trimmed editor text is compared with the stored content, and only a difference
 * triggers a Realm transaction that rewrites content, title and timestamps. Every exit path sets
 * RESULT_OK and plays the same slide-out animation, and onDestroy closes the Realm through
 * RealmHelper.
 */
package me.zhouzhuo810.zznote;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiezi.bianq.R;

import io.realm.Realm;
import me.zhouzhuo810.zznote.model.Note;
import me.zhouzhuo810.zznote.util.DateUtils;
import me.zhouzhuo810.zznote.util.RealmHelper;

public class DetailActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvDir;
    private ImageView ivDir;
    private TextView tvTime;
    private EditText etContent;
    /**
     * Realm-backed note loaded in onCreate; it stays null when no note matches the id, and then
     * leaving the screen never writes anything.
     */
    private Note note;
    /**
     * Records which rotation the folder arrow played last; it starts false, so the first tap plays
     * rotate_left.
     */
    private boolean dirExpanded;

    /**
     * Shows the stored date and time joined by a space, puts the content in the editor and moves
     * the cursor to the end of the text.
     */
    private void fillViews(Note note) {
        Log.e("xxx", "fill");
        tvTime.setText(note.getDate() + " " + note.getTime());
        etContent.setText(note.getContent());
        etContent.setSelection(etContent.length());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        ivBack = (ImageView)findViewById(R.id.iv_back);
        tvDir = (TextView)findViewById(R.id.tv_dir);
        ivDir = (ImageView)findViewById(R.id.iv_dir);
        tvTime = (TextView)findViewById(R.id.tv_time);
        etContent = (EditText)findViewById(R.id.et_content);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (note != null) {
                    String newContent = etContent.getText().toString().trim();
                    // Equal text means no write: a stored "hi" edited to "hi  " trims to "hi", so
                    // the content and timestamps stay as they were.
                    if (!newContent.equals(note.getContent())) {
                        // Setters on a Realm-managed object have to run inside a write
                        // transaction, so all five changes sit between begin and commit on the
                        // default instance.
                        Realm.getDefaultInstance().beginTransaction();
                        note.setContent(newContent);
                        note.setTitle(newContent);
                        note.setDate(DateUtils.getCurrentDate());
                        note.setTime(DateUtils.getCurrentTime());
                        note.setTimeMills(System.currentTimeMillis());
                        Realm.getDefaultInstance().commitTransaction();
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_out_right);
                    }else{
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_out_right);
                    }
                } else {
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.slide_out_right, R.anim.slide_out_right);
                }
            }
        });

        tvDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dirExpanded) {
                    dirExpanded = false;
                    ivDir.startAnimation(AnimationUtils.loadAnimation(DetailActivity.this, R.anim.rotate_right));
                } else {
                    dirExpanded = true;
                    ivDir.startAnimation(AnimationUtils.loadAnimation(DetailActivity.this, R.anim.rotate_left));
                }
            }
        });

        // -1 is the fallback for a missing extra; the null and isValid checks below decide whether
        // anything is shown.
        int noteId = getIntent().getIntExtra("noteId", -1);
        note = RealmHelper.getNoteById(noteId);
        // When this check fails, the time line and editor keep their layout defaults.
        if (note != null && note.isValid()) {
            fillViews(note);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm that RealmHelper manages; edits were committed before finish(), so they
        // come first.
        RealmHelper.closeRealm();
    }

    @Override
    public void onBackPressed() {
        // Same exit logic as the back arrow, without calling super.onBackPressed; finish() closes
        // the screen in every branch.
        if (note != null) {
            String newContent = etContent.getText().toString().trim();
            if (!newContent.equals(note.getContent())) {
                Realm.getDefaultInstance().beginTransaction();
                note.setContent(newContent);
                note.setTitle(newContent);
                note.setDate(DateUtils.getCurrentDate());
                note.setTime(DateUtils.getCurrentTime());
                note.setTimeMills(System.currentTimeMillis());
                Realm.getDefaultInstance().commitTransaction();
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.slide_out_right, R.anim.slide_out_right);
            }else{
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.slide_out_right, R.anim.slide_out_right);
            }
        } else {
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.slide_out_right, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
