/*
 * Feeds a list of Dir records into a list view, one row per directory showing its id, its name and
 * the number kept in timeMillis, which RealmHelper.getAllDirs fills with a note count. setDirs
 * swaps the backing list and triggers a redraw. Rows are recycled through a view holder stored in
 * each row's tag, so findViewById runs only when a row is first inflated.
 */
package me.zhouzhuo810.zznote.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qiezi.bianq.R;

import java.util.List;

import me.zhouzhuo810.zznote.model.Dir;

public class DirAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Dir> dirs;

    public DirAdapter(Context context, List<Dir> dirs) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dirs = dirs;
    }

    public void setDirs(List<Dir> dirs) {
        this.dirs = dirs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows and does not fail before setDirs
        // supplies data.
        return dirs == null? 0 : dirs.size();
    }

    @Override
    public Object getItem(int position) {
        return dirs == null? null : dirs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order and change when the list is
        // replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DirViewHolder holder;
        // Only a fresh row is inflated and wired up; a recycled row reuses the holder kept in its
        // tag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.list_item_dir,parent,false);
            holder = new DirViewHolder();
            holder.idView = (TextView) convertView.findViewById(R.id.tv_id);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_dir_name);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_dir_number);
            convertView.setTag(holder);
        }else {
            holder = (DirViewHolder) convertView.getTag();
        }

        // The selected directory's name is drawn in the accent color and every other one in the
        // normal text color; setting it on every bind keeps a recycled row from carrying a stale
        // color.
        holder.nameView.setTextColor(dirs.get(position).isSelected()?
                ContextCompat.getColor(context,R.color.colorAccent)
                : ContextCompat.getColor(context,R.color.colorText));
        holder.idView.setText(dirs.get(position).getId()+"");
        holder.nameView.setText(dirs.get(position).getName());
        // timeMillis holds the note count written by RealmHelper.getAllDirs, not a time.
        holder.numberView.setText(dirs.get(position).getTimeMillis()+"");

        return convertView;
    }

    private static class DirViewHolder{
        private TextView idView;
        private TextView nameView;
        private TextView numberView;
    }

}
