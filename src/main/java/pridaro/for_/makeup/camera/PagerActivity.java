/*
 * Builds a tabbed picker: a ViewPager has one page per entry of R.array.sticker, and each page is
 * a grid of images decoded from the asset folder named by that entry. Seven buttons jump to pages
 * 0 to 6. The page-change listener gives the matching button the pressed colour and the other six
 * the normal colour. A banner and an interstitial ad are also loaded. The activity publishes
 * itself in pager_activity so other screens, such as ImageShareActivity, can finish it.
 */
package pridaro.for_.makeup.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import pridaro.for_.makeup.camera.adapter.Custom_Grid_Adapter;
import pridaro.for_.makeup.camera.adapter.GridClass;
import pridaro.for_.makeup.camera.exit.AppHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PagerActivity extends Activity {

	/**
	 * Set in onCreate and not cleared anywhere in this class.
	 */
	public static Activity pager_activity;
	ViewPager vp;

	LayoutInflater inflater;

	/**
	 * Tab buttons in page order, lip at 0 through hair_band at 6, matching the click handlers and
	 * onPageSelected.
	 */
	LinearLayout btn_lip, btn_eye_brow, btn_spect, btn_lens, btn_hate,
			btn_hair_style, btn_hair_band;

	AdView admob_banner_view;
	InterstitialAd admob_interstitial;
	AdRequest banner_adRequest, interstial_adRequest;

	// /gridview
	GridView gridview;
	/**
	 * Replaced by every instantiateItem call, so together with gridview and grid_adapter it holds
	 * the most recently built page, which need not be the page on screen.
	 */
	private ArrayList<GridClass> data;
	public Custom_Grid_Adapter grid_adapter;
	/**
	 * Asset folder names, one per page; its length is the adapter's page count.
	 */
	String[] pageData;
	int pos;
	Context context;
	private AssetManager assetManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager);
		pager_activity = this;
		LoadAd();

		// /gridview
		pageData = getResources().getStringArray(R.array.sticker);
		context = this;

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		vp = (ViewPager) findViewById(R.id.pager);

		btn_lip = (LinearLayout) findViewById(R.id.lin_btn_lip);
		btn_eye_brow = (LinearLayout) findViewById(R.id.lin_btn_eye_brow);
		btn_spect = (LinearLayout) findViewById(R.id.lin_btn_spect);
		btn_lens = (LinearLayout) findViewById(R.id.lin_btn_lens);
		btn_hate = (LinearLayout) findViewById(R.id.lin_btn_hate);
		btn_hair_style = (LinearLayout) findViewById(R.id.lin_btn_hair_style);
		btn_hair_band = (LinearLayout) findViewById(R.id.lin_btn_hair_band);

		// Each button sets a fixed page index, and the resulting page change then updates the
		// button colours.
		btn_lip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vp.setCurrentItem(0);
			}
		});
		btn_eye_brow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vp.setCurrentItem(1);
			}
		});
		btn_spect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vp.setCurrentItem(2);
			}
		});
		btn_lens.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vp.setCurrentItem(3);
			}
		});
		btn_hate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vp.setCurrentItem(4);
			}
		});
		btn_hair_style.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vp.setCurrentItem(5);
			}
		});
		btn_hair_band.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vp.setCurrentItem(6);
			}
		});

		vp.setAdapter(new MyPagesAdapter());
		// Runs for button jumps and swipes alike.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position1) {
				if (position1 == 0) {
					btn_lip.setBackgroundResource(R.color.button_press_color);
					btn_eye_brow
							.setBackgroundResource(R.color.button_normal_color);
					btn_spect
							.setBackgroundResource(R.color.button_normal_color);
					btn_lens.setBackgroundResource(R.color.button_normal_color);
					btn_hate.setBackgroundResource(R.color.button_normal_color);
					btn_hair_style
							.setBackgroundResource(R.color.button_normal_color);
					btn_hair_band
							.setBackgroundResource(R.color.button_normal_color);
				} else if (position1 == 1) {
					btn_lip.setBackgroundResource(R.color.button_normal_color);
					btn_eye_brow
							.setBackgroundResource(R.color.button_press_color);
					btn_spect
							.setBackgroundResource(R.color.button_normal_color);
					btn_lens.setBackgroundResource(R.color.button_normal_color);
					btn_hate.setBackgroundResource(R.color.button_normal_color);
					btn_hair_style
							.setBackgroundResource(R.color.button_normal_color);
					btn_hair_band
							.setBackgroundResource(R.color.button_normal_color);
				} else if (position1 == 2) {
					btn_lip.setBackgroundResource(R.color.button_normal_color);
					btn_eye_brow
							.setBackgroundResource(R.color.button_normal_color);
					btn_spect
							.setBackgroundResource(R.color.button_press_color);
					btn_lens.setBackgroundResource(R.color.button_normal_color);
					btn_hate.setBackgroundResource(R.color.button_normal_color);
					btn_hair_style
							.setBackgroundResource(R.color.button_normal_color);
					btn_hair_band
							.setBackgroundResource(R.color.button_normal_color);
				} else if (position1 == 3) {
					btn_lip.setBackgroundResource(R.color.button_normal_color);
					btn_eye_brow
							.setBackgroundResource(R.color.button_normal_color);
					btn_spect
							.setBackgroundResource(R.color.button_normal_color);
					btn_lens.setBackgroundResource(R.color.button_press_color);
					btn_hate.setBackgroundResource(R.color.button_normal_color);
					btn_hair_style
							.setBackgroundResource(R.color.button_normal_color);
					btn_hair_band
							.setBackgroundResource(R.color.button_normal_color);
				} else if (position1 == 4) {
					btn_lip.setBackgroundResource(R.color.button_normal_color);
					btn_eye_brow
							.setBackgroundResource(R.color.button_normal_color);
					btn_spect
							.setBackgroundResource(R.color.button_normal_color);
					btn_lens.setBackgroundResource(R.color.button_normal_color);
					btn_hate.setBackgroundResource(R.color.button_press_color);
					btn_hair_style
							.setBackgroundResource(R.color.button_normal_color);
					btn_hair_band
							.setBackgroundResource(R.color.button_normal_color);
				} else if (position1 == 5) {
					btn_lip.setBackgroundResource(R.color.button_normal_color);
					btn_eye_brow
							.setBackgroundResource(R.color.button_normal_color);
					btn_spect
							.setBackgroundResource(R.color.button_normal_color);
					btn_lens.setBackgroundResource(R.color.button_normal_color);
					btn_hate.setBackgroundResource(R.color.button_normal_color);
					btn_hair_style
							.setBackgroundResource(R.color.button_press_color);
					btn_hair_band
							.setBackgroundResource(R.color.button_normal_color);
				} else if (position1 == 6) {
					btn_lip.setBackgroundResource(R.color.button_normal_color);
					btn_eye_brow
							.setBackgroundResource(R.color.button_normal_color);
					btn_spect
							.setBackgroundResource(R.color.button_normal_color);
					btn_lens.setBackgroundResource(R.color.button_normal_color);
					btn_hate.setBackgroundResource(R.color.button_normal_color);
					btn_hair_style
							.setBackgroundResource(R.color.button_normal_color);
					btn_hair_band
							.setBackgroundResource(R.color.button_press_color);
				}
			}

		});
	}

	/**
	 * Same setup as in ImageShareActivity, but onAdClosed here only calls super, so closing the ad
	 * leaves the user on this screen.
	 */
	private void LoadAd() {
		try {
			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);

			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);
			interstial_adRequest = new AdRequest.Builder().build();
			admob_interstitial.loadAd(interstial_adRequest);

			admob_interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {

				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ViewPager asks for pages as they come near the visible one and destroys them when they move
	 * away, so a page returning to view decodes its assets again.
	 */
	class MyPagesAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageData.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without a parent; the page is attached to the container further down.
			View page = inflater.inflate(R.layout.image_grid, null);

			// //gridview
			gridview = (GridView) page.findViewById(R.id.gridView1);
			data = new ArrayList<GridClass>();
			try {
				assetManager = context.getAssets();
				final String myFolder = pageData[position];
				// The entries in the page's folder are opened as folder + "/" + name, decoded at
				// full size, and wrapped in a GridClass in listing order.
				String[] fileList = assetManager.list(myFolder);
				for (int i = 0; i < fileList.length; i++) {
					InputStream is = assetManager.open(myFolder + "/"
							+ fileList[i]);
					// decodeStream returns null for a file it cannot decode, and that null is
					// still added to the grid.
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					GridClass item_info = new GridClass();
					item_info.setImag(bitmap);
					data.add(item_info);
				}
				grid_adapter = new Custom_Grid_Adapter(context,
						R.layout.single_grid, data);
				gridview.setAdapter(grid_adapter);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// //end gridview

			container.addView(page, 0);
			return page;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Removing the view drops the grid and the bitmaps decoded for it along with it.
			container.removeView((View) object);
		}

	}

}
