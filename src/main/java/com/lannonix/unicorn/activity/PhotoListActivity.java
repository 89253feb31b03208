/*
 * Lists the photo URLs passed in urlList, each with a thumbnail and a label for its image type,
 * and highlights the row at the index extra. Tapping a row returns its position as currentIndex in
 * the result intent and finishes.
 */
package com.lannonix.unicorn.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_photo_list)
public class PhotoListActivity extends RyBaseActivity {

    @Extra
    String[] urlList;

    @Extra
    int index;

    @ViewById(R.id.photo_list)
    ListView photoList;

    @StringRes(R.string.photo_list)
    String title;

    @Bean
    ApplicationBean applicationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the action bar title from the photo_list string.
        getCustomActionBar().setTitle(title);
    }

    @AfterViews
    void afterViews() {
        photoList.setAdapter(new PhotoListAdapter());
        photoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Reuses the launching intent, so its original extras go back to the caller along
               // with currentIndex.
               Intent intent =  getIntent();
                intent.putExtra("currentIndex",position);
                PhotoListActivity.this.setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    class ViewHolder {
        ImageView mImageView;
        TextView mTextView;
    }

    class PhotoListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The urlList extra must be set; a null array would throw here.
            return urlList.length;
        }

        @Override
        public Object getItem(int position) {
            return urlList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View holder pattern: child views are looked up once per inflated row and then read
            // back from the tag on reuse.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_photo_list_item, null, false);
                holder = new ViewHolder();
                holder.mImageView = (ImageView) convertView.findViewById(R.id.list_item_photo);
                holder.mTextView = (TextView) convertView.findViewById(R.id.list_item_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set a background because recycled rows keep whatever colour they had
            // before.
            if(position==index){
                convertView.setBackgroundResource(R.color.gray);
            }else{
                convertView.setBackgroundResource(R.color.white);
            }
            // Images are cached in memory and on disk; RGB_565 uses two bytes per pixel instead of
            // four for ARGB_8888.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.chat_image_download_failed)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            applicationBean.getImageLoader().displayImage(urlList[position], holder.mImageView, options);

            String fileName = "";
            String url = urlList[position];
            // For xmpp URLs the file name is the text after "hash="; a URL without it throws
            // ArrayIndexOutOfBoundsException. For http URLs it is the text after the last 0x2f
            // character. Any other scheme leaves the name empty.
            if (url.startsWith("xmpp")) {
                fileName = url.split("hash=")[1];
            } else if (url.startsWith("http")) {
                fileName = url.substring(url.lastIndexOf(0x2f) + 1, url.length());
            }

            // Example: "a.jpg" splits to ["a","jpg"] and gives "jpg" plus the other_image text. A
            // name with no dot, an empty name or "a." gives length 1 and the PNG label. For
            // "a.b.png" only the second part "b" is used.
            String[] arr = fileName.split("\\.");
            String type = "";
            if (arr.length == 1) {
                type = getString(R.string.internet_image) + " (PNG " + getString(R.string.other_image) + ")";
            } else if ("PNG".equalsIgnoreCase(arr[1])) {
                type = getString(R.string.internet_image) + " (PNG " + getString(R.string.other_image) + ")";
            } else {
                type = arr[1] + " " + getString(R.string.other_image);
            }

            // Uppercases the whole label, localized strings included.
            holder.mTextView.setText(type.toUpperCase());

            return convertView;
        }
    }
}
