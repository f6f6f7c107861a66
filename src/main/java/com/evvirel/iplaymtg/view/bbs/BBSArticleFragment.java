/*
 * Shows a pull-to-refresh list of generated placeholder rows through a SimpleAdapter, which maps
 * each row's "name" entry to text_item. initViews fills the list with 20 rows, and each pull adds
 * another 20 at the top or bottom of the same list object before the adapter is notified. onCreate
 * reads moduleid and type from the arguments. newInstance leaves the arguments empty, so both fall
 * back to 0.
 */
package com.evvirel.iplaymtg.view.bbs;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.evvirel.iplaymtg.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBSArticleFragment extends Fragment{
    private PullToRefreshListView artListview;
    private List<Map<String, Object>> listems;
    private SimpleAdapter simplead ;
    private View view;
    private int module;
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.bbs_article_fragment_layout,null);
        initViews();
        return view;
    }
    /**
     * Attaches an empty Bundle so that getArguments in onCreate is non-null. A fragment created
     * another way without arguments would make onCreate throw.
     */
    public static BBSArticleFragment newInstance() {
        BBSArticleFragment fragment = new BBSArticleFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
    private void initViews(){

        artListview = (PullToRefreshListView) view.findViewById(R.id.pulltorefresh_listview);

        listems=new ArrayList<Map<String, Object>>();

        listems.addAll(0, setDefualtData());
        simplead = new SimpleAdapter(getActivity(), listems,
                R.layout.simple_list_item_11, new String[] { "name" },
                new int[] { R.id.text_item });
        //设置上下拉刷新
        artListview.setMode(PullToRefreshBase.Mode.BOTH);

        artListview.setAdapter(simplead);
        //上下拉刷新监听
        artListview.setOnRefreshListener (new PullToRefreshBase.OnRefreshListener<ListView>(){
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pulling from the end after the first load grows the list from 20 to 40 rows, and
                // the names ending 0 to 19 appear twice.
                if (artListview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    listems.addAll(0, setDefualtData());
                }
                if (artListview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    listems.addAll(listems.size(), setDefualtData());
                }
                // The adapter holds listems itself, so it must be told of the in-place change
                // before the refresh indicator is dismissed.
                simplead.notifyDataSetChanged();
                artListview.onRefreshComplete();
            }
        });

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        module=getArguments().getInt("moduleid",0);
        type=getArguments().getInt("type",0);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 控件数据模拟
     */
    public ArrayList<Map<String, Object>> setDefualtData(){
        // Builds a fresh list of new maps on every call, so each addAll inserts distinct row
        // objects. This local shadows the field of the same name.
        ArrayList<Map<String, Object>> listems=new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 20; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("name", "zhsidja"+i);
            listems.add(map);
        }
        return listems;
    }
}
