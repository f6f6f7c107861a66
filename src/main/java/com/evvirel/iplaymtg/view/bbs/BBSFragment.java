/*
 * Builds the forum home screen: a grid of module names, a two-tab hot/newest selector, a
 * pull-to-refresh list of placeholder rows, a search button and two top-bar buttons. The selected
 * module and tab are kept as the strings module and type, and changeListState rebuilds the list
 * from them as 20 rows, each named module followed by type. onCreateView depends on its order:
 * initData fills moduleList, then setTopMenu sets type and looks up slidingLayout, and only then
 * does initView build the list and the listeners that read them. The left button opens the sliding
 * menu and shows hintView, and a tap or touch on hintView closes it again.
 */
package com.evvirel.iplaymtg.view.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.UserCenterActivity;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.view.AutoHGridView;
import com.evvirel.iplaymtg.view.SlidingLayout;
import com.evvirel.iplaymtg.view.mainmenu.MenuFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBSFragment extends Fragment {
    private PullToRefreshListView artListview;
    private ListView listView;
    private ArrayList<Map<String, Object>> listems;
    private SimpleAdapter simplead ;
    private View view;
    private List<String> moduleList;
    private Context context;
    private AutoHGridView gridview;
    private ImageView search_topics;
    private TextView text_button ;
    private TextView text_button1 ;
    private RadioButton newTag;
    private RadioButton hotTag;
    private String module;
    private String type;
    private RadioGroup mGroup;
    private SlidingLayout slidingLayout;
    private View hintView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.bbs_main_fragment_layout,null);
        context=getActivity();
        initData();
        setTopMenu();
        initView();
        return view;
    }
    private void initData(){
        moduleList=setDefualtData();
    }
    private void initView(){
        // The left button makes hintView visible when it opens the menu. Tapping or touching
        // hintView closes the menu and hides it again.
        hintView = view.findViewById(R.id.hintView);
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slidingLayout.isLeftLayoutVisible()) {
                    slidingLayout.scrollFromLeftToCenter();
                    hintView.setVisibility(View.GONE);
                }
            }
        });
        hintView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on hintView, so the view's own click
                // handling, and with it the click listener above, is not reached. This listener
                // does the closing itself.
                if (slidingLayout.isLeftLayoutVisible()) {
                    slidingLayout.scrollFromLeftToCenter();
                    hintView.setVisibility(View.GONE);
                }
                return true;
            }
        });
        gridview=(AutoHGridView)view.findViewById(R.id.bbs_module_gv);
        gridview.setAdapter(new GridViewAdapter(moduleList,1));
        // The screen starts on the first module. The default list has five entries, so index 0
        // exists.
        module=moduleList.get(0);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tmp=moduleList.get(position);
                // Tapping the module that is already selected does not reload the list.
                if(!module.equals(tmp)) {
                    module=tmp;
                    changeListState();
                }
            }
        });
        artListview = (PullToRefreshListView) view.findViewById(R.id.pulltorefresh_listview);

        listems=new ArrayList<Map<String, Object>>();

        // type already holds "最新" from setTopMenu at this point. If it were null, the rows would
        // read "炉石传说null".
        listems.addAll(0, setDefualtItemData(module,type));
        simplead = new SimpleAdapter(getActivity(), listems,
                R.layout.simple_list_item_11, new String[] { "name" },
                new int[] { R.id.text_item });
        // The adapter goes on the inner ListView from getRefreshableView. It keeps the listems
        // reference, which is why changeListState edits the list in place instead of replacing it.
        listView = artListview.getRefreshableView();
        listView.setAdapter(simplead);

        //设置上下拉刷新
        artListview.setMode(PullToRefreshBase.Mode.BOTH);

        //上下拉刷新监听
        artListview.setOnRefreshListener (new PullToRefreshBase.OnRefreshListener<ListView>(){
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if(NetStateUtils.isConnected(context)) {
                    artListview.getCurrentMode();
                }
            }
        });
        search_topics=(ImageView) view.findViewById(R.id.bbs_search_btn);
        search_topics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), TagSearchActivity.class);
                startActivity(intent);
            }
        });
    }
    //切换模块或标签后重新加载列表数据
    private void changeListState(){
        // Calling removeAll with the list itself removes every element, which empties the list
        // while keeping the instance the adapter holds. Example: selecting 万智牌 with the hot tab
        // active yields 20 rows, each named "万智牌热门".
        listems.removeAll(listems);
        listems.addAll(setDefualtItemData(module,type));
        simplead.notifyDataSetChanged();
    }

    public void setTopMenu() {
        // slidingLayout is found in the hosting activity's layout, not in this fragment's view.
        // The activity must therefore contain framemain and be attached when onCreateView runs.
        slidingLayout = (SlidingLayout)getActivity().findViewById(R.id.framemain);
        //得到顶部bar左侧按钮,更换左侧内容
        ImageButton leftMenuButton = (ImageButton)view. findViewById(R.id.leftMenuButton);
        leftMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(context, "013", "shoppass", 1);
                // Every tap commits a new MenuFragment into leftframe, replacing whatever was
                // there, before the menu is toggled.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                MenuFragment fragment = new MenuFragment();//新建Fragment对象
                Bundle bundle = new Bundle();//设置传值
                bundle.putString("module","Taobao");
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.leftframe, fragment);//替换Fragment
                fragmentTransaction.commit();
                // Toggles the menu. When the left side is open, it hides hintView and scrolls back
                // to center. Otherwise it shows hintView and scrolls the left side open.
                if (slidingLayout.isLeftLayoutVisible()) {
                    if (hintView.isShown())
                    hintView.setVisibility(View.GONE);
                    slidingLayout.scrollFromLeftToCenter();
                }else {
                    hintView.setVisibility(View.VISIBLE);
                    slidingLayout.scrollFromCenterToLeft();
                }
            }
        });
        //得到顶部bar右侧按钮,跳转到个人中心
        ImageButton rightMenuButton = (ImageButton) view.findViewById(R.id.rightMenuButton);
        rightMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(context, "015", "shoppass", 1);
                Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                Bundle bundle = new Bundle();//设置传值
                bundle.putString("module","Magic");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
        mGroup=(RadioGroup)view.findViewById(R.id.bbs_tag_tab_rg);
        hotTag=(RadioButton)view.findViewById(R.id.hot_tag_rb);
        newTag=(RadioButton)view.findViewById(R.id.new_tag_rb);
        text_button=(TextView)view.findViewById(R.id.text_button);
        text_button1=(TextView)view.findViewById(R.id.text_button1);
        // The initial state matches the newest tab: its indicator, text_button1, gets the dark
        // color, in step with type being set to "最新" below.
        text_button1.setBackgroundColor(Color.rgb(6, 53, 108));
        hotTag.setText("热门");
        newTag.setText("最新");
        type="最新";
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.new_tag_rb:
                        // The selected tab's text becomes light and the other tab's text grey. The
                        // indicator paired with the selected tab takes the dark color rgb(6, 53,
                        // 108), and the other takes the light color.
                        newTag.setTextColor(Color.rgb(238,238,238));
                        hotTag.setTextColor(Color.rgb(144,144,144));
                        text_button1.setBackgroundColor(Color.rgb(6, 53, 108));
                        text_button.setBackgroundColor(Color.rgb(238,238,238));
                        // The list reloads only when the tab actually changes, so a repeated check
                        // event does not rebuild it.
                        if(!type.equals("最新")) {
                            type="最新";
                            changeListState();
                        }
                        break;
                    case R.id.hot_tag_rb:
                        hotTag.setTextColor(Color.rgb(238,238,238));
                        newTag.setTextColor(Color.rgb(144,144,144));
                        text_button.setBackgroundColor(Color.rgb(6, 53, 108));
                        text_button1.setBackgroundColor(Color.rgb(238,238,238));
                        if(!type.equals("热门")) {
                            type="热门";
                            changeListState();
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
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
    /**
     * 控件数据模拟
     */
    public List<String> setDefualtData(){
        // The first entry becomes the initial module in initView.
        List<String> list=new ArrayList<String>();
        list.add("炉石传说");
        list.add("万智牌");
        list.add("北京龙");
        list.add("大帝");
        list.add("呵呵哒");


        return list;
    }
    /**
     * Each of the 20 rows gets the same name: the module string followed by the tab string. The
     * caller's listems is not touched.
     */
    public ArrayList<Map<String, Object>> setDefualtItemData(String module,String type){
        ArrayList<Map<String, Object>> listems=new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 20; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("name", module+type);
            listems.add(map);
        }
        return listems;
    }
    private class GridViewAdapter extends BaseAdapter{
        private List<String> mData;
        public GridViewAdapter(List<String> data,int type) {
            mData = data;
        }
        @Override
        public int getCount() {
            // Equal to the list size in both branches, which is 5 for the default module list.
            return mData.isEmpty()?0:mData.size();
        }
        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder honder;
            // View-holder pattern: a new cell is inflated and tagged with its Holder only when no
            // recycled view is offered. Otherwise the Holder is taken from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, null);
                honder = new Holder();
                honder.item = (TextView) convertView.findViewById(R.id.text_item);
                convertView.setTag(honder);
            } else {
                honder = (Holder) convertView.getTag();
            }
            String item = mData.get(position);
            honder.item.setText(item);
            // The typeface is applied on every bind, recycled cells included.
            Font.SetTextTypeFace(context,honder.item,"MFLangQian_Noncommercial-Regular");
            return convertView;
        }
        private class Holder{
            private TextView item;
        }
    }
    class MyReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The constant is on the left, so a null action simply fails the match. A matching
            // broadcast hides hintView if it is shown.
            if ("android.intent.action.MY_BROADCAST".equals(action)) {
                if(hintView.isShown()) {
                    hintView.setVisibility(View.GONE);
                }
            }
        }
    }
}
