/*
 * Realm-persisted note holding a title, content, date and time strings, the owning directory id
 * and two UI flags. RealmHelper sorts notes by the date and time strings, both descending, so
 * their text form decides list order. selected and showCb drive the checkbox in NoteAdapter, and
 * as ordinary fields of a RealmObject they are stored along with the note.
 */
package me.zhouzhuo810.zznote.model;

import io.realm.RealmObject;

public class Note extends RealmObject {

    private int id;
    /**
     * Id of the owning Dir; RealmHelper.getNotesByDir filters on it, and RealmHelper.deleteDir
     * rewrites it to 123 when that directory is removed.
     */
    private int dirId;
    private String title;
    private String content;
    /**
     * Compared as text when notes are sorted, so its format decides order; a zero-padded
     * yyyy/MM/dd string sorts chronologically.
     */
    private String date;
    private String time;
    private String voiceFilePath;
    private String picFilePath;
    private long timeMills;

    private boolean selected;
    private boolean showCb;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDirId(int dirId) {
        this.dirId = dirId;
    }

    public void setTimeMills(long timeMills) {
        this.timeMills = timeMills;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShowCb(boolean showCb) {
        this.showCb = showCb;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowCb() {
        return showCb;
    }

    @Override
    public String toString() {
        return "Note{" +
                "id=" + id +
                ", dirId=" + dirId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", voiceFilePath='" + voiceFilePath + '\'' +
                ", picFilePath='" + picFilePath + '\'' +
                ", timeMills=" + timeMills +
                ", selected=" + selected +
                ", showCb=" + showCb +
                '}';
    }
}
