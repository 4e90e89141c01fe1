/*
 * Loads images by checking a local cache, then a memory cache, then the network, in that order.
 * Both caches are shared with the NetCatchUtils instance, which also receives the handler given to
 * the constructor.
 */
package com.mibenia.app.zhitou.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

public class CaCheUtils
{

    LocalCacheUtils localCacheUtils = new LocalCacheUtils();
    private NetCatchUtils netUtils;
    private MemoryCacheUtils memoryCacheUtils = new MemoryCacheUtils();

    public CaCheUtils(Handler handler)
    {
        netUtils = new NetCatchUtils(handler, localCacheUtils, memoryCacheUtils);
    }

    /**
     * 取回一张url里面的图片
     *
     * @param ac       需要上下文
     */
    public void setImage(ImageView tv_image, String url, int position, int tag, Activity ac)
    {
        // Every "/zhitou" in the URL is removed before lookup, so H/zhitou/img/a.png becomes
        // H/img/a.png. Cache keys and network fetches both use the stripped form.
        String s = url.replace("/zhitou", "");
        Bitmap bit = localCacheUtils.getBitmapFromUrl(s);
        if (bit != null)
        {
            tv_image.setImageBitmap(bit);
            Log.v("TAA", "从本地加载了图片___一级");
        } else
        {
            bit = memoryCacheUtils.getBitmapFromUril(s);
            if (bit != null)
            {
                tv_image.setImageBitmap(bit);
            }
            else
            {
                Log.v("TAA", "setImage");
                netUtils.getBitmapFromUrl(s, position, tag, ac,tv_image);
            }
        }
    }

    public Bitmap getBitmap(String url, int position, Activity ac)
    {
        Bitmap bit = null;
        String s = url.replace("/zhitou", "");
        Bitmap bitmap = localCacheUtils.getBitmapFromUrl(s);
        if (bitmap != null)
        {
            bit = bitmap;
        } else
        {
            bitmap = memoryCacheUtils.getBitmapFromUril(s);
            if (bitmap != null)
            {
                bit = bitmap;
            } else
            {
                // On a cache miss this only starts a network fetch, with tag 0 and no ImageView,
                // and returns null; the fetched image is not available from this call.
                netUtils.getBitmapFromUrl(s, position, 0, ac,null);
            }
        }
        return bit;
    }

}
