/*
 * Holds the footer layout and title text of a dua list footer row, looked up once per inflated
 * view so binding code can set them directly.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

public class DuaFooterViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout footerLayout;
    public TextView titleText;

    public DuaFooterViewHolder(View view) {
        super(view);
        this.footerLayout = view.findViewById(R.id.dua_footer_layout);
        this.titleText = view.findViewById(R.id.dua_footer_title);
    }
}
