/*
 * Shows one image cell per ValueHolder, loading each drawable through Glide, and reports taps to
 * the listener given at construction. Each bind attaches a fresh click handler that carries that
 * item's value to the listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravelor.tq.R;

import app.model.ValueHolder;

import java.util.List;

/**
 * Shows drawables taken from ValueHolder.getValue(), which is used as a resource id. A click
 * passes that id to onBackgroundSelected.
 */
public class BottomSheetImageAdapter extends RecyclerView.Adapter<BottomSheetImageAdapter.BottomSheetImageViewHolder> {
    /**
     * Handed to Glide in onBindViewHolder; the cell layout is inflated from the parent's own
     * context instead.
     */
    private Context context;
    private List<ValueHolder> images;
    private OnImageSelectedListener listener;

    /**
     * Looks up the image view once per inflated cell, so each bind reuses the cached reference
     * instead of searching the layout again.
     */
    class BottomSheetImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        BottomSheetImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivImage);
            ImageView selectView = itemView.findViewById(R.id.ivSelect);

        }
    }

    /**
     * Receives the same int that Glide was asked to load for the tapped cell.
     */
    public interface OnImageSelectedListener {
        void onBackgroundSelected(int drawable);
    }

    public BottomSheetImageAdapter(List<ValueHolder> images, Context context, OnImageSelectedListener listener) {
        this.images = images;
        this.context = context;
        this.listener = listener;
    }

    /**
     * With no listener set, taps are ignored.
     */
    private void onImageClick(ValueHolder valueHolder, View view) {
        if (this.listener != null) {
            this.listener.onBackgroundSelected(valueHolder.getValue());
        }
    }

    /**
     * The click listener is replaced on every bind, so a recycled holder reports the item it now
     * shows rather than an earlier one.
     */
    public void onBindViewHolder(@NonNull BottomSheetImageViewHolder holder, int position) {
        BottomSheetImageViewHolder bottomSheetImageViewHolder = holder;
        ValueHolder valueHolder = this.images.get(position);
        Glide.with(this.context).load(valueHolder.getValue()).into(bottomSheetImageViewHolder.imageView);
        holder.imageView.setOnClickListener(view -> onImageClick(valueHolder, view));
    }

    @NonNull
    @Override
    public BottomSheetImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the XML layout params apply while
        // leaving RecyclerView to attach the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_image_holder, parent, false);
        BottomSheetImageViewHolder bottomSheetImageViewHolder = new BottomSheetImageViewHolder(view);
        return bottomSheetImageViewHolder;
    }

    @Override
    public int getItemCount() {
        // Read from the live list on each call, so additions or removals made by the caller show
        // only after the adapter is notified.
        return images.size();
    }


}
