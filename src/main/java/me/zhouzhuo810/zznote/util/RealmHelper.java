package me.zhouzhuo810.zznote.util;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import me.zhouzhuo810.zznote.model.Dir;
import me.zhouzhuo810.zznote.model.Note;

/**
 * Static helpers over Realm. The query methods return live RealmResults, so callers should not
 * keep using them after closeRealm.
 */
public abstract class RealmHelper {

    /**
     * 获取所有便签
     */
    public static List<Note> getAllNotes(){
        Realm realm = Realm.l();
        RealmResults<Note> notes = realm.where(Note.class).b();
        notes.sort(new String[]{"date","time"},new Sort[]{Sort.DESCENDING,Sort.DESCENDING});
        return notes;
    }

    /**
     * 删除便签
     */
    public static void deleteNote(int id){
        Realm realm = Realm.l();
        realm.b();
        // An unknown id finds nothing and leaves the store unchanged.
        Note note = realm.where(Note.class).a("id",id).c();
        if(note != null){
            note.n();
        }
        realm.c();
    }

    /**
     * 保存便签
     */
    public static void saveNote(Note note){
        Realm realm = Realm.l();
        realm.b();
        realm.c(note);
        realm.c();
    }

    /**
     * 保存目录
     */
    public static void saveDir(Dir dir){
        Realm realm = Realm.l();
        realm.b();
        realm.c(dir);
        realm.c();
    }

    /**
     * 获取所有分类目录
     */
    public static List<Dir> getAllDirs(){
        Realm realm = Realm.l();
        RealmResults<Dir> dirs = realm.where(Dir.class).b();
        realm.b();
        // The counts are written into the stored Dir rows, so after this runs timeMillis holds a
        // count, not a time.
        for (Dir dir : dirs) {
            // id 为 123 的目录统计全部便签数量，其它目录只统计本目录的便签，结果存入 timeMillis
            if(dir.getId() == 123){
                dir.setTimeMillis(realm.where(Note.class).a());
            }else {
                dir.setTimeMillis(realm.where(Note.class).a("dirId",dir.getId()).a());
            }
        }
        realm.c();
        return dirs;
    }

    /**
     * 删除目录
     */
    public static void deleteDir(int id){
        Realm realm = Realm.l();
        realm.b();

        // An unknown id changes nothing. A selected dir hands its selection to dir 123. Its notes
        // are moved to dir 123 before the dir is removed, so they never point at a dir that no
        // longer exists.
        Dir dir = realm.where(Dir.class).a("id",id).c();
        if(dir != null){
            if(dir.isSelected()){
                Dir allDirs = realm.where(Dir.class).a("id", 123).c();
                if(allDirs != null){
                    allDirs.setSelected(true);
                }
            }
            RealmResults<Note> notes = realm.where(Note.class).a("dirId", id).b();
            for (Note note : notes) {
                note.setDirId(123);
            }
            dir.n();
        }
        realm.c();
    }

    /**
     * 根据分类查询便签
     */

    public static List<Note> getNotesByDir(int id){
        Realm realm = Realm.l();
        RealmResults<Note> notes = realm.where(Note.class).a("dirId", id).b();
        notes.sort(new String[]{"date","time"},new Sort[]{Sort.DESCENDING,Sort.DESCENDING});
        return notes;
    }

    /**
     * 关闭Realm连接
     */
    public static void closeRealm(){
        Realm realm = Realm.l();
        if(!realm.k()){
            realm.close();
        }
    }

    public static Note getNoteById(int id){
        Realm realm = Realm.l();
        return realm.where(Note.class).a("id",id).c();
    }

}
