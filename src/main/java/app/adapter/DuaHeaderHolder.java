/*
 * Holds the header view of a dua section; the adapter writes the section title into headerTitle,
 * which is looked up from the inflated header layout.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

public class DuaHeaderHolder extends RecyclerView.ViewHolder {

    public TextView headerTitle;

    public DuaHeaderHolder(@NonNull View itemView) {
        super(itemView);
        itemView.findViewById(R.id.dua_header_layout);
        headerTitle = itemView.findViewById(R.id.dua_header_title);
    }
}
