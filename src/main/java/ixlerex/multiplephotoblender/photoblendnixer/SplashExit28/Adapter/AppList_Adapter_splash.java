/*
 * Shows a list of apps built from three parallel lists: the link list sets the row count, and the
 * name and icon lists are read at the same position. getView reuses recycled rows through a
 * ViewHolder kept in the view's tag, then sets the name and loads the icon with Glide, which shows
 * the launcher icon until the image arrives. The name and icon lists must hold at least as many
 * entries as the link list, or getView throws IndexOutOfBoundsException.
 */
package ixlerex.multiplephotoblender.photoblendnixer.SplashExit28.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import ixlerex.multiplephotoblender.photoblendnixer.R;

public class AppList_Adapter_splash extends BaseAdapter {
	private Activity activity;
	int width;
	ArrayList<String> dLink = new ArrayList<>();
	SparseBooleanArray mSparseBooleanArray;
	ArrayList<String> dName = new ArrayList<>();
	ArrayList<String> dIcon = new ArrayList<>();

	private static LayoutInflater inflater = null;

	public AppList_Adapter_splash(Activity myContext,
								  ArrayList<String> dLink, ArrayList<String> dIcon,
								  ArrayList<String> dName) {
		this.activity = myContext;

		this.dLink = dLink;
		this.dName = dName;
		this.dIcon = dIcon;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSparseBooleanArray = new SparseBooleanArray(dLink.size());

	}

	@Override
	public int getCount() {
		return dLink.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not a list entry, so callers must look the data up in the
		// lists by that index.
		return position;
	}

	static class ViewHolder {
		ImageView imgIcon;
		TextView txtname;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		width = dm.widthPixels;

		if (convertView == null) {

			// Inflated against parent for its layout params but not attached, since the list adds
			// the row itself.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_appstore_splace, parent, false);
			holder = new ViewHolder();

			holder.imgIcon = convertView.findViewById(R.id.imglogo);
			holder.txtname = convertView.findViewById(R.id.txtname);
			convertView.setTag(holder);
		}

		else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtname.setText(dName.get(position));
		Glide.with(activity)
				.load(dIcon.get(position))
				.apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher))
				.into(holder.imgIcon);
		System.gc();

		return convertView;
	}

}
