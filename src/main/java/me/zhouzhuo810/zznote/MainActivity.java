/*
 * Main notes screen: it lists the notes of the current folder in a swipe-to-delete list, keeps a
 * drag-out drawer of folders, and offers a popup search by title. loadNotes and loadDirs pull
 * lists from RealmHelper into the two adapters, and each change (adding or opening a note through
 * startActivityForResult, swipe delete, bulk delete, switching or deleting a folder) ends by
 * reloading. The selectMode flag and the visibility of noteLayout, dirLayout, selectNoteLayout,
 * deleteLayout and addButton form one shared UI state, entered by a long press and left through
 * exitSelectMode. currentDirId chooses which notes are loaded and searched, with 123 meaning all
 * notes.
 */
package me.zhouzhuo810.zznote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.qiezi.bianq.R;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.zhouzhuo810.zznote.adapter.DirAdapter;
import me.zhouzhuo810.zznote.adapter.NoteAdapter;
import me.zhouzhuo810.zznote.model.Dir;
import me.zhouzhuo810.zznote.model.Note;
import me.zhouzhuo810.zznote.util.DialogUtils;
import me.zhouzhuo810.zznote.util.DimenUtils;
import me.zhouzhuo810.zznote.util.RealmHelper;
import me.zhouzhuo810.zznote.view.MyDragFrameLayout;
import me.zhouzhuo810.zznote.view.MyRelativeLayout;
import me.zhouzhuo810.zznote.view.SmoothCheckBox;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class MainActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    private RelativeLayout dirLayout;
    private RelativeLayout noteLayout;
    private RelativeLayout selectNoteLayout;
    private ImageView menuButton;
    private FloatingActionButton addButton;
    private RelativeLayout deleteLayout;

    EditText searchInput;

    private SwipeMenuListView noteListView;
    private ListView dirListView;
    private View addDirFooter;
    private TextView dirNameView;
    private MyDragFrameLayout dragLayout;
    private ImageView deleteButton;

    private RelativeLayout mainLayout;
    private LinearLayout noResultLayout;

    private ImageView closeButton;
    private TextView chooseTextView;

    private TextView selectAllButton;

    /**
     * True from a long press on a note until exitSelectMode; it decides whether a note tap toggles
     * a checkbox or opens the note, what back does, and which bar onResume shows.
     */
    private boolean selectMode;

    /**
     * Sets both checkbox flags on every loaded note, then hands the list back to the adapter so
     * all rows redraw. The setters run between beginTransaction() and commitTransaction(), so
     * keep any new note writes inside that pair. With an empty list only the adapter refresh happens.
     */
    private void updateSelection(boolean showCb, boolean select) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Note n : notes) {
            n.setShowCb(showCb);
            n.setSelected(select);
        }
        realm.commitTransaction();
        realm.close();
        noteAdapter.setNotes(notes);
    }

    /**
     * Forces the checkbox on for the note at position, flips its selected flag inside a Realm
     * transaction, then refreshes the adapter. position must index notes, so callers filter out
     * the footer row first. On a long press it runs right after updateSelection(true, false), so
     * the pressed note ends up as the only selected one.
     */
    private void toggleNoteSelected(int position) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Note n = notes.get(position);
        n.setShowCb(true);
        n.setSelected(!n.isSelected());
        realm.commitTransaction();
        realm.close();
        noteAdapter.setNotes(notes);
    }

    /**
     * Deletes each note whose selected flag is set, by id, then reloads and leaves select mode.
     * The reload comes before exitSelectMode so that updateSelection walks the fresh list rather
     * than the notes just deleted.
     */
    private void deleteSelectedNotes() {
        for (Note note : notes) {
            if (note.isSelected()) {
                RealmHelper.deleteNote(note.getId());
            }
        }
        loadNotes();
        exitSelectMode();
    }

    /**
     * Restores the normal bar and the add button and clears all checkbox flags. The close button,
     * the back key, the delete confirmation and a drag of the drawer all use this.
     */
    private void exitSelectMode() {
        selectMode = false;
        noteLayout.setVisibility(View.VISIBLE);
        dirLayout.setVisibility(View.GONE);
        selectNoteLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        updateSelection(false, false);
    }

    /**
     * Notes of the current folder as returned by RealmHelper; row positions in the note list index
     * straight into it, and the footer row sits at position notes.size().
     */
    private List<Note> notes;
    private NoteAdapter noteAdapter;
    /**
     * Folders shown in the drawer; the add-folder footer row sits at position dirs.size().
     */
    private List<Dir> dirs;
    private DirAdapter dirAdapter;
    /**
     * Compared with 123 in loadNotes, in the search query and in folder delete; the same value
     * goes to AddActivity as dirId.
     */
    int currentDirId = 123;//所属文件夹，默认是“全部笔记”

    private void loadDirs() {
        dirs = RealmHelper.getAllDirs();
        dirAdapter.setDirs(dirs);
    }

    /**
     * Loads all notes when currentDirId is 123, else only that folder's notes, shows the
     * empty-state view when the list is empty, and hands the list to the adapter. Every change to
     * notes or folders ends here, so the empty view and the row positions follow the data.
     */
    final void loadNotes() {
        if (currentDirId == 123) {
            notes = RealmHelper.getAllNotes();
        } else {
            notes = RealmHelper.getNotesByDir(currentDirId);
        }
        if (notes.size() == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
        } else {
            noResultLayout.setVisibility(View.GONE);
        }
        noteAdapter.setNotes(notes);
    }

    private ImageView searchIcon;

    /**
     * 弹出软键盘
     */
    final void showSoftInput() {
        // toggleSoftInput with flag 0 shows the keyboard when it is hidden and hides it when it is
        // shown; here it is called right after the add-folder dialog or the search popup opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, used when a note is opened from the list or added with the button,
        // reloads the list on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    loadNotes();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In select mode, back leaves select mode instead of closing the screen.
        if (selectMode) {
            exitSelectMode();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Turns swipe-back off for this screen, acting on the page that BaseActivity.onCreate
        // already attached.
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(false);
        dirNameView = (TextView) findViewById(R.id.tv_dir_name);
        menuButton = (ImageView) findViewById(R.id.iv_menu);
        searchIcon = (ImageView) findViewById(R.id.iv_search_icon);
        addButton = (FloatingActionButton) findViewById(R.id.btn_add);
        noteListView = (SwipeMenuListView) findViewById(R.id.lv);
        dirListView = (ListView) findViewById(R.id.listView);
        //listview左滑删除的菜单设置
        SwipeMenuCreator mCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //创建删除按钮
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // Each row's swipe menu holds this one item, so the menu click listener only ever
                // sees index 0 for delete.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(DimenUtils.dp2px(MainActivity.this, 80.0f));//宽度
                deleteItem.setIcon(R.drawable.ic_delete);//图片
                menu.addMenuItem(deleteItem);
            }
        };

        noteListView.setMenuCreator(mCreator);

        // The empty lists let both adapters be built before any data is loaded; loadNotes and
        // loadDirs below replace them.
        notes = new ArrayList<>();
        dirs = new ArrayList<>();
        noteAdapter = new NoteAdapter(this, notes);
        dirAdapter = new DirAdapter(this, dirs);
        // This footer takes position dirs.size(), which the folder click listener treats as the
        // add-folder entry.
        addDirFooter = LayoutInflater.from(this).inflate(R.layout.foot_item_add_dir, null);
        dirListView.addFooterView(addDirFooter);
        // The note footer likewise takes position notes.size(), which both note click handlers
        // ignore.
        View noteFooter = LayoutInflater.from(this).inflate(R.layout.foot_item_note, null);
        noteListView.addFooterView(noteFooter);

        noteListView.setAdapter(noteAdapter);
        dirListView.setAdapter(dirAdapter);

        //文件夹栏的布局，选择笔记栏布局，删除布局，添加按钮隐藏与显示
        dirLayout = (RelativeLayout) findViewById(R.id.rl_dir);
        noteLayout = (RelativeLayout) findViewById(R.id.rl_note);
        selectNoteLayout = (RelativeLayout) findViewById(R.id.rl_select_note);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);

        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        noResultLayout = (LinearLayout) findViewById(R.id.ll_no_result);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        chooseTextView = (TextView) findViewById(R.id.tv_choose_text);
        selectAllButton = (TextView) findViewById(R.id.tv_select_all);
        //点击取消按钮，退出选择模式
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSelectMode();
            }
        });

        //点击全选按钮
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label holds the state: while it reads 全选, a tap selects every
                // note and switches the label to 全不选, and the next tap clears them all; checkboxes
                // stay visible either way.
                if (selectAllButton.getText().equals("全选")) {
                    selectAllButton.setText("全不选");
                    updateSelection(true, true);
                } else {
                    selectAllButton.setText("全选");
                    updateSelection(true, false);
                }
            }
        });

        // Must run after noResultLayout is found and the adapters are set, since loadNotes uses
        // both.
        loadNotes();
        loadDirs();

        noteListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The note is found by its row position in notes, which matches because
                        // the list shows the same list through the adapter.
                        RealmHelper.deleteNote(notes.get(position).getId());
                        loadNotes();
                        break;
                }
                return false;
            }
        });

        //长按进入选择笔记模式
        noteListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Position notes.size() is the footer row, which has no note behind it.
                if (notes == null || position == notes.size()) {
                    return true;
                }
                selectMode = true;
                selectNoteLayout.setVisibility(View.VISIBLE);
                dirLayout.setVisibility(View.GONE);
                noteLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
                // The label resets to 全选, every note gets a visible unchecked box, and then the
                // pressed note is toggled on.
                selectAllButton.setText("全选");
                updateSelection(true, false);
                toggleNoteSelected(position);
                return true;
            }
        });
        //点击笔记：选择模式下切换选中状态，否则打开笔记详情
        noteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (notes == null || position == notes.size()) {
                    return;
                }
                isNoteOpened = false;
                if (selectMode) {
                    toggleNoteSelected(position);
                    // Sets the tapped row's checkbox with animation to match the flag just flipped
                    // in storage.
                    SmoothCheckBox cb = (SmoothCheckBox) view.findViewById(R.id.cb);
                    cb.setChecked(notes.get(position).isSelected(), true);
                } else {
                    Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                    intent.putExtra("noteId", notes.get(position).getId());
                    // Request code 1 makes onActivityResult reload the list when DetailActivity
                    // returns RESULT_OK.
                    startActivityForResult(intent, 1);
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AddActivity.class);
                // The new note goes into the folder now shown, or 123 when all notes are listed.
                intent.putExtra("dirId", currentDirId);
                startActivityForResult(intent, 1);
            }
        });

        //点击删除按钮
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dlgView = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_delete_note, null);
                TextView deleteTextView = (TextView) dlgView.findViewById(R.id.tv_delete);
                TextView cancelTextView = (TextView) dlgView.findViewById(R.id.tv_cancel);
                deleteTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes first, then the selected notes are deleted and select
                        // mode ends.
                        DialogUtils.dismissContentDialog();
                        deleteSelectedNotes();
                    }
                });
                cancelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissContentDialog();
                    }
                });
                DialogUtils.showContentDialog(MainActivity.this, dlgView, true);
            }
        });

        MyRelativeLayout dragRootLayout = (MyRelativeLayout) findViewById(R.id.rl_drag);
        dragLayout = (MyDragFrameLayout) findViewById(R.id.drag_layout);
        dragRootLayout.setDraglayout(dragLayout);
        //侧滑结果的监听，打开侧滑时刷新数据的，切换到非选择模式
        dragLayout.setDragStatusListener(new MyDragFrameLayout.DragStatusListener() {
            @Override
            public void onOpened() {
                // While the drawer is open the note area is hidden and the folder bar shown; the
                // folders reload on each opening so new or deleted folders appear.
                mainLayout.setVisibility(View.INVISIBLE);
                loadDirs();
                noteLayout.setVisibility(View.GONE);
                selectNoteLayout.setVisibility(View.GONE);
                dirLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClosed() {
                //关闭时
                mainLayout.setVisibility(View.VISIBLE);
                noteLayout.setVisibility(View.VISIBLE);
                dirLayout.setVisibility(View.GONE);
            }

            @Override
            public void onDraging(float progress) {
                // Dragging more than a tenth of the way ends select mode, so the drawer opens
                // without checkboxes. Example: progress 0.05 keeps select mode, 0.15 ends it.
                if (selectMode && progress > 0.10f) {
                    exitSelectMode();
                }

                Log.d(TAG, "onDraging: " + progress);
            }
        });

        dirListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                //长按对长按的进行操作的对话框
                if (dirs == null || dirs.size() == 0 || position == 0 || position == dirs.size()) {
                    return false;
                }
                View dlgView = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_edit_dir, null);
                TextView reNameTextView = (TextView) dlgView.findViewById(R.id.tv_rename);
                TextView deleteTextView = (TextView) dlgView.findViewById(R.id.tv_delete);
                TextView cancelTextView = (TextView) dlgView.findViewById(R.id.tv_cancel);
                reNameTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissContentDialog();
                    }
                });
                deleteTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The folder is looked up by position when delete is tapped, not when the
                        // dialog opened. Deleting the folder being shown switches to all notes,
                        // as deleteDir hands its selection to 123.
                        if (dirs.get(position).getId() == currentDirId) {
                            currentDirId = 123;
                            dirNameView.setText(R.string.all_notes);
                            loadNotes();
                        }
                        // The check above reads dirs.get(position) before loadDirs below replaces
                        // dirs.
                        RealmHelper.deleteDir(dirs.get(position).getId());
                        //文件夹被删除后重新加载文件夹列表
                        loadDirs();
                        DialogUtils.dismissContentDialog();
                    }
                });
                cancelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissContentDialog();
                    }
                });
                DialogUtils.showContentDialog(MainActivity.this, dlgView, true);
                return true;
            }
        });

        dirListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position dirs.size() is the add-folder footer; any other position is a folder
                // row.
                if (position == dirs.size()) {
                    DialogUtils.showAddDirDialog(MainActivity.this, false, new DialogUtils.DirInputListener() {
                        @Override
                        public void onConfirm(String name) {
                            Dir dir = new Dir();
                            // Casting the millisecond clock to int keeps only its low 32 bits, so
                            // the id can be negative.
                            dir.setId((int) System.currentTimeMillis());
                            dir.setName(name);
                            dir.setTimeMillis(0L);
                            dir.setSelected(false);
                            RealmHelper.saveDir(dir);
                            loadDirs();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    // Brings the keyboard up for the dialog just opened.
                    showSoftInput();
                    return;
                }
                noteLayout.setVisibility(View.VISIBLE);
                selectNoteLayout.setVisibility(View.GONE);
                dirLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                // currentDirId changes here, before the loadNotes call at the end, so that reload
                // picks up the new folder.
                currentDirId = dirs.get(position).getId();
                dirNameView.setText(dirs.get(position).getName());
                //只有点中的文件夹被标记为选中
                Realm realm = Realm.getDefaultInstance();
                // executeTransaction commits the flag changes for all folders together and cancels
                // them if the loop throws.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        for (int i = 0; i < dirs.size(); i++) {
                            if (i == position) {
                                dirs.get(i).setSelected(true);
                            } else {
                                dirs.get(i).setSelected(false);
                            }
                        }
                    }
                });
                realm.close();
                dirAdapter.setDirs(dirs);
                dragLayout.close();
                //相对于左侧菜单按钮，右侧那部分打开后显示的视图设置为关闭状态
                dragLayout.setStatus(MyDragFrameLayout.DragStatus.Close);
                //每次更改文件夹之后，更新笔记列表
                loadNotes();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("xxx", "click menu");
                // Tapping the menu toggles the drawer; in any status other than Close or Open the
                // tap does nothing.
                if (dragLayout.getStatus() == MyDragFrameLayout.DragStatus.Close) {
                    dragLayout.open();
                } else if (dragLayout.getStatus() == MyDragFrameLayout.DragStatus.Open) {
                    dragLayout.close();
                }
            }
        });

        //搜索笔记
        searchIcon.setOnClickListener(new View.OnClickListener() {
            // Result list for the popup's row click handler; the subscriber replaces it with each
            // new query result, so a row position reads from the results being shown.
            private List<Note> items;

            @Override
            public void onClick(View v) {
                // Each tap builds a new popup, adapter and subscription; only the items field is
                // reused, and it is reset below.
                final PopupWindow window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                View searchView = LayoutInflater.from(MainActivity.this).inflate(R.layout.et_search, null);
                TextView cancelTextView = (TextView) searchView.findViewById(R.id.tv_cancel);
                //点击搜索弹出框的取消按钮，刷新笔记列表，关闭弹出框
                cancelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadNotes();
                        window.dismiss();
                    }
                });
                LinearLayout searchLayout = (LinearLayout) searchView.findViewById(R.id.ll_search);
                //点击搜索布局，关闭弹出框
                searchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
                final ListView resultList = (ListView) searchView.findViewById(R.id.lv);
                items = new ArrayList<Note>();
                final NoteAdapter adapter = new NoteAdapter(MainActivity.this, items);
                resultList.setAdapter(adapter);
                //打开笔记详情页
                resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                        intent.putExtra("noteId", items.get(position).getId());
                        // Request code 2 is not handled in onActivityResult, so returning from a
                        // note opened here does not reload the main list.
                        startActivityForResult(intent, 2);
                    }
                });

                final LinearLayout searchNoResult = (LinearLayout) searchView.findViewById(R.id.ll_no_result);
                searchInput = (EditText) searchView.findViewById(R.id.et_search);
                // Every tap on the search icon ends the earlier popup's subscription and stores a
                // new one in this field, which onDestroy unsubscribes.
                if (searchSubscription != null) {
                    searchSubscription.unsubscribe();
                }
                // After each text change the chain waits for 200 ms without typing, then on the
                // main thread sets the result list's visibility and the adapter keyword, runs a
                // Realm title query, drops results that have not loaded yet, and hands the rest to
                // the subscriber, which swaps the data shown.
                searchSubscription = RxTextView.textChangeEvents(searchInput)
                        //去抖：200毫秒内只处理最后一次输入
                        .debounce(200, TimeUnit.MILLISECONDS)
                        //回到主线程更新界面并查询
                        .observeOn(AndroidSchedulers.mainThread())
                        //按标题查询笔记
                        .flatMap(new Func1<TextViewTextChangeEvent, Observable<RealmResults<Note>>>() {
                            @Override
                            public Observable<RealmResults<Note>> call(TextViewTextChangeEvent event) {
                                String s = event.text().toString();
                                if (s.length() > 0) {
                                    resultList.setVisibility(View.VISIBLE);
                                } else {
                                    resultList.setVisibility(View.GONE);
                                }
                                adapter.setKeyword(s);
                                // The same rule as loadNotes: 123 searches every note, any other
                                // id only notes whose dirId matches; both sort by title.
                                if (currentDirId == 123) {
                                    return Realm.getDefaultInstance()
                                            .where(Note.class)
                                            .contains("title", s)
                                            .findAllSorted("title").asObservable();
                                } else {
                                    return Realm.getDefaultInstance()
                                            .where(Note.class)
                                            .equalTo("dirId", currentDirId)
                                            .contains("title", s)
                                            .findAllSorted("title").asObservable();
                                }
                            }
                        })
                        .filter(new Func1<RealmResults<Note>, Boolean>() {
                            @Override
                            public Boolean call(RealmResults<Note> noteRealmResults) {
                                // Results of a query that is still running can be emitted; only
                                // those that have finished loading reach the subscriber.
                                return noteRealmResults.isLoaded();
                            }
                        })
                        .subscribe(new Action1<RealmResults<Note>>() {
                            @Override
                            public void call(RealmResults<Note> results) {
                                // Replacing items keeps the row click handler in step with the
                                // rows the adapter shows.
                                items = results;
                                if (results != null && results.size() > 0) {
                                    searchNoResult.setVisibility(View.GONE);
                                } else {
                                    searchNoResult.setVisibility(View.VISIBLE);
                                }
                                adapter.setNotes(items);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                // Being focusable lets the EditText take input, and the non-null background lets
                // the popup react to outside touches and back.
                window.setFocusable(true);
                window.setBackgroundDrawable(new BitmapDrawable());
                window.setContentView(searchView);
                //弹出窗显示在指定view的下方
                window.showAsDropDown(MainActivity.this.findViewById(R.id.anchor));
                // Brings the keyboard up once the popup is showing.
                showSoftInput();
            }
        });
    }

    Subscription searchSubscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The checkbox flags are stored with the notes, so leaving while in select mode clears
        // them; this and ending the search subscription come before RealmHelper.closeRealm.
        if (selectMode) {
            updateSelection(false, false);
        }
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
        RealmHelper.closeRealm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen always shows the drawer closed, and the select bar in select
        // mode, else the normal note bar.
        dragLayout.setStatus(MyDragFrameLayout.DragStatus.Close);
        // The two bars switch with selectMode, so exactly one of them is visible.
        noteLayout.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        dirLayout.setVisibility(View.GONE);
        selectNoteLayout.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    }

    private boolean isNoteOpened = false;
}
