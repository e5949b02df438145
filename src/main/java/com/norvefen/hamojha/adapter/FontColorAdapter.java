/*
 * Supplies rows for a list of colour choices, each with a name, a coloured dot and a radio button.
 * New rows are inflated and their child views kept in a ViewHolder stored as the view's tag, so
 * recycled rows skip the lookups. Only positions 0 to 2 get a name and dot, and position 2 uses a
 * fixed label instead of its item's name. The row at selectedIndex is checked and every other row
 * is unchecked; setSelectedIndex changes only the field, so the change shows when rows are next
 * drawn.
 */
package com.norvefen.hamojha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvefen.hamojha.R;
import com.norvefen.hamojha.pojo.FontStyleGetSet;

import java.util.ArrayList;

public class FontColorAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<FontStyleGetSet> fontColorGetSet = new ArrayList<FontStyleGetSet>();
    Context context;
    /**
     * Shared by every getView call, so it only refers to the holder of the row being built at that
     * moment.
     */
    ViewHolder holder;
    String type;

    public FontColorAdapter(Context c, ArrayList<FontStyleGetSet> fontStyleGetSet, String type) {
        inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = c;
        this.fontColorGetSet = fontStyleGetSet;
        this.type = type;

    }

    /**
     * -1 matches no position, since positions start at 0, so no radio button is checked until
     * setSelectedIndex is called.
     */
    int selectedIndex = -1;

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
    }

    @Override
    public int getCount() {
        return fontColorGetSet.size();
    }

    @Override
    public Object getItem(int position) {
        return fontColorGetSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {

            // Inflated without a parent; the holder created with it travels in the tag and is read
            // back for recycled views.
            rowView = inflater.inflate(R.layout.cell_font_color, null);
            holder = new ViewHolder();

            holder.name = (TextView) rowView.findViewById(R.id.textView);
            holder.dot = (ImageView) rowView.findViewById(R.id.dot);
            holder.lay_main_color = (LinearLayout) rowView.findViewById(R.id.lay_main_color);
            holder.selected = (RadioButton) rowView.findViewById(R.id.radioButton1);


            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }


        // A row at position 3 or higher gets no text or dot here, so it keeps the values of the
        // view it reuses, or those of the layout if it was newly inflated.
        if (position == 0) {
            holder.name.setText(fontColorGetSet.get(position).getName());
            holder.dot.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_color_dot));

        } else if (position == 1) {
            holder.name.setText(fontColorGetSet.get(position).getName());
            holder.dot.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_color_dot_red));
        } else if (position == 2) {
            holder.name.setText("Chelsea Gem");
            holder.dot.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_color_dot_chelsea));
        }
        // Both branches are needed because a recycled row may still carry the check from the
        // position it showed before.
        if (selectedIndex == position) {
            holder.selected.setChecked(true);
        } else {
            holder.selected.setChecked(false);
        }
        return rowView;
    }

    class ViewHolder {
        RadioButton selected;
        TextView name;
        ImageView dot;
        LinearLayout lay_main_color;
    }
}
