/*
 * Static helpers over the default Realm instance for notes and directories. The write helpers open
 * an instance, run one transaction and close it, while the query helpers return live results from
 * an instance they leave open so those results stay usable after return. Directory 123, seeded at
 * startup, acts as the all-notes directory: getAllDirs counts every note for it, and deleteDir
 * moves a removed directory's notes into it.
 */
package me.zhouzhuo810.zznote.util;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import me.zhouzhuo810.zznote.model.Dir;
import me.zhouzhuo810.zznote.model.Note;

public abstract class RealmHelper {

    /**
     * 获取所有便签
     */
    public static List<Note> getAllNotes(){
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Note> notes = realm.where(Note.class).findAll();
        // Newest first by date string, with the time string as tie-breaker; both are compared as
        // text.
        return notes.sort(new String[]{"date","time"},new Sort[]{Sort.DESCENDING,Sort.DESCENDING});
    }

    /**
     * 删除便签
     */
    public static void deleteNote(int id){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The lookup runs inside the transaction, so an unknown id simply commits a transaction
        // with no changes.
        Note note = realm.where(Note.class).equalTo("id",id).findFirst();
        if(note != null){
            note.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 保存便签
     */
    public static void saveNote(Note note){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // copyToRealm inserts a managed copy and leaves the passed object unmanaged; Note declares
        // no primary key, so saving twice with the same id stores two rows.
        realm.copyToRealm(note);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 保存目录
     */
    public static void saveDir(Dir dir){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(dir);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 获取所有分类目录
     */
    public static List<Dir> getAllDirs(){
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Dir> dirs = realm.where(Dir.class).findAll();
        // The counts are written to the stored Dir rows inside a transaction, so each directory's
        // timeMillis is overwritten in the database, not just in memory.
        realm.beginTransaction();
        for (Dir dir : dirs) {
            // id 为 123 的目录统计全部便签数量，其它目录只统计本目录的便签，结果存入 timeMillis
            if(dir.getId() == 123){
                dir.setTimeMillis(realm.where(Note.class).count());
            }else {
                dir.setTimeMillis(realm.where(Note.class).equalTo("dirId",dir.getId()).count());
            }
        }
        realm.commitTransaction();
        // The instance is left open so the returned live results keep working.
        return dirs;
    }

    /**
     * 删除目录
     */
    public static void deleteDir(int id){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        Dir dir = realm.where(Dir.class).equalTo("id",id).findFirst();
        if(dir != null){
            // When the deleted directory was the selected one, selection passes to directory 123
            // if that directory exists.
            if(dir.isSelected()){
                Dir allNotesDir = realm.where(Dir.class).equalTo("id", 123).findFirst();
                if(allNotesDir != null){
                    allNotesDir.setSelected(true);
                }
            }
            RealmResults<Note> notes = realm.where(Note.class).equalTo("dirId", id).findAll();
            for (Note note : notes) {
                // Notes of the deleted directory are moved to directory 123 rather than deleted.
                note.setDirId(123);
            }
            dir.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 根据分类查询便签
     */

    public static List<Note> getNotesByDir(int id){
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Note> notes = realm.where(Note.class).equalTo("dirId", id).findAll();
        return notes.sort(new String[]{"date","time"},new Sort[]{Sort.DESCENDING,Sort.DESCENDING});
    }

    /**
     * 关闭Realm连接
     */
    public static void closeRealm(){
        Realm realm = Realm.getDefaultInstance();
        if(!realm.isClosed()){
            realm.close();
        }
    }

    public static Note getNoteById(int id){
        Realm realm = Realm.getDefaultInstance();
        // Returns the managed note, or null when no note has the id; the instance stays open while
        // the caller uses the result.
        return realm.where(Note.class).equalTo("id",id).findFirst();
    }

}
