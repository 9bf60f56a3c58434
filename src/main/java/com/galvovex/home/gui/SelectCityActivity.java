/*
 * Lists cities grouped under letter headers taken from their pinyin, with a side bar bound to the
 * list. The cities come from the shared static PListFileUtil.citys, and LoadCitiesTask loads them
 * in the background when that list is empty. A click stores the city name in selectedCity and
 * calls the TokenPresenter's updateProfile, with getFormData supplying the name as "area". When
 * user info arrives, showUserInfo posts it on EventBus and closes the screen.
 */
package com.galvovex.home.gui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseActivity;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.bean.plist.PLCity;
import com.galvovex.home.presenter.TokenPresenter;
import com.galvovex.home.presenter.view.OnUserInfoListener;
import com.galvovex.home.utils.PListFileUtil;
import com.galvovex.home.widget.LoadingDialog;
import com.galvovex.home.widget.MySideBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择城市
 */
public class SelectCityActivity extends BaseActivity implements OnUserInfoListener {

    ListView listView;
    MySideBar sideBar;
    LoadingDialog loadingDialog;

    CityAdapter adapter;
    /**
     * Backing list for the adapter, filled once, either directly in initData or by LoadCitiesTask.
     */
    ArrayList<PLCity> cityList = new ArrayList<>();

    /**
     * Sent as "area" by getFormData. It stays empty until a row is clicked.
     */
    String selectedCity = "";

    /**
     * Created in initData and used by CityClickListener on each click.
     */
    TokenPresenter presenter;

    @Override
    protected void initViews() {
        adapter=new CityAdapter();

        listView = (ListView)findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        // A ListView keeps a single item click listener, so whichever of this call and
        // initListeners runs last decides what a click does.
        listView.setOnItemClickListener(new CitySelectListener(this));

        loadingDialog = LoadingDialog.create(this);

        sideBar = (MySideBar) findViewById(R.id.sideBar);
        sideBar.setListView(listView);

        getSupportActionBar().setTitle("选择城市");
    }

    @Override
    protected void initData() {
        // Loads only on first use; later visits reuse the cities already held in the shared static
        // list.
        if (PListFileUtil.citys.size()==0) {
            loadingDialog.show();
            new LoadCitiesTask(this).execute();
        }else{
            cityList.addAll(PListFileUtil.citys);
            adapter.notifyDataSetChanged();
        }

        presenter = new TokenPresenter(this, this);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new CityClickListener(this));
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_select_city);
    }

    @Override
    public HashMap<String, String> getFormData() {
        // Builds a new map on each call, holding the single "area" entry.
        HashMap<String,String>  params = new HashMap<>();
        params.put("area", selectedCity);

        return params;
    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {
        // Hands the bean to any EventBus subscriber, then closes this screen.
        EventBus.getDefault().post(userInfoBean);

        finish();
    }

    public void onError(String error) {

    }

    @Override
    public void uploadAvatar(String token) {

    }

    /**
     * Caches the two text views of a row in its tag, so recycled rows skip findViewById.
     */
    static class ViewHolder{
        TextView catalogView;
        TextView cityNameView;
    }

    class CityAdapter extends BaseAdapter implements SectionIndexer {

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PLCity plCity=cityList.get(i);

            ViewHolder viewHolder;
            if (view==null) {
                viewHolder = new ViewHolder();

                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_city_3, viewGroup, false);
                viewHolder.cityNameView = (TextView) view.findViewById(R.id.text_city_name);
                viewHolder.catalogView = (TextView) view.findViewById(R.id.catalog);

                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) view.getTag();
            }

            // A letter header shows on the first row and wherever the first pinyin letter differs
            // from the row above. For example, anqing, baoding, beijing give A over anqing, B over
            // baoding and no header over beijing. Both branches set visibility because a recycled
            // row may carry the other state. Each pinyin must be non-empty, or charAt(0) throws.
            if (i == 0) {
                viewHolder.catalogView.setVisibility(View.VISIBLE);
                viewHolder.catalogView.setText("" + plCity.getPinyin().toUpperCase().charAt(0));
            } else {
                String lastCatalog = "" + cityList.get(i - 1).getPinyin().toUpperCase().charAt(0);
                String currentCatalog = "" + plCity.getPinyin().toUpperCase().charAt(0);
                if (currentCatalog.equals(lastCatalog)) {
                    viewHolder.catalogView.setVisibility(View.GONE);
                } else {
                    viewHolder.catalogView.setVisibility(View.VISIBLE);
                    viewHolder.catalogView.setText("" + plCity.getPinyin().toUpperCase().charAt(0));
                }
            }

            viewHolder.cityNameView.setText(plCity.getCityName());

            return view;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * Treats the section as a character code and returns the first row whose uppercase pinyin
         * starts with that character. For example, 66 ('B') gives the index of the first B city.
         * Section 33 always maps to row 0, and a letter with no match gives -1.
         */
        @Override
        public int getPositionForSection(int i) {
            if (i == 33) {
                return 0;
            } else {
                for (int j = 0; j < getCount(); j++) {
                    if (cityList.get(j).getPinyin().toUpperCase().charAt(0) == i) {
                        return j;
                    }
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int i) {
            return 0;
        }
    }
}
