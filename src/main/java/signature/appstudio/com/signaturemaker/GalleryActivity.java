/*
 * Shows saved signatures in a three-column grid fed by the view model's LiveData. The selection is
 * kept in the view model's list, and the adapter reads that list by reference. A tap toggles the
 * tapped image's id in the list and rebinds only that cell. Delete asks the view model to delete
 * the selected images and then empties the list.
 */
package signature.appstudio.com.signaturemaker;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.GalleryAdapter;

import database.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import utils.IUpdateView;

import viewmodel.GalleryViewModel;

/**
 * Grid of the saved signatures; a tap selects or unselects one, and Delete removes the selected.
 */
public class GalleryActivity extends AppCompatActivity implements IUpdateView {

    GalleryViewModel galleryViewModel;
    GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        galleryViewModel = ViewModelProviders.of(this).get(GalleryViewModel.class);

        RecyclerView recyclerView = findViewById(R.id.rvGallery);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter starts empty and gets its rows from the observer below; it shares the
        // selection list rather than copying it.
        adapter = new GalleryAdapter(this, new ArrayList<ImageEntity>(), galleryViewModel.getSelectedItems(), this);
        recyclerView.setAdapter(adapter);

        galleryViewModel.getImages().observe(this, new Observer<List<ImageEntity>>() {
            @Override
            public void onChanged(List<ImageEntity> imageEntities) {
                adapter.setImages(imageEntities);
            }
        });

        findViewById(R.id.buttonDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteImages copies the ids before it returns, so the selection can be emptied.
                galleryViewModel.deleteImages();
                galleryViewModel.getSelectedItems().clear();
            }
        });
    }

    @Override
    public void updateView(int position) {
        // Maps the position to an id through the current LiveData value, the same list the
        // observer last gave the adapter.
        Integer id = galleryViewModel.getImages().getValue().get(position).getId();
        List<Integer> selected = galleryViewModel.getSelectedItems();
        // remove with an Integer removes by value, not by index; an absent id is added instead, so
        // each tap flips it.
        if (!selected.remove(id)) {
            selected.add(id);
        }
        // Rebinds just this cell so its selected state is read again.
        adapter.notifyItemChanged(position);
    }
}
