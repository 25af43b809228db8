/*
 * Sets up Realm once at process start with a default configuration that deletes the database
 * instead of migrating when the schema changes, then makes sure at least one directory exists. The
 * seeded directory, id 123, is the one RealmHelper treats as holding all notes.
 */
package me.zhouzhuo810.zznote.application;

import android.app.Application;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import me.zhouzhuo810.zznote.model.Dir;

public class MyApplication extends Application {

    private void initDefaultDir(){
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Dir> dirs = realm.where(Dir.class).findAll();
        // Seeding happens only on an empty table, so later restarts add no duplicate directory.
        if(dirs.size() == 0){
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Dir dir = new Dir();
                    dir.setId(123);
                    dir.setName("全部便签");
                    dir.setTimeMillis(0L);
                    realm.copyToRealm(dir);
                }
            });
        }
        realm.close();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm must be initialized before the default configuration is set and before
        // initDefaultDir opens an instance.
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(config);
        initDefaultDir();
    }
}
