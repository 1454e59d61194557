/*
 * Builds the content list from JSON read either from the bundled asset or from the online URL, as
 * Constant.HTML_TYPE selects. Each element of the named array becomes a ContentEntity carrying
 * name, path, category and type, plus an icon taken in rotation from four drawables. Returns null
 * when the asset cannot be read.
 */
package com.torlevio.black_m_music_mp3_newversion.util;

import android.content.Context;
import android.util.Log;

import com.torlevio.black_m_music_mp3_newversion.R;
import com.torlevio.black_m_music_mp3_newversion.entity.ContentEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAssetsHelpers {
    public static ArrayList<ContentEntity> GetAllMenu(Context context) {

        // Icons cycle by position: items 0 to 3 take arrow1 to arrow4, and the sixth item (i=5)
        // takes arrow2 again.
        int[] resIcon={R.drawable.arrow1,R.drawable.arrow2,R.drawable.arrow3,R.drawable.arrow4};
        int resIdPosition=0;

        String json = null;
        if(Constant.HTML_TYPE==Constant.HTML_OFFLINE)
        {
            try {
                InputStream is = context.getAssets().open(Constant.FILE_JSON_NAME);
                // The buffer is sized by available() and filled by a single read, so the whole
                // file is expected to arrive in one call.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
        }else {


            json = JsonUtils.getJSONString(Constant.HTML_URL_ONLINE);
        }
        ArrayList<ContentEntity> allContent=null;

        try {
            // On a JSONException the catch logs and the list built so far is returned: null if the
            // array itself could not be read, otherwise the elements added before the failing one.
            JSONObject jsonobject=new JSONObject(json);
            JSONArray jsonArray=jsonobject.getJSONArray(Constant.JSONARRAY_NAME);
            allContent=new ArrayList<>();
        for(int i=0; i<jsonArray.length();i++)
        {
            // Wraps the index before it can pass 3, the last slot of resIcon.
            if(resIdPosition > 3) {
                resIdPosition = 0;
            }
             jsonobject=jsonArray.getJSONObject(i);
            String content_name=jsonobject.getString(Constant.JSONARRAY_CONTENTNAME);
            String content_path=jsonobject.getString(Constant.JSONARRAY_CONTENTPATH);
            String content_category=jsonobject.getString(Constant.JSONARRAY_CONTENTCATEGORY);
            String content_type=jsonobject.getString(Constant.JSONARRAY_CONTENTTYPE);
            if(content_type==null)
             {
                 content_type=Constant.CONTENTTYPE_ARTICLE;
             }


            ContentEntity tempContent=new ContentEntity();

            tempContent.setName(content_name);
            tempContent.setPath(content_path);
            tempContent.setCategory(content_category);
            tempContent.setResIcon(resIcon[resIdPosition]);
            tempContent.setType(content_type);
            resIdPosition++;
            allContent.add(tempContent);
        }

        }catch (JSONException e)
        {
            Log.e("Error",e.getMessage());
            e.printStackTrace();
        }

        return allContent;
    }


}
