/*
 * Shows a list of photos as ViewPager pages, one zoomable image per page, loaded by Picasso from
 * the server's uploads path by photo name. The page whose position equals selected_pos carries the
 * shared-element transition name. That page also resumes the postponed enter transition of the
 * hosting ImageViewActivity, so the context passed in must be that activity.
 */
package com.lorratra.simplematrimony.Adapters;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.lorratra.simplematrimony.Activities.ImageViewActivity;
import com.lorratra.simplematrimony.Models.Photo;
import com.lorratra.simplematrimony.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MyCustomPagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater layoutInflater;
    ArrayList<Photo> photos;
    int selected_pos;

    public MyCustomPagerAdapter(Context context, ArrayList<Photo> photos, int selected_pos) {
        this.context = context;
        this.photos = photos;
        this.selected_pos = selected_pos;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the view returned by instantiateItem, the root of
        // layout_profile_image, to be a LinearLayout; any other type throws ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View itemView = layoutInflater.inflate(R.layout.layout_profile_image, container, false);

        final ImageView imageView = itemView.findViewById(R.id.imageViewProfilePicture);

        // PhotoViewAttacher adds zoom gestures to the ImageView, and update applies the zoomable
        // setting.
        PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView);
        mAttacher.setZoomable(true);
        mAttacher.update();

        // The page is only added to the pager once its image has loaded
        if (!TextUtils.isEmpty(photos.get(position).getName()))
            Picasso.with(context).load("https://matrimony.example/public/uploads/"+photos.get(position).getName())
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        container.addView(itemView);
                    }

                    @Override
                    public void onError() {

                    }
                });


        // Only the selected page gets the transition name "sharedimage", and the transition-name
        // API exists only from Lollipop, hence the version check. The postponed transition resumes
        // as soon as the load has started, not when it finishes.
        if (selected_pos == position)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                imageView.setTransitionName("sharedimage");
            ActivityCompat.startPostponedEnterTransition((ImageViewActivity)context);
        }
        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A page whose image never loaded was never added to the container, so removing it has no
        // effect.
        container.removeView((LinearLayout) object);
    }
}
