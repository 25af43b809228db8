/*
 * Binds Note records to list rows showing the title, a shortened date and a selection checkbox,
 * and highlights a search keyword in the title when one is set. setNotes replaces the list and
 * redraws. setKeyword only stores the keyword, so it takes effect on the next bind, such as the
 * redraw that a following setNotes triggers. Rows are recycled through a view holder kept in each
 * row's tag.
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

import me.zhouzhuo810.zznote.model.Note;
import me.zhouzhuo810.zznote.util.HighlightUtils;
import me.zhouzhuo810.zznote.view.SmoothCheckBox;

public class NoteAdapter extends BaseAdapter {

    /**
     * Null means no highlighting; once set, it applies to every title bound afterwards.
     */
    private String keyword;
    private Context context;
    private LayoutInflater inflater;
    private List<Note> notes;

    public NoteAdapter(Context context, List<Note> notes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.notes = notes;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return notes == null ? 0 : notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes == null ? null : notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoteViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, parent, false);
            holder = new NoteViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.checkBox = (SmoothCheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(holder);
        } else {
            holder = (NoteViewHolder) convertView.getTag();
        }

        holder.titleView.setText(notes.get(position).getTitle());
        // Drops the first two characters of the stored date; a date in the yyyy/MM/dd form that
        // DateUtils.getCurrentDate produces loses the first two digits of its year and shows as
        // yy/MM/dd.
        holder.dateView.setText(notes.get(position).getDate().substring(2,notes.get(position).getDate().length()));
        // Visibility and checked state are set on every bind so a recycled row does not keep
        // another note's checkbox state.
        holder.checkBox.setVisibility(notes.get(position).isShowCb() ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(notes.get(position).isSelected());

        // The plain title set above is replaced by a spanned one; HighlightUtils colors only the
        // first match and sets the plain title when the keyword does not occur.
        if (keyword != null) {
            HighlightUtils.highlight(holder.titleView,keyword,notes.get(position).getTitle(),
                    ContextCompat.getColor(context,R.color.colorSelection));
        }

        return convertView;
    }

    private static class NoteViewHolder {
        private TextView titleView;
        private TextView dateView;
        private SmoothCheckBox checkBox;
    }

}
