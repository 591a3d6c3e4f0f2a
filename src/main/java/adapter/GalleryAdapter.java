/*
 * Binds each ImageItem to an inflated cell whose root is an ImageView, loading the image from the
 * app's assets through Glide. Subclasses pick the cell layout through the protected constructor
 * and override onImageClick. openViewer is the shared path: it packs a copy of the list and the
 * tapped position into the FullscreenImage intent.
 */
package adapter;

import com.evvonor.dirt_bike_wallpaper_background_hd.FullscreenImage;
import com.evvonor.dirt_bike_wallpaper_background_hd.GalleryActivity;
import com.evvonor.dirt_bike_wallpaper_background_hd.R;

import common.ImageItem;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell per ImageItem, its asset loaded by Glide. A tap counts the open in the gallery and
 * starts FullscreenImage on the whole list at that position. The other adapters reuse the cells
 * with their own layout and tap.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageHolder> {
    private final Context context;
    private final List<ImageItem> imageList;
    private final int itemLayout;

    /**
     * The GalleryActivity parameter is what lets the base onImageClick cast the context back to
     * that type.
     */
    public GalleryAdapter(GalleryActivity activity, List<ImageItem> imageList) {
        this(activity, imageList, R.layout.item_gallery_image);
    }

    protected GalleryAdapter(Context context, List<ImageItem> imageList, int itemLayout) {
        this.context = context;
        this.imageList = imageList;
        this.itemLayout = itemLayout;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell itself. The root is cast to
        // ImageView when bound, so every cell layout's root must be one.
        return new ImageHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        String imageName = imageList.get(position).getImageName();
        Glide.with(context).load("file:///android_asset/" + imageName).into((ImageView) holder.itemView);
        // The position is read at tap time, not captured here, so a cell that has moved since
        // binding still reports its current place.
        holder.itemView.setOnClickListener(v -> onImageClick(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    protected void onImageClick(int position) {
        ((GalleryActivity) context).incrementOpenCount();
        openViewer(position);
    }

    protected void openViewer(int position) {
        Intent intent = new Intent(context, FullscreenImage.class);
        // A new ArrayList is sent so the extra is Serializable, whatever List type the adapter was
        // given.
        intent.putExtra("imageList", new ArrayList<>(imageList));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(View itemView) {
            super(itemView);
        }
    }
}
