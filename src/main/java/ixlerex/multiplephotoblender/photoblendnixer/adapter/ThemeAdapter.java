/*
 * Supplies an adapter view with one image cell per frame entry, showing each frame's thumbnail
 * resource decoded as a bitmap; item views are recycled when the host passes one back, so only the
 * image is reset per row.
 */
package ixlerex.multiplephotoblender.photoblendnixer.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import ixlerex.multiplephotoblender.photoblendnixer.Models.FrameModel;
import ixlerex.multiplephotoblender.photoblendnixer.R;
import ixlerex.multiplephotoblender.photoblendnixer.Views.ResizableImageView;

public class ThemeAdapter extends BaseAdapter {
    Context context;
    ArrayList<? extends FrameModel> frames;
    private LayoutInflater inflater;
    private ThemeAdapter.ViewHolder viewholder;

    public ThemeAdapter(Context context, ArrayList<? extends FrameModel> frames) {
        this.context = context;
        this.frames = frames;
        // The inflater is fetched once here and reused by every getView call.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.frames.size();
    }

    public Object getItem(int position) {
        return this.frames.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes if the list is reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null root attaches nothing; the host adds the view itself.
            convertView = this.inflater.inflate(R.layout.theme_item, null);
        }
        ImageView imgThemes = convertView.findViewById(R.id.img_theme);
        int drawable = this.frames.get(position).getThumbId();
        // The thumbnail is decoded from resources on every call, even for a recycled view, so its
        // old image is always replaced.
        imgThemes.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), drawable));
        return convertView;
    }

    public class ViewHolder {
        ResizableImageView img_gallery;
    }
}
