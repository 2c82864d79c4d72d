/*
 * Shows a set of pictures in a GuideGallery, taking their URLs from the "data" string-list extra
 * that launch puts into the intent. initContentView turns each URL into a PictureItem in list, and
 * initView then builds the AlbumBigPictureAdapter over that same list. The list must therefore be
 * filled before initView hands it to the adapter. The header's left button closes the screen.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.AlbumBigPictureAdapter;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.model.PictureItem;
import com.elrovo.supertruck.widget.GuideGallery;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ScanPictureActivity extends BaseActivity
{
    @ViewInject(R.id.otherfeedlist_header)
    private HeaderLayout mHeaderLayout;

    @ViewInject(R.id.guide_gallery)
    private GuideGallery guideGallery;

    private AlbumBigPictureAdapter adapter;

    private List<PictureItem> list = new ArrayList<PictureItem>();

    private List<String> tempList = new ArrayList<String>();

    Bundle mBundle;

    @Override
    public void initContentView()
    {

        setContentView(R.layout.activity_scan_picture);

        mBundle = getIntent().getExtras();
        // With no extras, or no "data" list among them, list stays empty and the gallery shows
        // nothing.
        if (null != mBundle)
        {
            tempList = mBundle.getStringArrayList("data");
            if (null != tempList)
            {
                // Builds one PictureItem per URL, in the intent's order, so the gallery follows
                // the caller's order.
                for (int i = 0; i < tempList.size(); i++)
                {
                    PictureItem objItem = new PictureItem();

                    objItem.setImageUrl(tempList.get(i));
                    list.add(objItem);
                }
            }

        }

    }

    @Override
    public void initView()
    {
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
        mHeaderLayout.setTitleAndLeftImageButton("认证", R.drawable.order_back,
                new HeaderLayout.onLeftImageButtonClickListener()
                {

                    @Override
                    public void onClick()
                    {
                        finish();
                    }
                });
        adapter = new AlbumBigPictureAdapter(this, list);
        guideGallery.setAdapter(adapter);
    }

    @Override
    public void initPresenter()
    {

    }

    /**
     * Passing a null list gives the same empty gallery, because initContentView skips a null
     * "data" entry.
     */
    public static void launch(Context context, ArrayList<String> mList)
    {
        Intent mIntent = new Intent(context, ScanPictureActivity.class);
        mIntent.putStringArrayListExtra("data", mList);
        context.startActivity(mIntent);
    }

}
