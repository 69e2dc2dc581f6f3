/*
 * Shows one image cell for each GridClass in the list passed to the constructor, and reuses
 * inflated cells through a Holder kept as the view's tag. Tapping a cell stores that item's bitmap
 * in the static AppHelper.stickerbitmap, sets RESULT_OK on the hosting PagerActivity and finishes
 * it. The caller must read the chosen bitmap from that static field, because the returned Intent
 * is empty. The context must be a PagerActivity, or the cast in the click handler fails.
 */
package pridaro.for_.makeup.camera.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pridaro.for_.makeup.camera.PagerActivity;
import pridaro.for_.makeup.camera.R;
import pridaro.for_.makeup.camera.exit.AppHelper;

import java.util.ArrayList;

public class Custom_Grid_Adapter extends BaseAdapter {
    GridClass img_pos;
    int imag;
    Bitmap sticker_bmp;
    ArrayList<GridClass> array_thumb = new ArrayList<>();
    Context context;
    /**
     * The inflater is static, so each new adapter replaces the one shared by all instances.
     */
    private static LayoutInflater inflater = null;

    public class Holder {
        LinearLayout Main;
        ImageView img;
    }

    public Custom_Grid_Adapter(Context context, int textViewResourceId,
                               ArrayList<GridClass> array_thumb) {
        this.context = context;
        this.array_thumb = array_thumb;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return array_thumb.size();
    }

    public GridClass getItem(int position) {
        return array_thumb.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            Holder holder;

            // A recycled cell already carries its Holder in the tag, so it is reused without
            // inflating the layout or looking up views again.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.single_grid, null);

                holder.img = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.Main = (LinearLayout) convertView.findViewById(R.id.lin_main);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // img_pos is a field that each call overwrites, so it only holds the item from the
            // latest getView.
            img_pos = getItem(position);

            holder.img.setImageBitmap(img_pos.imag);

            // Tapping a sticker hands its bitmap back to the calling activity
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PagerActivity) context).setResult(Activity.RESULT_OK, new Intent());
                    // Looks the item up again by the captured final position rather than using
                    // img_pos, which may point at another item by the time the tap happens.
                    AppHelper.stickerbitmap = array_thumb.get(position).getImag();

                    ((PagerActivity) context).finish();
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
