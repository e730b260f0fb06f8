/*
 * Binds saved signature images into a grid of image cells. onCreateViewHolder inflates a cell, and
 * onBindViewHolder loads the entity's file path with Glide and marks the cell selected when its id
 * is in selectedIds. A click passes the holder's adapter position to the IUpdateView. The
 * selection list is kept by reference, so the caller edits it and then asks for a rebind;
 * setImages swaps the whole list.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import database.entity.ImageEntity;

import java.io.File;
import java.util.List;

import signature.appstudio.com.signaturemaker.R;

import utils.IUpdateView;

/**
 * Grid of saved signatures. A cell shows its selected state when its image id is in selectedIds;
 * taps go to the IUpdateView.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {

    private List<ImageEntity> mDataset;
    /**
     * Read on every bind; edits made by the list's owner only show once a cell is rebound.
     */
    private final List<Integer> selectedIds;
    Context context;
    IUpdateView iUpdateView;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mImageView;

        public MyViewHolder(ImageView v) {
            super(v);
            mImageView = v;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the position the item has now, which the receiver maps back to an entry of
            // its own list.
            iUpdateView.updateView(getAdapterPosition());
        }
    }

    public GalleryAdapter(Context context, List<ImageEntity> myDataset, List<Integer> selectedIds, IUpdateView iUpdateView) {
        this.context = context;
        this.mDataset = myDataset;
        this.selectedIds = selectedIds;
        this.iUpdateView = iUpdateView;
    }

    public void setImages(List<ImageEntity> images) {
        mDataset = images;
        // Replaces the list wholesale, so every visible cell is rebound rather than animated.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView v = (ImageView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ImageEntity image = mDataset.get(position);
        Glide.with(context).load(new File(image.getImageUrl())).into(holder.mImageView);
        // contains compares Integer ids by equals, so an image with id 7 matches an entry of 7.
        holder.mImageView.setSelected(selectedIds.contains(image.getId()));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
