/*
 * Binds a list of files to a RecyclerView, each cell inflated from item_media and showing only the
 * file's name. The list is held, not copied, so changes to it show up once the caller notifies the
 * adapter.
 */
package com.welrozo.filerecovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrozo.filerecovery.R;

import java.io.File;
import java.util.List;

/**
 * A cell per file, showing its name.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {
    private final Context context;
    private final List<File> list;

    public MediaAdapter(Context context, List<File> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell itself; the parent is passed
        // only so the layout params come out right.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so a bind only sets the text.
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
