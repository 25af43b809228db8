/*
 * Realm-persisted directory record with an id, a name, a selection flag and a timeMillis number
 * that RealmHelper.getAllDirs overwrites with the directory's note count and DirAdapter displays.
 */
package me.zhouzhuo810.zznote.model;

import io.realm.RealmObject;

public class Dir extends RealmObject {

 private int id;

 private String name;

 private long timeMillis;

 private boolean selected;

 public int getId() {
  return id;
 }

 public void setId(int id) {
  this.id = id;
 }

 public String getName() {
  return name;
 }

 public void setName(String name) {
  this.name = name;
 }

 public long getTimeMillis() {
  return timeMillis;
 }

 public void setTimeMillis(long timeMillis) {
  this.timeMillis = timeMillis;
 }

 public boolean isSelected() {
  return selected;
 }

 public void setSelected(boolean selected) {
  this.selected = selected;
 }
}
