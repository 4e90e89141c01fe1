/*
 * Static session helpers. One returns the current login id, restoring the cached user fields from
 * stored values when the in-memory id is empty. The other packs a list of bitmaps into byte arrays
 * under one key of a request map.
 */
package com.mibenia.app.zhitou.model;

import android.app.Activity;
import android.graphics.Bitmap;

import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.utils.DAO;
import com.mibenia.app.zhitou.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InitModel
{
    public static String getLoginId(Activity ac)
    {
        // The reload happens only when no id is held in memory and an activity is available; with
        // a null activity the empty id is returned unchanged.
        if (UserInfoBean.getLOGINID().equals("") && ac != null)
        {
            // 进程重启后, 数据库里保存的用户就是登陆的用户
            UserInfoBean.setLOGINID(DAO.getValue("loginId", ac));
            UserInfoBean.setNICKNAME(DAO.getValue("nickname", ac));
            UserInfoBean.setLEVER(DAO.getValue("lever", ac));
        }
        Utils.log2("loginId:" + UserInfoBean.getLOGINID());
        return UserInfoBean.getLOGINID();
    }

    public static Map initBitmaps(Map map,String key, List<Bitmap> bt_bitmaps)
    {
        ArrayList arr = new ArrayList();
        if (bt_bitmaps.size() != 0)
        {
            for (int x = 0; x < bt_bitmaps.size(); x++)
            {
                byte[] imageBytesFromBitmap = Utils.getImageBytes(bt_bitmaps.get(x));
                arr.add(imageBytesFromBitmap);
            }
            map.put(key, arr);
        } else
        {
            // An empty bitmap list still stores an empty list, so the key is always present in the
            // returned map, which is the same map that was passed in.
            map.put(key, arr);
        }
        return map;
    }
}
