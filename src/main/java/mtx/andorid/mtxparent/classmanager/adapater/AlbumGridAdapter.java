/*
 * Grid adapter for album photos: each cell shows a thumbnail, and tapping one opens a preview of
 * all full-size images starting at that cell. The photo list is held by reference and grown by
 * addAll. addAll also empties the cached path lists that the first tap fills.
 */
package mtx.andorid.mtxparent.classmanager.adapater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import common.util.XUtilImageLoader;

import java.util.ArrayList;
import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.classmanager.entity.AlbumPhotos;
import mtx.andorid.mtxparent.notificationmanager.entity.Image;
import mtx.andorid.mtxparent.photomanager.activity.PhotoPreviewActivity;
import mtx.andorid.mtxparent.util.ResourceUtil;
import mtx.andorid.mtxparent.weight.SquareRelativeLayout;

public class AlbumGridAdapter extends BaseAdapter{

    /**
     * Kept as given, not copied, so addAll grows the caller's list too.
     */
    private List<AlbumPhotos> albumPhotos;

    private XUtilImageLoader imageLoader;

    private Context context;

    public AlbumGridAdapter(Context context, List<AlbumPhotos> albumPhotos){
        this.context = context;
        this.albumPhotos = albumPhotos;
        imageLoader = new XUtilImageLoader(context);
    }

    @Override
    public int getCount(){
        return albumPhotos.size();
    }

    @Override
    public AlbumPhotos getItem(int position){
        return albumPhotos.get(position);
    }

    @Override
    public long getItemId(final int position){
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        ViewHolder holder ;
        // A recycled cell keeps its holder in the view tag, so the lookups run only when a cell is
        // first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_album_photos_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.album_photo);
            holder.squareRelativeLayout = (SquareRelativeLayout) convertView.findViewById(R.id.square_relative_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Cells show the thumbnail URL built from the thumbnail uuid; the preview uses the full
        // picture uuid.
        imageLoader.display(holder.imageView, ResourceUtil.generate(getItem(position).getThumbPictureUuid()));
        holder.squareRelativeLayout.setSquareOnMeasure(true);

        // A new listener is set on every bind, so the captured position matches the photo now in
        // this cell.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path lists are built on the first tap, from every photo present at that
                // moment. Later taps reuse them until addAll empties them.
                if (albumPhotos.size() != 0 && allPath.size() == 0){
                    for (AlbumPhotos photos : albumPhotos){
                        allPath.add(new Image(ResourceUtil.generate(photos.getPictureUuid())));
                        smallPath.add(ResourceUtil.generate(photos.getThumbPictureUuid()));
                    }
                }
                Intent intent = new Intent(v.getContext(), PhotoPreviewActivity.class);
                intent.putExtra("model", "preview");
                // Paths are added in list order, so the index matches position. With three photos,
                // tapping the third sends position 2 and a three-entry list.
                intent.putExtra("imagePaths", allPath);
                intent.putExtra("position", position);
                v.getContext().startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Shared by all cells, so one build serves every later tap.
     */
    private ArrayList<Image> allPath = new ArrayList<>();

    /**
     * Filled alongside allPath with thumbnail URLs in the same order.
     */
    private ArrayList<String> smallPath = new ArrayList<>();

    /**
     * A null list is ignored. Entries are appended after the existing ones, and the path lists
     * are emptied so the next tap builds them again with the new photos.
     */
    public void addAll(List<AlbumPhotos> albumPhotos){
        // This appends and never replaces, so calling it twice with the same photos lists them
        // twice.
        if (albumPhotos != null) {
            this.albumPhotos.addAll(albumPhotos);
            allPath.clear();
            smallPath.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the cell's image and square layout so getView can reuse them.
     */
    public class ViewHolder{

        public ImageView imageView;

        public SquareRelativeLayout squareRelativeLayout;
    }
}
