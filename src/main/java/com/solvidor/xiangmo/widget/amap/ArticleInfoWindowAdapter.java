/*
 * Builds custom info windows for AMap markers, each showing an article's thumbnail, title and
 * author nickname. Articles sit in a list that only grows. Each marker's snippet holds the decimal
 * index of its article in that list, and render parses it to find the article. Tapping the
 * window's navigate button passes the marker's position to the registered listener.
 */
package com.solvidor.xiangmo.widget.amap;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.widget.image.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

/************************************************************************
 * InfoWindow Adapter（信息窗口）
 ***********************************************************************/
public class ArticleInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private Activity mMainActivity;
    private List<Article> mList;

    private IOnItemClickListener mClickListener;
    public void setOnItemClickListener(IOnItemClickListener listener){
        this.mClickListener = listener;
    }

    public interface IOnItemClickListener{
        void onClickNavi(LatLng latLng);
    }

    public ArticleInfoWindowAdapter(Activity mainActivity){
        this.mMainActivity = mainActivity;
        this.mList = new ArrayList<Article>();
    }

    /**
     * Items are appended in order, so earlier indices never shift. For example, with 2 articles
     * stored, adding 3 more gives them indices 2 to 4.
     */
    public void addData(List<Article> list){
        for(Article item : list)
            mList.add(item);
    }

    public void addData(Article item){
        mList.add(item);
    }

    /**
     * Out-of-range positions, including negative ones, return null instead of throwing.
     */
    public Article getData(int position){
        if(position>-1 && position < mList.size())
            return mList.get(position);
        else
            return null;
    }

    /**
     * An empty string returns null, and a non-numeric one throws NumberFormatException. Given "3"
     * with 5 articles stored, it returns the fourth.
     */
    public Article getData(String position){
        Article item = null;
        if(!position.isEmpty()){
            int pos = Integer.parseInt(position);
            if(pos>-1 && pos<mList.size()) {
                item = mList.get(pos);
            }
        }
        return item;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        // A fresh view is inflated for every call, and none is reused.
        View infoWindow = mMainActivity.getLayoutInflater().inflate(R.layout.map_infowindow_article, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 自定义infowindow窗口
     */
    public void render(final Marker marker, View view) {
        // -1 marks "no article". When the snippet is empty or out of range, the text and image
        // keep their layout defaults.
        int position = -1;
        RemoteImageView image = (RemoteImageView) view.findViewById(R.id.image);
        TextView title = ((TextView) view.findViewById(R.id.title));
        TextView user = ((TextView) view.findViewById(R.id.user));

        // 开始导航
        view.findViewById(R.id.navi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after the window is shown.
                if(mClickListener!=null) mClickListener.onClickNavi(marker.getPosition());
            }
        });

        if(!marker.getSnippet().isEmpty()) position = Integer.parseInt(marker.getSnippet());
        if(mList != null && position>-1&&position<mList.size()) {
        Article data = mList.get(position);
            title.setText(data.getTitle());
            user.setText(data.getNickname());
            image.setImageUrl(data.getThumbUrlLarge());
        }
    }

    /**
     * getInfoWindow always returns a full view, so this content-only hook is left returning null.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
