package pridaro.for_.makeup.camera.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import pridaro.for_.makeup.camera.R;

/**
 * Grid adapter for the saved images: one thumbnail per file path, in the order given. The cells
 * take no clicks, so the grid's item click stays with FolderActivity.
 */
public class GridViewAdapter extends BaseAdapter {
	Context context;
	String[] filepath;
	String[] filename;
	private LayoutInflater inflater;

	public GridViewAdapter(Context context, String[] filepath, String[] filename) {
		this.context = context;
		this.filepath = filepath;
		this.filename = filename;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The grid is sized by filepath alone.
		return filepath.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the path string; FolderActivity's grid hands it back from getItemAtPosition.
		return filepath[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused, and the image is set again below, so no old thumbnail stays.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.single_grid, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.imageView1);
		// Thumbnails are decoded at a quarter of each side to keep the grid light.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		// A file that cannot be decoded gives null, which leaves the cell empty. A 40×40 file
		// shows as 10×10.
		image.setImageBitmap(BitmapFactory.decodeFile(filepath[position], options));
		return convertView;
	}
}
