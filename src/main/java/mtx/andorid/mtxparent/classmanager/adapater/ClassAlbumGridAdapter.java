/*
 * Grid adapter for albums: each cell shows a cover image and the album name. Tapping a cell opens
 * the album detail screen with that album's id and name. The list is held by reference and only
 * grown through addAll.
 */
package mtx.andorid.mtxparent.classmanager.adapater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.XUtilImageLoader;

import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.classmanager.activity.AlbumDetailActivity;
import mtx.andorid.mtxparent.classmanager.entity.ClassAlbum;
import mtx.andorid.mtxparent.util.ResourceUtil;
import mtx.andorid.mtxparent.weight.RoundImageView;

public class ClassAlbumGridAdapter extends BaseAdapter{

    /**
     * The caller's list itself, not a copy; addAll appends into it.
     */
    private List<ClassAlbum> childAlbums;

    private Context context;

    private XUtilImageLoader imageLoader;

    public ClassAlbumGridAdapter(Context context, List<ClassAlbum> childAlbums){
        this.context = context;
        this.childAlbums = childAlbums;
        imageLoader = new XUtilImageLoader(context);
    }

    @Override
    public int getCount(){
        return childAlbums.size();
    }

    @Override
    public ClassAlbum getItem(int position){
        return childAlbums.get(position);
    }

    @Override
    public long getItemId(final int position){
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){

        ViewHolder holder ;
        // Views are looked up only when a new cell is inflated; recycled cells reuse the holder
        // stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_class_album_grid_item, parent, false);
            holder.root = (LinearLayout) convertView.findViewById(R.id.root);
            holder.coverImage = (RoundImageView) convertView.findViewById(R.id.class_album_cover);
            holder.className = (TextView) convertView.findViewById(R.id.class_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset on each bind, so a recycled cell opens the album it now shows rather than the one
        // it showed before.
        holder.root.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent = new Intent(v.getContext(), AlbumDetailActivity.class);
                // AlbumDetailActivity posts the detail request only for an id above zero, so an
                // album with id 0 falls back to the list request there.
                intent.putExtra(AlbumDetailActivity.ARG_ALBUM_ID, getItem(position).getAlbumId());
                intent.putExtra(AlbumDetailActivity.ARG_ALBUM_NAME, getItem(position).getAlbumName());
                v.getContext().startActivity(intent);
            }
        });

        // The cover URL comes from the album's cover uuid through ResourceUtil.generate.
        imageLoader.display(holder.coverImage, ResourceUtil.generate(getItem(position).getCoverPicUuid()));
        holder.className.setText(getItem(position).getAlbumName());

        return convertView;
    }

    public void addAll(List<ClassAlbum> childAlbums){
        // A null list is ignored; otherwise entries are appended after the existing ones and
        // duplicates are kept.
        if (childAlbums != null) {
            this.childAlbums.addAll(childAlbums);
            notifyDataSetChanged();
        }
    }

    private class ViewHolder{

        public RoundImageView coverImage;

        public TextView className;

        public LinearLayout root;
    }
}
