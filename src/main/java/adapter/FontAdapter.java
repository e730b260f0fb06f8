/*
 * RecyclerView adapter that shows one row per font, each drawing the shared preview text in that
 * font, which it loads from the app's "fonts/" assets. Rows track at most one selected position in
 * a SparseBooleanArray. A click toggles that selection, rebinds every row so the highlight moves,
 * and then reports the row's position to the OnItemClick callback. onUpdateText swaps the preview
 * text for all rows.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.realfunpoint.SignatureStyleMaker.R;

import java.util.List;

import model.Font;

import signature.appstudio.com.signaturemaker.UpdateText;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder> implements UpdateText {

    int pos = -1;

    private List<Font> mDataset;
    Context context;
    String text;
    OnItemClick onClick;

    /**
     * Keys are adapter positions. The click handler leaves at most one entry, so the array holds
     * zero or one selected row.
     */
    SparseBooleanArray selectedItems = new SparseBooleanArray();


    public interface OnItemClick {
        void onItemClick(int pos);
    }

    @Override
    public void onUpdateText(String text) {
        // Stores the text and rebinds the rows so that the visible ones show it.
        this.text = text;
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
        notifyDataSetChanged();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTextView;
        CheckBox checkBox;

        public MyViewHolder(TextView v) {
            super(v);
            mTextView = v;
            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {


            // Clicking the row that is already selected clears it, which leaves no row selected.
            if (selectedItems.get(getAdapterPosition(), false)) {
                selectedItems.delete(getAdapterPosition());
                mTextView.setSelected(false);
            } else {


                {
                    selectedItems.put(getAdapterPosition(), true);
                    mTextView.setSelected(true);
                    // The loop walks backward because removeAt shifts later indexes. With keys
                    // {2,5} and a click on 5, index 1 (key 5) is kept and index 0 (key 2) is
                    // removed.
                    for (int i = selectedItems.size() - 1; i >= 0; i--) {
                        if (selectedItems.keyAt(i) != getAdapterPosition())
                            selectedItems.removeAt(i);
                    }
                }
            }
            // A full rebind is needed so that the previously selected row also redraws unselected
            // through onBindViewHolder.
            notifyDataSetChanged();

        }
    }

    public FontAdapter(Context context, String text, List<Font> myDataset, OnItemClick onItemClick) {
        mDataset = myDataset;
        this.context = context;
        this.text = text;
        this.onClick = onItemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // create a new view
        TextView v = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.textview, parent, false);
        return new MyViewHolder(v);

    }


    @Override
    public void onBindViewHolder(MyViewHolder holder,
                                 final int position) {

        // A view keeps only one click listener, so this replaces the holder's own listener set in
        // its constructor and runs it first. Clicks report the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.onClick(view);
                onClick.onItemClick(position);
            }
        });

        // The typeface is rebuilt from assets on every bind, using the path "fonts/" plus the
        // font's file name.
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + mDataset.get(position).getFontName());
        holder.mTextView.setTypeface(typeface);

        // Empty preview text falls back to the placeholder "Font".
        if (!text.isEmpty()) {
            holder.mTextView.setText(text);
        } else holder.mTextView.setText("Font");

        // Selection is reapplied from selectedItems, so a recycled view does not keep another
        // row's highlight.
        holder.mTextView.setSelected(selectedItems.get(position, false));

    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
